/*
 * Precomputes, in the constructor, the 42 dates of a six-week grid that starts on Monday, and
 * serves them as TextView cells. The displayed month and the selected instant are copied into
 * fields, so later changes to the caller's Calendar objects have no effect; setSelectedDate is the
 * only way to change the selection. Colors and the today label are worked out on every getView
 * call against the current time.
 */
package com.evdazo.flight.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.util.calendar.CalendarUtil;
import com.evdazo.flight.util.calendar.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 一个月的日历格子：从该月1日当天或之前的周一开始，共6周42天。
 * 选中日显示底色，今天显示"今天"，其他月份和今天以前的日子显示为灰色。
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private static final int CELL_COUNT = 42;

	private Activity mActivity;
	private int mMonth;
	/**
	 * This adapter's own Calendar; setTimeInMillis copies the caller's instant into it.
	 */
	private Calendar mSelected = Calendar.getInstance();
	private List<Date> mDates = new ArrayList<Date>();
	/**
	 * Screen width divided by 7, so cells are about square when the grid spans the screen: a 1080
	 * px width gives 154 px.
	 */
	private int mCellHeight;

	/**
	 * @param month 要显示的月份(取其年、月)
	 * @param selected 当前选中的日期
	 */
	public CalendarGridViewAdapter(Activity activity, Calendar month, Calendar selected) {
		mActivity = activity;
		mMonth = month.get(Calendar.MONTH);
		mSelected.setTimeInMillis(selected.getTimeInMillis());
		mCellHeight = activity.getResources().getDisplayMetrics().widthPixels / 7;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(month.getTimeInMillis());
		// Starts from midnight on the 1st, so every generated date falls at the start of its day.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// 往前退到周一
		int iDay = cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the difference is the number of days
		// since Monday, and Sunday's -1 is mapped to 6. For example, a month that starts on a
		// Wednesday (4) steps back 2 days.
		if (iDay < 0) {
			iDay = 6;
		}
		cal.add(Calendar.DAY_OF_MONTH, -iDay);
		// 42 consecutive days always cover the month, since at most 6 days come before the 1st and
		// a month has at most 31 days (6+31=37).
		for (int i = 0; i < CELL_COUNT; i++) {
			// Calendar.getTime returns a new Date on each call, so the list holds separate
			// objects.
			mDates.add(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return mDates.size();
	}

	/**
	 * 返回该格子的日期(java.util.Date)
	 */
	@Override
	public Object getItem(int position) {
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * calendarMonth(Calendar.MONTH，从0开始)是否为本表显示的月份
	 */
	public boolean IsCurrentMonth(int calendarMonth) {
		// Only the month field is compared, not the year.
		return calendarMonth == mMonth;
	}

	/**
	 * 更新选中日期，调用者随后 notifyDataSetChanged
	 */
	public void setSelectedDate(Calendar selected) {
		mSelected.setTimeInMillis(selected.getTimeInMillis());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayView = (TextView) convertView;
		// Recycled views keep their layout params, gravity and text size. Text, text color and
		// background are set below on every path.
		if (dayView == null) {
			dayView = new TextView(mActivity);
			dayView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, mCellHeight));
			dayView.setGravity(Gravity.CENTER);
			dayView.setTextSize(16);
		}
		Date date = mDates.get(position);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Date now = new Date();
		boolean isToday = DateTimeUtil.equalsDate(date, now);
		boolean isSelected = DateTimeUtil.equalsDate(date, mSelected.getTime());

		dayView.setText(isToday ? "今天" : String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		// Gray takes precedence over the today color: a cell outside the month, or one for which
		// CalendarUtil.compare(date, now) is false, is gray even when it is today.
		if (!IsCurrentMonth(cal.get(Calendar.MONTH)) || !CalendarUtil.compare(date, now)) {
			dayView.setTextColor(mActivity.getResources().getColor(R.color.noMonth));
		} else if (isToday) {
			dayView.setTextColor(mActivity.getResources().getColor(R.color.ToDayText));
		} else {
			dayView.setTextColor(mActivity.getResources().getColor(R.color.Text));
		}
		// The selection highlight shows only inside the displayed month, so the same date in an
		// adjacent month's spill-over cells stays white.
		if (isSelected && IsCurrentMonth(cal.get(Calendar.MONTH))) {
			dayView.setBackgroundColor(mActivity.getResources().getColor(R.color.Noteback));
		} else {
			dayView.setBackgroundColor(Color.WHITE);
		}
		return dayView;
	}
}
