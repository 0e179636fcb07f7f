/*
 * Wraps a list of AgencyResponseModel entries together with the common response header that
 * ResponseBaseModel supplies.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 * 代办点
 */

public class AgencyListResponseModel extends ResponseBaseModel {
    private List<AgencyResponseModel> beans;

    public List<AgencyResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<AgencyResponseModel> beans) {
        this.beans = beans;
    }
}
