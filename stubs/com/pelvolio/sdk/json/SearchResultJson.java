// Stand-in for the radio SDK's JSON bean SearchResultJson (vendored code whose source is not in the
// tree): the reply to the search request, read by Gson: one page of matching radios and albums.
package com.pelvolio.sdk.json;

import java.util.List;

public class SearchResultJson {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String cid;
            private String name;
            private String img;
            private String description;
            private String type;

            public String getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getDescription() {
                return description;
            }

            public String getType() {
                return type;
            }
        }
    }
}
