// Stand-in for the Baidu geocoder (a server). reverseGeoCode answers with the nearest city of the
// small table in search.core.CityTable (RESULT_NOT_FOUND when the point is outside the covered
// area or missing). The result reaches the listener on the main looper; after destroy() nothing
// more is delivered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		String[] city = option.location == null ? null
				: CityTable.nearest(option.location.latitude, option.location.longitude);
		final ReverseGeoCodeResult result;
		if (city == null) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
		} else {
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.city = city[0];
			String address = city[1].equals(city[0]) ? city[0] : city[1] + city[0];
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, detail);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
