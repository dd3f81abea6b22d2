/*
 * Sets up a GridView as a seven-column month grid. Its 1 px spacing lets the calendar_background
 * color show as lines, and it has no selection highlight and no scrollbar. It measures itself at
 * the full height of all its rows.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;

import com.evdazo.flight.R;

/**
 * 一个月的日历网格：7列，格子间留1px线。所有行一次排开(不在自身内滚动)，可放进 ScrollView。
 * 适配器由调用者用 setAdapter 设置(CalendarGridViewAdapter)。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setBackgroundColor(getResources().getColor(R.color.calendar_background));
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 调用者设置的日历适配器
	 */
	public CalendarGridViewAdapter getGridViewAdapter() {
		// Casts the adapter, so it throws ClassCastException if any other adapter type was set.
		return (CalendarGridViewAdapter) getAdapter();
	}

	/**
	 * The AT_MOST size Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top
	 * two bits hold the mode, and makes GridView report the height of every row.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按全部行计算，在 ScrollView 或 wrap_content 的父布局中也显示整月
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
