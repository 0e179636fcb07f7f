// Stand-in for the Baidu map view (a renderer): a plain View that draws no tiles. It owns one
// BaiduMap, which keeps whatever the code puts on the map so a test can read it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Releases the map: what was put on it is cleared. */
	public void onDestroy() {
		map.clear();
	}
}
