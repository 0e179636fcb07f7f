/*
 * Holds an exchange code and its overdue time, both Strings, plus the common response header from
 * ResponseBaseModel.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ScoreExchangeResponseModel extends ResponseBaseModel {
    private String exchangeCode;
    /**
     * A String; no time format is parsed or checked here.
     */
    private String overdueTime;

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }
}
