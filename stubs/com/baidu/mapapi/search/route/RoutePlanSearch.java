// Stand-in for the Baidu route search (a server). drivingSearch answers with one route, the
// straight line from the start to the end node with its great-circle length in metres; when a
// node is missing or lies outside the covered area of search.core.CityTable the answer is
// RESULT_NOT_FOUND with no routes. Results reach the listener on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng start = option.from == null ? null : option.from.location;
		LatLng end = option.to == null ? null : option.to.location;
		final DrivingRouteResult result;
		if (covered(start) && covered(end)) {
			int distance = (int) Math.round(CityTable.distanceMetres(start.latitude,
					start.longitude, end.latitude, end.longitude));
			List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
			lines.add(new DrivingRouteLine(Arrays.asList(start, end), distance));
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
		} else {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND,
					new ArrayList<DrivingRouteLine>());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	private static boolean covered(LatLng point) {
		return point != null && CityTable.nearest(point.latitude, point.longitude) != null;
	}
}
