/*
 * Response model that adds one list of check-car entries to the inherited response fields; the
 * list stays null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class CheckCarListResponseModel extends ResponseBaseModel {
	private List<CheckCarResponseModel> beans;

	public List<CheckCarResponseModel> getBeans() {
		return beans;
	}

	public void setBeans(List<CheckCarResponseModel> beans) {
		this.beans = beans;
	}
}
