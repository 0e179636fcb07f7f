/*
 * Holds a total mileage and a title, both Strings, plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

public class EnvironmentalResponseModel extends ResponseBaseModel {
    /**
     * A String, so callers must parse it before any arithmetic.
     */
    private String totalMileage;
    private String title;

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
