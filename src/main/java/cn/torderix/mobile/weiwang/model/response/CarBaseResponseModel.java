/*
 * Plain holder for one car's basic fields, read and written only through paired getters and
 * setters, with the common response header inherited from ResponseBaseModel.
 */
package cn.torderix.mobile.weiwang.model.response;

public class CarBaseResponseModel extends ResponseBaseModel {
    private String carModelType;
    private String carNo;
    /**
     * Kept as a long, unlike the String fields around it, so it reads 0 rather than null when
     * never set.
     */
    private long buyDate;
    private String engine;
    /**
     * Stored exactly as passed to setVin; nothing here checks its format.
     */
    private String vin;
    private String typeName;

    public String getCarModelType() {
        return carModelType;
    }

    public void setCarModelType(String carModelType) {
        this.carModelType = carModelType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
