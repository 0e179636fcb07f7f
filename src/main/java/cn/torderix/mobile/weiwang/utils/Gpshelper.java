package cn.torderix.mobile.weiwang.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.torderix.mobile.weiwang.app.DataPreferences;

/**
 * The phone's position as text: the position the app last saved (prefs "lat_lon", written by the
 * main menu's location client), else Android's last known location; "" when neither is known.
 */
public class Gpshelper {

	public String getLatitude(Context context) {
		return getPosition(context)[0];
	}

	public String getLongitude(Context context) {
		return getPosition(context)[1];
	}

	private String[] getPosition(Context context) {
		String latlon = DataPreferences.getInstance(context, null).getLatLon();
		if (latlon != null && latlon.contains("_")) {
			return latlon.split("_");
		}
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return new String[] { String.valueOf(location.getLatitude()),
							String.valueOf(location.getLongitude()) };
				}
			}
		} catch (SecurityException e) {
			// no location permission: the position is unknown
		}
		return new String[] { "", "" };
	}
}
