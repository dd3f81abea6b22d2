/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a whole
 * Activity window or for one EditText.
 */
package com.oblenix.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
	public static void hideSoftInput(Activity acitivity) {
		InputMethodManager inputManager = (InputMethodManager) acitivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open explicitly.
		inputManager.hideSoftInputFromWindow(acitivity.getWindow().getDecorView()
				.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftInput(EditText et) {
		// Focus comes first because the input method shows only for the focused view.
		et.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et, 0);
	}

	public static void showSoftInputDelay(final EditText et) {
		// Runs showSoftInput 300 ms later on the view's UI thread.
		et.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(et);
			}
		}, 300);
	}
}
