/*
 * Shows the activity_passengers layout and nothing more; unlike the other screens, it sets the
 * content view after BaseActivity's onCreate.
 */
package com.evdazo.flight.activity;

import android.os.Bundle;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;

public class PassengersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passengers);
	}

}
