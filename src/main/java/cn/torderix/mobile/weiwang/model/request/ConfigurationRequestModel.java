/*
 * Request body asking about one car type, keyed by carTypeId and sent with the inherited username
 * and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

public class ConfigurationRequestModel extends RequestCommonModel {


    String carTypeId;

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public ConfigurationRequestModel(String username, String carTypeId, String companyCode) {

        this.username = username;
        this.carTypeId = carTypeId;
        this.companyCode = companyCode;
    }


}
