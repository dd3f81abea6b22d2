package com.evdazo.flight.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the payment SDK glue's payer: no payment happens; pay() answers at once through
 * the callback handler with the result text the SDK would give, by default
 * "resultStatus={6001};memo={};result={}" (6001 = the user cancelled, i.e. unpaid).
 */
public class MobileSecurePayer {

	/** 返回的支付结果码; 只由测试代码改为 "9000" (已支付) */
	public static String resultStatus = "6001";

	public boolean pay(String orderInfo, Handler callback, int what, Activity context) {
		String result = "resultStatus={" + resultStatus + "};memo={};result={}";
		Message msg = callback.obtainMessage(what, result);
		callback.sendMessage(msg);
		return true;
	}
}
