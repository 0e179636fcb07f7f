/*
 * Carries a list of CarResponseModel entries with the common response header from
 * ResponseBaseModel, null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 * 车辆绑定列表
 */

public class CarListResponseModel extends ResponseBaseModel {
    private List<CarResponseModel> beans;

    public List<CarResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<CarResponseModel> beans) {
        this.beans = beans;
    }
}
