/*
 * Request body for a points exchange: the password and the scores to redeem, plus the inherited
 * username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 积分兑换
 */
public class ScoreExchangeRequestModel extends RequestCommonModel {
    private String password;
    /**
     * Held as a String, so no numeric or range check happens here; a value such as "abc" is stored
     * unchanged.
     */
    private String scores; //兑换值

    public ScoreExchangeRequestModel(String username, String password, String scores, String companyCode) {
        this.username = username;
        this.password = password;
        this.scores = scores;
        this.companyCode = companyCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }
}
