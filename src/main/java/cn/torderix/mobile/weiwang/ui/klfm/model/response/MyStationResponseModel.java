/*
 * Response model that nests a StationListResponseModel as its payload on top of ResponseBaseModel;
 * resultData stays null until setResultData is called.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;

/*
 * 我的电台模型
 */
public class MyStationResponseModel extends ResponseBaseModel {
	private StationListResponseModel resultData;

	public StationListResponseModel getResultData() {
		return resultData;
	}

	public void setResultData(StationListResponseModel resultData) {
		this.resultData = resultData;
	}

}
