package com.pelvolio.sdk.json;

/**
 * Response wrapper pairing a request id with a single paged album play list result.
 */
public class AlbumPlayListJson {

    private String requestId;
    private AlbumPlayListJson$ResultEntity result;

    public String getRequestId() {
        return requestId;
    }

    public AlbumPlayListJson$ResultEntity getResult() {
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(AlbumPlayListJson$ResultEntity result) {
        this.result = result;
    }
}
