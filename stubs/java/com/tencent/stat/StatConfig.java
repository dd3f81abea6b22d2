package com.tencent.stat;

/**
 * Stand-in for the analytics SDK's settings: accepts the calls the app makes and does nothing.
 */
public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}
}
