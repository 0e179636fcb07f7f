/*
 * Carries a list of JobResponseModel items with the inherited response header; null until setBeans
 * is called.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class JobListResponseModel extends ResponseBaseModel{
    private List<JobResponseModel> beans;

    public List<JobResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<JobResponseModel> beans) {
        this.beans = beans;
    }
}
