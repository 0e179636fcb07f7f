// Stand-in for the Baidu transit search result. The app asks for driving routes only, so the
// stand-in never produces one; the type exists for the listener interface.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
	TransitRouteResult(ERRORNO error) {
		super(error);
	}
}
