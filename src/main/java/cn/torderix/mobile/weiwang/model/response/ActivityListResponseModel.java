/*
 * Carries a list of ActivityResponseModel items with the common response header from
 * ResponseBaseModel; the list stays null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class ActivityListResponseModel extends ResponseBaseModel {
    private List<ActivityResponseModel> beans;

    public List<ActivityResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<ActivityResponseModel> beans) {
        this.beans = beans;
    }
}
