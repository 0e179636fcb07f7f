/*
 * Describes an available app version: description, version URL, version number and whether the
 * update is forced, all Strings, plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

public class VersionResponseModel extends ResponseBaseModel {
    private String describe;
    private String versionUrl;
    private String version;     //版本号。
    /**
     * Compare against FORCE or UNFORCE with equals; any other value, or null, matches neither of
     * them.
     */
    private String constraintUpdate; //是否强制更新。1：强制更新。2：非强制更新。

    public static String FORCE = "1";
    public static String UNFORCE = "2";
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getConstraintUpdate() {
        return constraintUpdate;
    }

    public void setConstraintUpdate(String constraintUpdate) {
        this.constraintUpdate = constraintUpdate;
    }
}
