/*
 * Holds a violation query result: an error message and a list of ViolationResponseDetailModel
 * rows, plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

/**
 * 违章查询结果
 */

public class ViolationResponseModel extends ResponseBaseModel {
    private String errmessage;
    /**
     * Named list rather than beans as in the other list models; null until set.
     */
    private List<ViolationResponseDetailModel> list;

    public String getErrmessage() {
        return errmessage;
    }

    public void setErrmessage(String errmessage) {
        this.errmessage = errmessage;
    }

    public List<ViolationResponseDetailModel> getList() {
        return list;
    }

    public void setList(List<ViolationResponseDetailModel> list) {
        this.list = list;
    }
}
