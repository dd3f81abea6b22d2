/*
 * Static logging helpers that forward to android.util.Log at debug, info, warning and error
 * levels. Overloads without a tag use the fixed tag LogUtil, and the Class overload uses the
 * class's simple name as the tag.
 */
package com.oblenix.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log; a null message is logged as "null" instead of throwing.
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(Class<?> cls, String msg) {
		d(cls.getSimpleName(), msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
