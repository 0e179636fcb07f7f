// Stand-in for the radio SDK's JSON bean CategoryListJson (vendored code whose source is not in the
// tree): the reply to the category list request, read by Gson: a list of categories.
package com.pelvolio.sdk.json;

import java.util.List;

public class CategoryListJson {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String cid;
        private String type;
        private String name;
        private String logo;

        public String getCid() {
            return cid;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
