// Stand-in for the radio SDK's JSON bean ActiveJson (vendored code whose source is not in the
// tree): the reply to the device activation request, read by Gson; KaoLa takes the openid from its
// result.
package com.pelvolio.sdk.json;

public class ActiveJson {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String openid;

        public String getOpenid() {
            return openid;
        }
    }
}
