package com.pelvolio.sdk.json;

import java.util.List;

/**
 * Unlike the album response, result is a plain list of entries with no next, prev or total paging
 * fields.
 */
public class RadioPlayListJson {

    private String requestId;
    private List<RadioPlayListJson$ResultEntity> result;

    public String getRequestId() {
        return requestId;
    }

    public List<RadioPlayListJson$ResultEntity> getResult() {
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(List<RadioPlayListJson$ResultEntity> result) {
        this.result = result;
    }

}
