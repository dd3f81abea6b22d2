package com.evdazo.flight.util.alipay;

import android.content.Context;

/**
 * Stand-in for the payment SDK glue's client check: no payment app is installed on this device.
 */
public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	/**
	 * @return false, 本机没有安装支付客户端
	 */
	public boolean isMobile_spExist() {
		return false;
	}
}
