/*
 * Carries a list of WashCarResponseModel items with the inherited response header; the list is
 * null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 *  洗车列表
 */

public class WashCarListResponseModel extends ResponseBaseModel {

    private List<WashCarResponseModel> beans;

    public List<WashCarResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<WashCarResponseModel> beans) {
        this.beans = beans;
    }
}
