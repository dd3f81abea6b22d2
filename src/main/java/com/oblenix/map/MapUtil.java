/*
 * Requests a single position fix from one enabled system provider, preferring the network
 * provider. The fix is delivered on the main thread to LocationManager.setLocation and then to the
 * caller's listener. Without a location permission or any enabled provider, it returns without
 * calling the listener.
 */
package com.oblenix.map;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.oblenix.util.LogUtil;

import java.util.List;

/**
 * Stand-in for the location SDK's one-shot positioning: asks android.location for one update
 * (when the app holds a location permission, else does nothing) and hands it to LocationManager.
 */
public class MapUtil {
	private static final String TAG = MapUtil.class.getSimpleName();

	/**
	 * 开始一次定位
	 * 
	 * @param listener 定位结果回调, 可为null
	 */
	public static void locate(Activity activity, final LocationListener listener) {
		if (!LocationManager.hasLocationPermission(activity)) {
			return;
		}
		final LocationManager locationManager = LocationManager.getInstance(activity);
		try {
			android.location.LocationManager lm = (android.location.LocationManager) activity
					.getSystemService(Activity.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			if (providers.isEmpty()) {
				return;
			}
			// Uses NETWORK_PROVIDER when it is enabled, otherwise the first enabled provider in
			// the returned order.
			String provider = providers.contains(android.location.LocationManager.NETWORK_PROVIDER) ? android.location.LocationManager.NETWORK_PROVIDER
					: providers.get(0);
			// The main looper makes onLocationChanged run on the UI thread, so the caller's
			// listener can touch views. Status and provider callbacks are not forwarded.
			lm.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					locationManager.setLocation(location);
					if (listener != null) {
						listener.onLocationChanged(location);
					}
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
			}, Looper.getMainLooper());
		} catch (Exception e) {
			// Failures such as a SecurityException are logged, and the listener is not called.
			LogUtil.e(TAG, "locate failed: " + e);
		}
	}
}
