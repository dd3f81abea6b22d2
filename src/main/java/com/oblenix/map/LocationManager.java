/*
 * Keeps the app's last known position as a BDLocation in one process-wide instance that holds the
 * application context. getLocation fills it lazily from the newest last-known fix among the
 * enabled system providers. setLocation, which MapUtil also calls, stores a new fix and starts a
 * background Geocoder lookup that fills address, province and city. Position access is
 * synchronized. The address fields are volatile and written from the lookup thread, so they can
 * still describe an earlier position until that lookup finishes.
 */
package com.oblenix.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.oblenix.util.LogUtil;

import java.util.List;

/**
 * Stand-in for the device's position (in place of the location SDK): the position comes from
 * android.location (the last known one, or the one MapUtil.locate receives), 0/0 when none is
 * known. Address, province and city come from android.location.Geocoder when the device has one,
 * and are null while unknown.
 */
public class LocationManager {
	private static final String TAG = LocationManager.class.getSimpleName();

	private static LocationManager instance;

	private Context context;
	private BDLocation location;
	private volatile String address;
	private volatile String province;
	private volatile String city;

	public static synchronized LocationManager getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context avoids holding an Activity for the life of the
			// process.
			instance = new LocationManager(context.getApplicationContext());
		}
		return instance;
	}

	private LocationManager(Context context) {
		this.context = context;
	}

	/**
	 * @param refresh 是否重新读取系统最后已知位置
	 * @return 当前位置, 未知时为 0/0, 不会返回null
	 */
	public synchronized BDLocation getLocation(boolean refresh) {
		// Without refresh, the stored fix is returned however old it is; a failed re-read keeps
		// the previous fix.
		if (location == null || refresh) {
			Location last = getLastKnownLocation();
			if (last != null) {
				setLocation(last);
			}
		}
		// Returns a fresh BDLocation each time the position is unknown, so callers never get null.
		return location != null ? location : new BDLocation();
	}

	/**
	 * @return 地址, 未知时返回null
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return 省份, 未知时返回null
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @return 城市 (如 "上海市"), 未知时返回null
	 */
	public String getCity() {
		return city;
	}

	static boolean hasLocationPermission(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 保存新位置, 并在后台线程查询它的地址
	 */
	synchronized void setLocation(final Location newLocation) {
		// Only latitude and longitude are copied; time, accuracy and provider are dropped.
		BDLocation bdLocation = new BDLocation();
		bdLocation.setLatitude(newLocation.getLatitude());
		bdLocation.setLongitude(newLocation.getLongitude());
		location = bdLocation;

		if (!Geocoder.isPresent()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks for at most one result and uses it; when none is found, the fields keep
					// their old values.
					List<Address> addresses = new Geocoder(context).getFromLocation(newLocation.getLatitude(),
							newLocation.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address found = addresses.get(0);
						address = emptyToNull(found.getAddressLine(0));
						province = emptyToNull(found.getAdminArea());
						city = emptyToNull(found.getLocality());
					}
				} catch (Exception e) {
					// Any geocoder failure, such as an IOException when the service cannot be
					// reached, is only logged.
					LogUtil.e(TAG, "geocode failed: " + e);
				}
			}
		}).start();
	}

	private Location getLastKnownLocation() {
		if (!hasLocationPermission(context)) {
			return null;
		}
		Location best = null;
		try {
			android.location.LocationManager lm = (android.location.LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists enabled providers only. The fix with the largest getTime
			// wins, so a newer network fix beats an older GPS one.
			for (String provider : lm.getProviders(true)) {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
		} catch (SecurityException e) {
			// Thrown if permission is lost between the check and the call; the best fix found so
			// far, possibly null, is returned.
			LogUtil.e(TAG, e.toString());
		}
		return best;
	}

	private static String emptyToNull(String str) {
		return str == null || str.length() == 0 ? null : str;
	}
}
