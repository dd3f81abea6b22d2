package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.oblenix.util.ActivityUtil;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.R;

/**
 * Dialog with one call button that dials the customer service number from string resources.
 */
public class PhoneDialog extends Dialog implements View.OnClickListener {

	public PhoneDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Window win = getWindow();
		// Must run before setContentView in onCreate, which is why it runs in the constructor.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone);
		setCanceledOnTouchOutside(true); // Sets whether this dialog is
		// canceled when touched outside the
		// window's bounds. If setting to
		// true, the dialog is set to be
		// cancelable if not already set.
		setCancelable(true); // Sets whether this dialog is cancelable with the
		// {@link KeyEvent#KEYCODE_BACK BACK} key.
		initViews();
	}

	private void initViews() {
		initListeners();
	}

	private void initListeners() {
		findViewById(R.id.btn_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call:
			// The number is read from resources on every tap, so it follows the current locale's
			// strings.
			ActivityUtil.dial(getContext(),getContext().getString(R.string.constants_customer_service_phone));
			dismiss();
			break;
		}
	}
}
