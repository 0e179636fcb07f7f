/*
 * Appraisal reply: a time held as a long, an overall evaluate plus three further evaluate values,
 * and free contents text. Being a long, time reads 0 when never set, while the string fields read
 * null.
 */
package cn.torderix.mobile.weiwang.model.response;

public class AppraiseQueryResponseModel extends ResponseBaseModel {
	private long time;
	private String evaluate;
	private String evaluateOne;
	private String evaluateTwo;
	private String evaluateThree;
	private String contents;

	public long getTime() {
		return time;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getEvaluateOne() {
		return evaluateOne;
	}

	public String getEvaluateTwo() {
		return evaluateTwo;
	}

	public String getEvaluateThree() {
		return evaluateThree;
	}

	public String getContents() {
		return contents;
	}
}
