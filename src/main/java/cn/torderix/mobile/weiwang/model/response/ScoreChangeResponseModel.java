/*
 * Holds the id of one score history record, as a String, plus the inherited response header.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ScoreChangeResponseModel extends ResponseBaseModel {
    private String scoresHisId;

    public String getScoresHisId() {
        return scoresHisId;
    }

    public void setScoresHisId(String scoresHisId) {
        this.scoresHisId = scoresHisId;
    }
}
