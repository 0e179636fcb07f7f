/*
 * Response whose rows list holds FmStationBean items; no method here assigns rows, so it stays
 * null unless the parser fills it.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import java.util.List;

public class StationListResponseModel extends ResponseBaseModel {
	private List<FmStationBean> rows;

	public List<FmStationBean> getRows() {
		return rows;
	}
}
