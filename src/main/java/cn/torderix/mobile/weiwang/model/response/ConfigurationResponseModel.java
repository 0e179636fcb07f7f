/*
 * Holds one configuration entry, a car model type and a name, plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ConfigurationResponseModel extends ResponseBaseModel {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    String carModelType;
    String name;


    public String getCarModelType() {
        return carModelType;
    }

    public void setCarModelType(String carModelType) {
        this.carModelType = carModelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
