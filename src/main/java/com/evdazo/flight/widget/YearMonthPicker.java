/*
 * Builds a holo-light DatePickerDialog with spinners only. It hides the day spinner when the
 * platform exposes it under the system id "day", and keeps the title showing the year and a
 * two-digit month as the user scrolls.
 */
package com.evdazo.flight.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.evdazo.flight.util.calendar.NumberHelper;

/**
 * 只选年、月的日期对话框(如信用卡有效期)：用滚轮样式的 DatePicker 并隐藏"日"，标题显示 yyyy-MM。
 * 回调仍是 OnDateSetListener，dayOfMonth 为初始传入的日。
 */
public class YearMonthPicker extends DatePickerDialog {

	public YearMonthPicker(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
		DatePicker datePicker = getDatePicker();
		datePicker.setCalendarViewShown(false);
		// 隐藏系统滚轮里的"日"
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		// getIdentifier returns 0 when no such id exists; then nothing is hidden and the day
		// spinner stays.
		View dayView = dayId == 0 ? null : datePicker.findViewById(dayId);
		if (dayView != null) {
			dayView.setVisibility(View.GONE);
		}
		updateTitle(year, monthOfYear);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		// Runs after super, so the year-month title is the one left on the dialog.
		updateTitle(year, month);
	}

	private void updateTitle(int year, int monthOfYear) {
		// monthOfYear is 0-based as in Calendar, hence the +1: index 8 is shown as 09.
		setTitle(year + "-" + NumberHelper.LeftPad_Tow_Zero(monthOfYear + 1));
	}
}
