/*
 * Shows a dialog with a credit-card safety notice, without a title and with a transparent window.
 * It closes through its cancel button, a touch outside it or back.
 */
package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evdazo.flight.R;

/**
 * Dialog with a short credit-card payment safety notice and a close button.
 */
public class CreditCardSafeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Builds and shows the dialog in one call.
	 */
	public static void show(Context context) {
		new CreditCardSafeDialog(context).show();
	}

	public CreditCardSafeDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Window win = getWindow();
		// The feature has to be requested before any content is set. Doing it from the constructor
		// runs it ahead of setContentView in onCreate, where a later call would throw.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		// With a transparent background, only the layout's own drawing shows and the default
		// dialog frame does not.
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_safe_dialog);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button has this listener, so any other id falls through and nothing
		// happens.
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
}
