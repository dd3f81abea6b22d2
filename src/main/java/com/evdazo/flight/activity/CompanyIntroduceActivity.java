/*
 * Shows a static company-introduction screen: it inflates the company_introduce layout, sets the
 * title to 公司介绍, hides the right title button and logs when destroyed.
 */
package com.evdazo.flight.activity;

import android.os.Bundle;
import android.util.Log;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;

public class CompanyIntroduceActivity extends BaseActivity {
	private static String TAG = CompanyIntroduceActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.company_introduce);
		super.onCreate(savedInstanceState);
		nvSetTitle("公司介绍"); // 设置标题
		nvShowRightButton(false);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "destroy");
		super.onDestroy();
	}
}
