/*
 * Shows a title, a message and up to three optional buttons in a borderless dialog window. Callers
 * store text and a Listener for each button through the setters, and onCreate later inflates the
 * layout and copies that stored state into the views. The setters therefore take effect only if
 * they are called before the dialog is first shown. A button appears only if its label was set,
 * and when none appear the message area loses its bottom margin. Each button click runs that
 * button's listener, if one was given, and then dismisses the dialog.
 */
package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

	private TextView tvTitle;

	private TextView tvMessage;

	private Button btnNegative;

	private Button btnPositive;
	
	private Button btnNeutral;
	
	private CharSequence title;

	private CharSequence message;

	/**
	 * Each label and listener stays null until its setter runs, and a null label makes initViews
	 * hide that button.
	 */
	private CharSequence negative;

	private CharSequence positive;
	
	private CharSequence neutral;
	
	private Listener iNegative;

	private Listener iPositive;
	
	private Listener iNeutral;

	public MessageDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The no-title feature has to be requested before any content is set, and onCreate calls
	 * setContentView only later.
	 */
	private void init(Context context) {
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		setCanceledOnTouchOutside(true); // Sets whether this dialog is
											// canceled when touched outside the
											// window's bounds. If setting to
											// true, the dialog is set to be
											// cancelable if not already set.
		setCancelable(true); // Sets whether this dialog is cancelable with the
								// {@link KeyEvent#KEYCODE_BACK BACK} key.
		initViews();
	}

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout; it pushes the
	 * stored text into the views just this once.
	 */
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMessage = (TextView) findViewById(R.id.tv_msg);
		btnNegative = (Button) findViewById(R.id.btn_negative);
		btnPositive = (Button) findViewById(R.id.btn_positve);
		btnNeutral = (Button) findViewById(R.id.btn_neutral);
		tvTitle.setText(title);
		tvMessage.setText(message);
		// For example, when only setPositiveButton was called, the positive button is shown and
		// the other two are set to GONE, so they take no space.
		if (positive != null) {
			btnPositive.setText(positive);
			btnPositive.setVisibility(View.VISIBLE);
		} else {
			btnPositive.setVisibility(View.GONE);
		}
		if (negative != null) {
			btnNegative.setText(negative);
			btnNegative.setVisibility(View.VISIBLE);
		} else {
			btnNegative.setVisibility(View.GONE);
		}
		if (neutral != null) {
			btnNeutral.setText(neutral);
			btnNeutral.setVisibility(View.VISIBLE);
		} else {
			btnNeutral.setVisibility(View.GONE);
		}
		// Without any button, drop the gap below the message
		if (btnPositive.getVisibility() != View.VISIBLE
				&& btnNegative.getVisibility() != View.VISIBLE
				&& btnNeutral.getVisibility() != View.VISIBLE) {
			// The cast needs the scroll view's parent in dialog_message to be a LinearLayout, and
			// setting the params again makes the view lay out with the new margin.
			ScrollView svMsg = (ScrollView) findViewById(R.id.sv_msg);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) svMsg
					.getLayoutParams();
			lp.bottomMargin = 0;
			svMsg.setLayoutParams(lp);
		}
		initListeners();
	}

	/**
	 * All three buttons get the listener even when hidden, but GONE views receive no clicks, so
	 * only the shown buttons can fire.
	 */
	private void initListeners() {
		btnNegative.setOnClickListener(this);
		btnPositive.setOnClickListener(this);
		btnNeutral.setOnClickListener(this);
	}

	/**
	 * Resolves the resource to text and stores it; the view is filled only later, in initViews.
	 */
	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getText(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(int resId) {
		setMessage(getContext().getText(resId));
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * Replaces any earlier label and listener for this button. A null listener still shows the
	 * button, and a click on it then only dismisses.
	 */
	public void setPositiveButton(int resId, Listener listener) {
		this.positive = getContext().getText(resId);
		this.iPositive = listener;
	}

	public void setNegativeButton(int resId, Listener listener) {
		this.negative = getContext().getText(resId);
		this.iNegative = listener;
	}
	
	public void setNeutralButton(int resId, Listener listener) {
		this.neutral = getContext().getText(resId);
		this.iNeutral = listener;
	}

	/**
	 * Dispatches by view id. The listener runs before dismiss, so the callback receives the dialog
	 * while it is still showing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_negative:
			if (iNegative != null)
				iNegative.onClickListener(this);
			dismiss();
			break;
		case R.id.btn_neutral:
			if (iNeutral != null)
				iNeutral.onClickListener(this);
			dismiss();
			break;
		case R.id.btn_positve:
			if (iPositive != null)
				iPositive.onClickListener(this);
			dismiss();
			break;
		}
	}

	/**
	 * Callback that receives the dialog whose button was clicked.
	 */
	public static interface Listener {
		public void onClickListener(MessageDialog dialog);
	}
}
