/*
 * Response model that adds one list of modification entries to the inherited response fields; the
 * list stays null until set.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class ModificationListResponseModel extends ResponseBaseModel {
	private List<ModificationResponseModel> beans;

	public List<ModificationResponseModel> getBeans() {
		return beans;
	}

	public void setBeans(List<ModificationResponseModel> beans) {
		this.beans = beans;
	}
}
