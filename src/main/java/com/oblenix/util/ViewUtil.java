/*
 * Applies the pressed or selected state to a view and then, recursively, to every descendant, so a
 * whole group changes appearance together.
 */
package com.oblenix.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

	/**
	 * 设置控件及其所有子控件的按下状态
	 */
	public static void setViewPressed(View view, boolean pressed) {
		view.setPressed(pressed);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Recursion goes as deep as the view tree is nested.
				setViewPressed(group.getChildAt(i), pressed);
			}
		}
	}

	/**
	 * 设置控件及其所有子控件的选中状态
	 */
	public static void setViewSelected(View view, boolean selected) {
		view.setSelected(selected);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setViewSelected(group.getChildAt(i), selected);
			}
		}
	}
}
