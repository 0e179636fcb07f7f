/*
 * Response model for the programs of one station: a list of FmProgramBean entries added to
 * ResponseBaseModel's fields, held by reference and null until set.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;

import java.util.List;

/*
 * 电台下节目列表，返回模型
 */
public class ProgramByRadioResponseModel extends ResponseBaseModel {

	private List<FmProgramBean> beans;

	public List<FmProgramBean> getBeans() {
		return beans;
	}

	public void setBeans(List<FmProgramBean> beans) {
		this.beans = beans;
	}

}
