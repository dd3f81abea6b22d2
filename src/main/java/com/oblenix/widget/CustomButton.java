/*
 * A plain Button subclass with no added behaviour. Its three constructors match Button's, so
 * layouts can inflate it.
 */
package com.oblenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 布局里使用的按钮
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
