package cn.torderix.mobile.weiwang.model.request;

/**
 * 请求参数实体标记接口
 */
public interface RequestModel {


}
