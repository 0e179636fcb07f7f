/*
 * One score record: creation time, increment, remark and typecode, all strings; these records make
 * up the rows of ScoreListResponseModel.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ScoreResponseModel extends ResponseBaseModel {
	private String createdTime;
	private String increment;
	private String remark;
	private String typecode;

	public String getCreatedTime() {
		return createdTime;
	}

	public String getIncrement() {
		return increment;
	}

	public String getRemark() {
		return remark;
	}

	public String getTypecode() {
		return typecode;
	}
}
