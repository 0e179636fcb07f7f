// Stand-in for the radio SDK's JSON bean RadioDetailsJson (vendored code whose source is not in the
// tree): the reply to the radio details request, read by Gson.
package com.pelvolio.sdk.json;

import com.pelvolio.sdk.bean.HostItem;

import java.util.List;

public class RadioDetailsJson {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String rid;
        private String name;
        private String logo;
        private String cover;
        private String description;
        private List<HostItem> hostList;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public List<HostItem> getHostList() {
            return hostList;
        }
    }
}
