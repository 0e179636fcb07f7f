/*
 * Collects the SDK's integer error codes as interface constants: values from -100 downward mark
 * local conditions such as no network or a missing app id, secret key or token, 0 marks a server
 * data error, and the rest mirror standard HTTP status codes.
 */
package com.pelvolio.sdk;

public interface ErrorCode {
    //自定义错误码
    //没网络
    int NO_NET = -100;
    //服务端错误
    int DATA_GOT_ERROR = 0;
    int APP_ID_IS_NULL = -101;
    int SECRET_KEY_IS_NULL = -102;
    int TOKEN_IS_NULL = -103;
    //标准httpCode错误码
    //服务器错误：请求语法正确，但是由于服务器内部发生了错误，因此无法处理该请求
    int HTTP_SERVER_ERROR = 500;
    //服务器关闭：作为网关或代理角色的服务器从上游服务器中接收到无效请求
    int HTTP_SERVER_CLOSE_OR_UPDATE_ERROR = 502;
    //请求错误：服务器无法理解该请求，或者请求参数有误
    int HTTP_PARAM_ERROR = 400;
    //权限/越权错误：由于权限问题（请求需要有限的权限），服务器拒绝执行该请求
    int HTTP_AUTHORITY_ERROR = 403;
    //身份验证错误：由于身份验证的问题（该请求需要验证用户的身份），服务器拒绝执行该请求
    int HTTP_IDENTITY_ERROR = 401;
    //请求太频繁
    int HTTP_FREQUENCY_ERROR = 429;
    //请求不合法，例如方式为POST但实际为GET请求
    int HTTP_REQUEST_METHOD_ERROR = 405;
    //资源不存在
    int HTTP_RESOURCE_NO_EXIST = 404;
}
