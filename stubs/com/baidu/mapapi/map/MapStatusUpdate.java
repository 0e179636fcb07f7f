// Stand-in for the Baidu map SDK's map status change: here only a new centre, which BaiduMap
// keeps when it is applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	public final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
