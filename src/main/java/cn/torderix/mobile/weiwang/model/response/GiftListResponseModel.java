/*
 * Carries a list of GiftResponseModel items with the inherited response header; null until
 * setBeans is called.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class GiftListResponseModel extends ResponseBaseModel {
    private List<GiftResponseModel> beans;

    public List<GiftResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<GiftResponseModel> beans) {
        this.beans = beans;
    }
}
