package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's service: starting it does nothing.
 */
public class StatService {

	public static void startStatService(Context context, String appKey, String sdkVersion) {
	}
}
