/*
 * Shows the refund and change rules from a DomesticRuleResponse in a dialog without a title,
 * created either directly or through the static show helper. The rule texts are bound in onCreate,
 * and a touch-down that reaches the dialog window dismisses it.
 */
package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.model.DomesticRuleResponse;

public class DomesticRuleDialog extends Dialog {

	private DomesticRuleResponse mRuleResponse;

	/**
	 * Creates and shows the dialog in one call and keeps no reference for the caller.
	 */
	public static void show(Context context, DomesticRuleResponse ruleResponse) {
		DomesticRuleDialog dialog = new DomesticRuleDialog(context, ruleResponse);
		dialog.show();
	}

	public DomesticRuleDialog(Context context, DomesticRuleResponse ruleResponse) {
		super(context);
		this.mRuleResponse = ruleResponse;
		init(context);
	}

	private void init(Context context) {
		Window win = getWindow();
		// Requested in the constructor, before onCreate sets the content, as window features
		// require.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flight_domestic_rule);

		TextView refundRule = (TextView) findViewById(R.id.refund_rule_text);
		TextView endroseRule = (TextView) findViewById(R.id.endrose_rule_text);
		TextView view = (TextView) findViewById(R.id.sign_transfer_rule_text);

		// With a null response the rule views keep their layout text; otherwise getInfo must
		// return non-null, since it is dereferenced without a check.
		if (mRuleResponse != null) {
			String refundText;
			String changeText;
			// A missing rule becomes a single space.
			if (mRuleResponse.getInfo().getCancelRule() == null)
				refundText = " ";
			else
				refundText = mRuleResponse.getInfo().getCancelRule().toString();

			if (mRuleResponse.getInfo().getChangeRule() == null)
				changeText = " ";
			else
				changeText = mRuleResponse.getInfo().getChangeRule().toString();

			refundRule.setText(refundText);
			endroseRule.setText(changeText);
		}

		// Any ACTION_DOWN that reaches the decor view dismisses the dialog; returning true
		// consumes the whole gesture.
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dismiss();
					break;

				}
				return true;
			}
		});

	}
}
