// Stand-in for the Baidu driving search result: error plus the routes found (one when found,
// none otherwise).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return new ArrayList<DrivingRouteLine>(routeLines);
	}
}
