/*
 * Wraps a list of Car4sResponseModel entries together with the response header inherited from
 * ResponseBaseModel, null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 * 4S店
 */

public class Car4sListResponseModel extends ResponseBaseModel {
    private List<Car4sResponseModel> beans;

    public List<Car4sResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<Car4sResponseModel> beans) {
        this.beans = beans;
    }
}
