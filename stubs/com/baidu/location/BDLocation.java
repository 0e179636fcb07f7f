// Stand-in for the Baidu location SDK's location report, built by LocationClient from Android's
// last known location. Without a fix latitude and longitude are Double.MIN_VALUE, as in the SDK.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres (0 when unknown). */
	public float getRadius() {
		return radius;
	}
}
