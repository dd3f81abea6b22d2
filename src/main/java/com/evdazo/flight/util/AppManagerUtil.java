/*
 * Reads the app's version name and code, the device model and the SIM line number, each with a
 * fallback value instead of an exception.
 */
package com.evdazo.flight.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppManagerUtil {

	/**
	 * 获取客户端版本
	 */
	public static String getLocalVersionName(Context ctx) {
		// Stays empty if the package lookup fails.
		String localVersion = "";
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			localVersion = packageInfo.versionName;

		} catch (Exception e) {
		}
		return localVersion;
	}

	/**
	 * 获取客户端版本序号
	 */
	public static int getLocalVersionCode(Context ctx) {
		// Stays 1 if the package lookup fails.
		int localVersion = 1;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			localVersion = packageInfo.versionCode;

		} catch (Exception e) {
		}
		return localVersion;
	}

	/**
	 * 获取手机型号
	 */
	public static String getMobileModel() {
		String model = android.os.Build.MODEL;
		// Falls back to "User Mobile" when Build.MODEL is null or empty.
		if (TextUtils.isEmpty(model))
			model = "User Mobile";
		else {
			model = android.os.Build.MODEL;
		}
		return model;
	}

	/**
	 * 获取当前使用的手机号码
	 */
	public static String getUserMobileIsNowUsing(Context ctx) {
		// Any exception, such as a missing telephony service or permission, gives "", as does an
		// empty number.
		try {
			TelephonyManager phoneMgr = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String line1Number = phoneMgr.getLine1Number();
			if (!TextUtils.isEmpty(line1Number)) {
				return line1Number;
			}
		} catch (Exception e) {
		}
		return "";
	}

}
