/*
 * Static helpers for login state and for opening the login or register screen and the flight
 * status search screen. The login state comes only from Constants.customerId, so it reflects the
 * last Constants.initUserInfo call.
 */
package com.evdazo.flight.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.activity.FlightNewsActivity;
import com.evdazo.flight.activity.MemberLoginActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;

/**
 * 界面跳转与登录状态
 */
public class Manager {
	// 航班动态查询的请求码
	public static final int REQUEST_CODE_DYNAMIC_SEARCH = 1;

	public static boolean hasLogin() {
		// customerId 0 means logged out, and that is also the value read when nothing is stored.
		return Constants.customerId != 0;
	}

	/**
	 * 打开登录界面（首次使用打开注册界面），登录成功返回RESULT_OK
	 */
	public static void openLogin(Activity activity, int requestCode, boolean fromHome) {
		Intent intent;
		// The stored flag defaults to true, so a fresh install goes to the register screen. Once
		// it is stored as false, the login screen opens instead.
		if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
			intent = new Intent(activity, MemberLoginActivity.class);
		} else {
			intent = new Intent(activity, MemberRegisterActivity.class);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开航班动态查询界面
	 * 
	 * @param forResult
	 *            是否以REQUEST_CODE_DYNAMIC_SEARCH等待结果
	 */
	public static void openDynamicSearch(Activity activity, Bundle extras, boolean forResult) {
		Intent intent = new Intent(activity, FlightNewsActivity.class);
		// Null extras are skipped, so the screen opens with no preset values.
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (forResult) {
			activity.startActivityForResult(intent, REQUEST_CODE_DYNAMIC_SEARCH);
		} else {
			activity.startActivity(intent);
		}
	}
}
