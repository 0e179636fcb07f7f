// Stand-in for the radio SDK's JSON bean AlbumDetailsJson (vendored code whose source is not in the
// tree): the reply to the album details request, read by Gson.
package com.pelvolio.sdk.json;

import com.pelvolio.sdk.bean.HostItem;

import java.util.List;

public class AlbumDetailsJson {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String aid;
        private String name;
        private String cover;
        private String description;
        private List<HostItem> hostList;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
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
