/*
 * Carries a list of ConfigurationResponseModel entries with the common response header from
 * ResponseBaseModel, null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 * 车配置
 */

public class ConfigurationListResponseModel extends ResponseBaseModel{
    private List<ConfigurationResponseModel> beans;

    public List<ConfigurationResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<ConfigurationResponseModel> beans) {
        this.beans = beans;
    }
}
