package com.tencent.stat;

/**
 * Stand-in for the analytics SDK's report strategy (only the value the app uses).
 */
public enum StatReportStrategy {
	APP_LAUNCH
}
