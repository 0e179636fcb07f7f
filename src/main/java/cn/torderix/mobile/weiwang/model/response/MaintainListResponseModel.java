/*
 * Paged reply whose rows list holds MaintainHistoryResponseModel records; rows is null if never
 * set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class MaintainListResponseModel extends ResponseBaseModel {
	private List<MaintainHistoryResponseModel> rows;

	public List<MaintainHistoryResponseModel> getRows() {
		return rows;
	}
}
