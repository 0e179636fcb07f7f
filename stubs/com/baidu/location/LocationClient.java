// Stand-in for the Baidu location SDK's client (the device's position). start() posts one report
// to the registered listeners on the main looper: the newest of Android's last known locations
// over the enabled providers (gps only when the option opens it, network, passive), passed through
// unchanged; without any such location the report has latitude/longitude Double.MIN_VALUE.
// stop() ends reporting, including a report that is still queued.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				BDLocation location = currentLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (!started)
						return;
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation currentLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			if (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps)
				continue;
			try {
				if (lm == null || !lm.isProviderEnabled(provider))
					continue;
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: no fix from it
			}
		}
		if (best == null)
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f);
		return new BDLocation(best.getLatitude(), best.getLongitude(),
				best.hasAccuracy() ? best.getAccuracy() : 0f);
	}
}
