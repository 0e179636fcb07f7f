/*
 * Serializable category with an id, a name and a nested list of child categories of the same type;
 * nothing in this class sets the fields.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model;

import java.io.Serializable;
import java.util.List;

public class FmCategoryBean implements Serializable {
	private String cid;
	private String name;
	private List<FmCategoryBean> beans;

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public List<FmCategoryBean> getBeans() {
		return beans;
	}
}
