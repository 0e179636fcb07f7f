/*
 * Holds one visit URL string plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

/**
 * 奖品
 */

public class RealGiftUrlResponseModel extends ResponseBaseModel {

    /**
     * Package-private, reachable without the accessors inside this package.
     */
    String visitUrl;

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }
}
