/*
 * Holds a list of account ad banner beans on top of the shared response header inherited from
 * ResponseBaseModel.
 */
package cn.torderix.mobile.weiwang.model.response;

import cn.torderix.mobile.weiwang.model.AccountAdBannerBean;

import java.util.List;

public class AccountAdResponseModel extends ResponseBaseModel {
    private List<AccountAdBannerBean> beans;

    public List<AccountAdBannerBean> getBeans() {
        return beans;
    }

    public void setBeans(List<AccountAdBannerBean> beans) {
        this.beans = beans;
    }
}
