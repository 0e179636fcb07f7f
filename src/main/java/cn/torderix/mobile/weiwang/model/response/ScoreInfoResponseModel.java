/*
 * Reply holding the user's score as a string.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ScoreInfoResponseModel extends ResponseBaseModel {
	private String score;

	public String getScore() {
		return score;
	}
}
