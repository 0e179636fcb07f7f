/*
 * Contract for reading and replacing the common response header that ResponseBaseModel stores.
 */
package cn.torderix.mobile.weiwang.model.response;

public interface ResponseModel {
    ResponseCommonModel getResonseCommon();
    void setResonseCommon(ResponseCommonModel resonseCommon);

}
