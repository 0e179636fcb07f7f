/*
 * Response whose rows list holds FmProgramBean items; no method here assigns rows, so it stays
 * null unless the parser fills it.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import java.util.List;

public class ProgramListByAlbumResponseModel extends ResponseBaseModel {
	private List<FmProgramBean> rows;

	public List<FmProgramBean> getRows() {
		return rows;
	}
}
