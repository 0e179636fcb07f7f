/*
 * Reply whose rows list holds ScoreResponseModel entries.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class ScoreListResponseModel extends ResponseBaseModel {
	private List<ScoreResponseModel> rows;

	public List<ScoreResponseModel> getRows() {
		return rows;
	}
}
