/*
 * Reads the app's version name from its own package info, returning "" on failure or when no
 * version name is set.
 */
package com.oblenix.util;

import android.content.Context;

public class Engine {

	/**
	 * @return 应用的版本名称, 获取失败时返回""
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
