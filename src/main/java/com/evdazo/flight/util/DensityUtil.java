/*
 * Converts between dp and px using the display density, rounding to nearest by adding 0.5 before
 * truncation. At density 1.5, 11dp gives 16.5 + 0.5 = 17px. If the density cannot be read, the
 * input is returned truncated.
 */
package com.evdazo.flight.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
			return (int) dpValue;
		}
	}

	/**
	 * px(像素) 转成为 dp 的单位
	 */
	public static int px2dip(Context context, float pxValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
			return (int) pxValue;
		}
	}
}
