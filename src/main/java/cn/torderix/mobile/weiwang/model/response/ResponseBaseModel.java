/*
 * Common base for the response models here, storing the shared ResponseCommonModel and making
 * subclasses Serializable.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.io.Serializable;

public class ResponseBaseModel implements ResponseModel, Serializable{
    /**
     * Null until setResonseCommon is called.
     */
    private ResponseCommonModel resonseCommon;

    @Override
    public ResponseCommonModel getResonseCommon() {
        return resonseCommon;
    }

    @Override
    public void setResonseCommon(ResponseCommonModel resonseCommon) {
        this.resonseCommon = resonseCommon;
    }
}
