/*
 * Request body describing a car through carNo, buyDate, typeId, engine, vin and carModelTypeId,
 * alongside the inherited username and companyCode. Every value is kept as a String, with no
 * parsing or validation, and can be replaced through the setters after construction.
 */
package cn.torderix.mobile.weiwang.model.request;

public class BaseCarRequestModel extends RequestCommonModel {

    /**
     * Fields have package access, so code in this package can read or write them directly and
     * bypass the getters and setters.
     */
    String carNo;
    String buyDate;

    String typeId;

    String engine;
    String vin;

    String carModelTypeId;

    /**
     * All parameters are Strings, and carModelTypeId sits between vin and companyCode, so swapping
     * two arguments still compiles and puts values in the wrong fields.
     */
    public BaseCarRequestModel(String userName, String carNo, String buyDate, String typeId,
                               String engine, String vin, String carModelTypeId, String companyCode) {
        this.username = userName;
        this.carNo = carNo;
        this.buyDate = buyDate;
        this.typeId = typeId;
        this.engine = engine;
        this.vin = vin;
        this.companyCode = companyCode;
        this.carModelTypeId = carModelTypeId;
    }

    public String getCarModelTypeId() {
        return carModelTypeId;
    }

    public void setCarModelTypeId(String carModelTypeId) {
        this.carModelTypeId = carModelTypeId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }


    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
