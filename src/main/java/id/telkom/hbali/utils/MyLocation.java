/*
 * Gets one location fix for a caller. getLocation registers a single listener with each enabled
 * provider (GPS and network) and schedules a fallback on a Handler after TIMEOUT. The first fix to
 * arrive cancels the fallback, unregisters the listener and passes the fix to the LocationResult.
 * If no fix arrives in time, the fallback unregisters the listener and passes the newer last known
 * location, or null. Each call overwrites the result and provider flags that both callbacks read.
 */
package id.telkom.hbali.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Asks the enabled providers for one fix; after a while without one it answers the last known
 * location, or null.
 */
public class MyLocation {
	/**
	 * In milliseconds: the wait is 20 seconds before the fallback runs.
	 */
	private static final long TIMEOUT = 20000;

	private LocationManager lm;
	private LocationResult locationResult;
	private final Handler handler = new Handler();
	private boolean gpsEnabled, networkEnabled;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/** False when no location provider is on. */
	public boolean getLocation(Context ctx, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Nothing is registered or scheduled here, so the result callback never fires.
		if (!gpsEnabled && !networkEnabled)
			return false;
		try {
			if (gpsEnabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
			if (networkEnabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
		} catch (SecurityException e) {
			return false;
		}
		handler.postDelayed(lastLocation, TIMEOUT);
		return true;
	}

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The fallback is cancelled first, so the result is not delivered a second time.
			handler.removeCallbacks(lastLocation);
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable lastLocation = new Runnable() {
		@Override
		public void run() {
			lm.removeUpdates(listener);
			Location gps = null, net = null;
			try {
				if (gpsEnabled)
					gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (networkEnabled)
					net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				// no permission: no last location either
			}
			// The newer fix by time wins: a GPS fix at 1000 against a network fix at 2000 gives
			// the network one.
			if (gps != null && net != null)
				locationResult.gotLocation(gps.getTime() > net.getTime() ? gps : net);
			else
				locationResult.gotLocation(gps != null ? gps : net);
		}
	};
}
