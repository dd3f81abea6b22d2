/*
 * Dialog without a title for long messages, with up to three optional buttons. Callers set the
 * title, message and buttons before showing it; those setters only store values. onCreate, through
 * initViews, copies the values into the views once, hides each button whose text was never set,
 * and wires the clicks. A click runs that button's listener, if there is one, and then dismisses.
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

public class LongMessageDialog extends Dialog implements View.OnClickListener {

	private TextView tvTitle;
	private TextView tvMessage;
	private Button btnNegative;
	private Button btnPositive;
	private Button btnNeutral;

	/**
	 * Held until onCreate; setting them after the dialog is first shown does not change the views.
	 */
	private CharSequence title;
	private CharSequence message;
	private CharSequence negative;
	private CharSequence positive;
	private CharSequence neutral;

	private Listener iNegative;
	private Listener iPositive;
	private Listener iNeutral;

	public LongMessageDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// onCreate later switches this to true, so once shown the dialog does close on an outside
		// touch.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_long_message);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		initViews();
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMessage = (TextView) findViewById(R.id.tv_msg);
		btnNegative = (Button) findViewById(R.id.btn_negative);
		btnPositive = (Button) findViewById(R.id.btn_positve);
		btnNeutral = (Button) findViewById(R.id.btn_neutral);

		tvTitle.setText(title);
		tvMessage.setText(message);
		// A button is shown only when its text was set; for example, calling only
		// setPositiveButton leaves one visible button.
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

		// With all three buttons gone, the message scroll view's bottom margin is set to zero; its
		// params must be LinearLayout.LayoutParams for the cast to hold.
		if (btnPositive.getVisibility() != View.VISIBLE && btnNegative.getVisibility() != View.VISIBLE
				&& btnNeutral.getVisibility() != View.VISIBLE) {
			ScrollView svMsg = (ScrollView) findViewById(R.id.sv_msg);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) svMsg.getLayoutParams();
			lp.bottomMargin = 0;
			svMsg.setLayoutParams(lp);
		}

		initListeners();
	}

	private void initListeners() {
		btnNegative.setOnClickListener(this);
		btnPositive.setOnClickListener(this);
		btnNeutral.setOnClickListener(this);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getText(resId));
	}

	/**
	 * Overridden to only store the title for tv_title, since the window was given no title
	 * feature.
	 */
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
	 * The text is read through getContext().getText, which keeps any styling of the string
	 * resource; with a null listener the button still closes the dialog.
	 */
	public void setPositiveButton(int resId, Listener listener) {
		positive = getContext().getText(resId);
		iPositive = listener;
	}

	public void setNegativeButton(int resId, Listener listener) {
		negative = getContext().getText(resId);
		iNegative = listener;
	}

	public void setNeutralButton(int resId, Listener listener) {
		neutral = getContext().getText(resId);
		iNeutral = listener;
	}

	@Override
	public void onClick(View v) {
		// Each listener runs before dismiss, so it can still use the dialog it receives.
		switch (v.getId()) {
		case R.id.btn_negative:
			if (iNegative != null) {
				iNegative.onClickListener(this);
			}
			dismiss();
			break;
		case R.id.btn_neutral:
			if (iNeutral != null) {
				iNeutral.onClickListener(this);
			}
			dismiss();
			break;
		case R.id.btn_positve:
			if (iPositive != null) {
				iPositive.onClickListener(this);
			}
			dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * One callback type serves all three buttons, and the dialog passed in does not say which
	 * button was tapped, so each button needs its own listener to tell them apart.
	 */
	public interface Listener {
		public void onClickListener(LongMessageDialog dialog);
	}
}
