/*
 * Collects device and network facts: an identifier, a local IPv4 address, the HTTP user agent and
 * the phone number. Each falls back to a generated or empty value instead of null.
 */
package com.oblenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

public class Device {
	private static final String PREFS_NAME = "device";
	private static final String KEY_UUID = "UNIQUE_IDENTIFIER";

	/**
	 * 设备唯一标识: ANDROID_ID, 没有时用保存在配置里的UUID
	 */
	public static String getUniqueIdentifier(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringUtil.isNullOrEmpty(androidId)) {
			return androidId;
		}
		// The fallback UUID lives in its own "device" preferences file, apart from the
		// package-named file.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// Generated and stored on the first call only; later calls read it back, so the value
			// stays the same until the app data is cleared.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * @return 第一个非回环的IPv4地址, 没有时返回""
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first match in interface order, skipping IPv6 and loopback
					// addresses; "" means none was found.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtil.e("Device", e.toString());
		}
		return "";
	}

	public static String getUa() {
		// Reads the http.agent system property, giving "" when it is unset.
		String ua = System.getProperty("http.agent");
		return ua == null ? "" : ua;
	}

	/**
	 * @return 本机手机号, 未知或无权限时返回""
	 */
	public static String getMobileNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}
}
