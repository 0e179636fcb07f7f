/*
 * Wraps a list of RealGiftUrlResponseModel entries with the inherited response header; the list is
 * null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class RealGiftUrlListResponseModel extends ResponseBaseModel {
    private List<RealGiftUrlResponseModel> beans;

    public List<RealGiftUrlResponseModel> getBeans() {
        return beans;
    }

    public void setBeans(List<RealGiftUrlResponseModel> beans) {
        this.beans = beans;
    }
}
