/*
 * Holds one car status snapshot as Strings: remaining charge time, voltage, ampere, lon and lat,
 * remaining power, lasting time and range, and recharging status, plus the inherited response
 * header. The two constants name the values listed for rechargingStatus, but no setter checks
 * against them.
 */
package cn.torderix.mobile.weiwang.model.response;

/**
 *  车辆状态信息
 */

public class CarStatusResponseModel extends ResponseBaseModel {

    /**
     * Compare with equals against rechargingStatus, since that field is a plain String that may be
     * null.
     */
    public final static String STATUS_DISCHARGING = "DISCHARGING";
    public final static String STATUS_RECHARGING = "RECHARGING";
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String timeRemains;   //剩余充电时间
    private String voltage;
    private String ampere;

    public String getTimeRemains() {
        return timeRemains;
    }

    public void setTimeRemains(String timeRemains) {
        this.timeRemains = timeRemains;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getAmpere() {
        return ampere;
    }

    public void setAmpere(String ampere) {
        this.ampere = ampere;
    }

    /**
     * Coordinates are Strings too; no range or format is enforced here.
     */
    private String lon;
    private String lat;
    private String powerRemains;  //剩余电量
    private String lastingTime;  //  预计满电时间
    private String lastingRange;  //  预计续航里程
    /**
     * Holds whatever String was set; nothing limits it to the two constants above, and it is null
     * until set.
     */
    private String rechargingStatus;  //  RECHARGING充电中/DISCHARGING未充电

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPowerRemains() {
        return powerRemains;
    }

    public void setPowerRemains(String powerRemains) {
        this.powerRemains = powerRemains;
    }

    public String getLastingTime() {
        return lastingTime;
    }

    public void setLastingTime(String lastingTime) {
        this.lastingTime = lastingTime;
    }

    public String getLastingRange() {
        return lastingRange;
    }

    public void setLastingRange(String lastingRange) {
        this.lastingRange = lastingRange;
    }

    public String getRechargingStatus() {
        return rechargingStatus;
    }

    public void setRechargingStatus(String rechargingStatus) {
        this.rechargingStatus = rechargingStatus;
    }
}
