package com.pelvolio.sdk.json;

/**
 * Response wrapper holding a request id and a single audio detail result rather than a list.
 */
public class AudioDetailsJson {

    private String requestId;
    private AudioDetailsJson$ResultEntity result;

    public String getRequestId() {
        return requestId;
    }

    public AudioDetailsJson$ResultEntity getResult() {
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(AudioDetailsJson$ResultEntity result) {
        this.result = result;
    }
}
