/*
 * Carries a list of SplashAdResponseModel items with the inherited response header; the list is
 * null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class SplashAdListResponseModel extends ResponseBaseModel {
    private List<SplashAdResponseModel> beans;

    public List<SplashAdResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<SplashAdResponseModel> beans) {
        this.beans = beans;
    }
}
