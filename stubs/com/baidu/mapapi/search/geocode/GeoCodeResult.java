// Stand-in for the Baidu geocoder's name-to-point result. The app never asks for a forward
// geocode, so the stand-in never produces one; the type exists for the listener interface.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
