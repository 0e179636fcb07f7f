/*
 * Request body for sending a destination to a car terminal: lat, lon, tarName and cooType, along
 * with a password and the inherited username and companyCode, all kept as Strings.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 发送车辆到车辆终端的请求参数实体
 */
public class SendCarRequestModel extends RequestCommonModel {
    private String password;
    private String cooType;
    /**
     * The coordinates are Strings, so their precision and format are whatever the caller supplies.
     */
    private String lat;
    private String lon;
    private String tarName;


    /**
     * Arguments must put lat before lon; both are Strings, so swapping them compiles and silently
     * moves the point.
     */
    public SendCarRequestModel(String username, String password, String cooType, String lat, String lon,
                               String tarName, String companyCode) {
        this.username = username;
        this.password = password;
        this.cooType = cooType;
        this.lat = lat;
        this.lon = lon;
        this.tarName = tarName;
        this.companyCode = companyCode;
    }

    public String getCooType() {
        return cooType;
    }

    public void setCooType(String cooType) {
        this.cooType = cooType;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getTarName() {
        return tarName;
    }

    public void setTarName(String tarName) {
        this.tarName = tarName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
