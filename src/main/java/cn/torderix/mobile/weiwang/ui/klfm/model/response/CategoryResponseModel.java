/*
 * Response model that adds a list of FmCategoryBean entries to the fields inherited from
 * ResponseBaseModel; the list is held by reference and is null until set.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmCategoryBean;

import java.util.List;

/*
 * 分类模型
 */
public class CategoryResponseModel extends ResponseBaseModel {

	private List<FmCategoryBean> beans;

	public List<FmCategoryBean> getBeans() {
		return beans;
	}

	public void setBeans(List<FmCategoryBean> beans) {
		this.beans = beans;
	}

}
