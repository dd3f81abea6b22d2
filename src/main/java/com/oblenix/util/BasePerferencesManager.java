/*
 * Wraps one private SharedPreferences file named after the app package and gives subclasses typed
 * save and get methods keyed by string. Each save writes one key and commits it synchronously
 * before returning.
 */
package com.oblenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置读写基类: 一个以包名命名的 SharedPreferences 文件, 保存时立即提交
 */
public class BasePerferencesManager {
	private final SharedPreferences preferences;

	public BasePerferencesManager(Context context) {
		// Every instance in the same package opens this same file, so subclasses must keep their
		// key names distinct.
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	protected void saveInt(String key, int value) {
		// commit() blocks until the write reaches disk, so each save called on the main thread
		// does disk I/O there.
		preferences.edit().putInt(key, value).commit();
	}

	protected int getInt(String key, int defValue) {
		// Returns defValue when the key is absent; reading a key stored with another type throws
		// ClassCastException.
		return preferences.getInt(key, defValue);
	}

	protected void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	protected void saveString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	protected String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	protected void saveFloat(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	protected float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	protected void saveLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	protected long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
}
