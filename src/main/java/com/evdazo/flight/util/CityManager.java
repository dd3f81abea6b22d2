/*
 * Keeps one process-wide list of flight cities, loaded from AirticketManager.FlightCityCache and
 * guarded by locking on the list itself. initData reloads it on a background thread. getCityList
 * loads it on the calling thread if it is still empty and returns a copy. The find methods search
 * whatever the list holds at that moment.
 */
package com.evdazo.flight.util;

import android.text.TextUtils;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.FlightCityInfo;
import com.evdazo.flight.model.FlightCityResponse;

import java.util.ArrayList;
import java.util.List;

public class CityManager {

	/**
	 * Also the lock object; every read and write synchronizes on it.
	 */
	private static List<FlightCityInfo> cityList = new ArrayList<FlightCityInfo>();

	public static void clearCities() {
		synchronized (cityList) {
			cityList.clear();
		}
	}

	/**
	 * 初始化国内城市
	 */
	public static void initData() {
		synchronized (cityList) {
			cityList.clear();
			// The load runs on a background thread, so the list can still be empty while callers
			// read it.
			new Thread(new Runnable() {
				public void run() {
					FlightCityResponse flightCityResponse = AirticketManager.FlightCityCache();
					if (flightCityResponse.info != null) {
						// Waits until initData releases the lock, then replaces the contents. If
						// the response has no info, the list stays empty.
						synchronized (cityList) {
							cityList.clear();
							cityList.addAll(flightCityResponse.info);
							LogUtil.i("init获取的城市：", " " + cityList.size() + "个");
						}
					}
				}
			}).start();
		}
	}

	public static List<FlightCityInfo> getCityList() {
		synchronized (cityList) {
			// An empty list, whether initData's thread has not finished or found no data, is
			// loaded here synchronously while holding the lock, so other callers block until it
			// completes.
			if (cityList.size() == 0) {
				FlightCityResponse flightCityResponse = AirticketManager.FlightCityCache();
				if (flightCityResponse.info != null) {
					cityList.clear();
					cityList.addAll(flightCityResponse.info);
				}
				LogUtil.e("城市" + cityList.size() + "个");
			} else {
				LogUtil.e("城市cityList.size() != 0," + cityList.size() + "个");
			}
			// A copy is returned, so a reload on another thread does not change it while the caller reads it.
			return new ArrayList<FlightCityInfo>(cityList);
		}
	}

	public static FlightCityInfo findCityByName(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			synchronized (cityList) {
				// Searches without loading, so it returns null if the list is still empty. It
				// needs an exact name match, and a null or empty name returns null.
				for (FlightCityInfo city : cityList) {
					if (cityName.equals(city.getCityName())) {
						return city;
					}
				}
			}
		}
		return null;
	}

	public static String findCityCodeByName(String cityName) {
		String cityCode = null;
		FlightCityInfo cityInfo = findCityByName(cityName);
		if (cityInfo != null) {
			cityCode = cityInfo.getCityCode();
		}
		return cityCode;
	}
}
