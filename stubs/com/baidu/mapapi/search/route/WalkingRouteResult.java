// Stand-in for the Baidu walking search result. The app asks for driving routes only, so the
// stand-in never produces one; the type exists for the listener interface.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult(ERRORNO error) {
		super(error);
	}
}
