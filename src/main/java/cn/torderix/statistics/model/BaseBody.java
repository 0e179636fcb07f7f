package cn.torderix.statistics.model;

/**
 * 
 * 接口描述:客户端数据上传
 */
public interface BaseBody {
}
