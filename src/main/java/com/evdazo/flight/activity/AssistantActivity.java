/*
 * Shows the assistant layout under a hard-coded title with the navigation bar's right button
 * hidden; onDestroy only defers to the base class.
 */
package com.evdazo.flight.activity;

import android.os.Bundle;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;

/**
 * 类描述：出行小助手
 * 
 */
public class AssistantActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.assistant);
		super.onCreate(savedInstanceState);
		nvSetTitle("出行关怀");
		nvShowRightButton(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
