/*
 * Response model that carries a list of repair item beans beside the inherited response fields,
 * storing and returning the list reference as given.
 */
package cn.torderix.mobile.weiwang.model.response;

import cn.torderix.mobile.weiwang.model.RepairItemBean;

import java.util.List;

/**
 * 描述: 获取保养项目返回对象<br/>
 */
public class RepairItemResponseModel extends ResponseBaseModel {

	private List<RepairItemBean> beans;

	public List<RepairItemBean> getBeans() {
		return beans;
	}

	public void setBeans(List<RepairItemBean> beans) {
		this.beans = beans;
	}

}
