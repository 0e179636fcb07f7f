/*
 * Carries MenuBean items with the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

import cn.torderix.mobile.weiwang.model.MenuBean;

import java.util.List;

public class OtherAppResponseModel extends ResponseBaseModel {
    private List<MenuBean> beans;


    /**
     * Accessor names are singular, getBean and setBean, though the field is beans.
     */
    public List<MenuBean> getBean() {
        return beans;
    }

    public void setBean(List<MenuBean> bean) {
        this.beans = bean;
    }
}
