// Stand-in for one route of a Baidu driving search result: the stand-in server drives the
// straight line between the two nodes, so the route is those two points and its length.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
	private final List<LatLng> points;
	private final int distance;

	DrivingRouteLine(List<LatLng> points, int distance) {
		this.points = points;
		this.distance = distance;
	}

	/** The route's points from start to end. */
	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
