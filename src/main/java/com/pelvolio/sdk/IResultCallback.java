package com.pelvolio.sdk;

/**
 * T is the result type passed to onSuccess. Failures carry only an int code.
 */
public interface IResultCallback<T> {

    /**
     * 调用失败
     *
     * @param errCode 错误码
     */
    void onFailure(int errCode);

    /**
     * 返回结果
     *
     * @param result 返回参数
     */
    void onSuccess(T result);

}
