/*
 * Shows one month at a time and lets the user pick a day, which goes back to the caller as the
 * activity result. onCreate parses the "date" extra into calSelected. It then fills a ViewFlipper
 * with three CalendarGridViews for the month of calStartDate, the next month and the previous
 * month, and every adapter shares calSelected. Swipes and the arrow images flip the ViewFlipper
 * and move calStartDate one month through setNextViewItem or setPrevViewItem. When a flip
 * animation ends, animationListener rebuilds all three grids around the new calStartDate. A single
 * tap on an allowed day stores it, sets the result and finishes.
 */
package com.evdazo.flight.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.util.calendar.CalendarUtil;
import com.evdazo.flight.util.calendar.DateTimeUtil;
import com.evdazo.flight.util.calendar.NumberHelper;
import com.evdazo.flight.widget.CalendarGridView;
import com.evdazo.flight.widget.CalendarGridViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择Activity
 */
public class DatePickerActivity extends BaseActivity implements View.OnTouchListener {

	private ImageView mPreMonthImg;
	private ImageView mNextMonthImg;

	private RelativeLayout mCalendarMainLayout;
	private TextView mDayMessage;
	private static final String MESSAGE = "msg";
	/**
	 * Id given to the ViewFlipper so the one-pixel bottom strip can be placed BELOW it; every grid
	 * page reuses the same id.
	 */
	private static final int CAL_LAYOUT_ID = 55;

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;

	/**
	 * Fling limits in pixels, with velocity in pixels per second: a horizontal fling must travel
	 * more than 120 and move faster than 200, and vertical drift over 250 cancels it.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	GestureDetector mGesture = null;

	private Context mContext = this;

	/**
	 * Base date for the grids; CreateGirdView derives all three pages from it, and the flip
	 * handlers move it one month at a time.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * One instance shared by every grid adapter, so a tap that changes it updates the highlight on
	 * all three pages.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * Reset to now by getCalendarStartDate; the back-a-month checks compare calStartDate's year
	 * and month against it.
	 */
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Zero-based like Calendar.MONTH, so setPrevViewItem and setNextViewItem wrap between 0 and 11
	 * and adjust mMonthViewCurrentYear.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;
	/**
	 * Week start used for alignment; updateStartDateForMonth only handles MONDAY and SUNDAY, and
	 * any other value leaves the offset at 0.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;

	private GridView firstGridView;
	private GridView currentGridView;
	private GridView lastGridView;
	private CalendarGridViewAdapter firstGridAdapter;
	private CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter lastGridAdapter;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards grid touches to the GestureDetector, so flings and single taps reach
		// GestureListener and its answer is returned.
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_datepicker);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.date_chooose);
		// initView must run first because updateStartDateForMonth writes mDayMessage and
		// generateContetView adds views to mCalendarMainLayout.
		initView();
		updateStartDateForMonth();
		// generateContetView reloads calStartDate from getCalendarStartDate, so the first grids
		// start from the selected date rather than the week-aligned value computed above.
		generateContetView(mCalendarMainLayout);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);

		slideRightIn = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		// All four animations share one listener, so within a flip both the incoming and the
		// outgoing animation trigger a rebuild when they end.
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		mGesture = new GestureDetector(this, new GestureListener());
	}
	
	/**
	 * 日历组件初始化
	 */
	private void initView() {
		mDayMessage = (TextView) findViewById(R.id.day_message);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		mPreMonthImg = (ImageView) findViewById(R.id.left_img);
		mNextMonthImg = (ImageView) findViewById(R.id.right_img);
		mPreMonthImg.setOnClickListener(onPreMonthClickListener);
		mNextMonthImg.setOnClickListener(onNextMonthClickListener);

	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// By the time this runs the flip handler has already moved calStartDate a month, so
			// the rebuild centres the pages on the new month.
			CreateGirdView();
		}
	};

	
	/**
	 * 第一步创建日历
	 * @param layout
	 */
	private void generateContetView(RelativeLayout layout) {
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);

		calStartDate = getCalendarStartDate();
		CreateGirdView();
		// Full width, with the height wrapping the grid.
		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(viewFlipper, params_cal);
		// 底线
		LinearLayout br = new LinearLayout(this);
		// A strip one pixel high, placed BELOW the flipper through its id, acts as the bottom
		// border.
		RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		params_br.addRule(RelativeLayout.BELOW, CAL_LAYOUT_ID);
		br.setBackgroundColor(getResources().getColor(R.color.calendar_background));
		layout.addView(br, params_br);

	}

	/**
	 * 创建Gird
	 */
	private void CreateGirdView() {
		// Three separate copies, so adding or subtracting months for the neighbouring pages never
		// moves calStartDate.
		Calendar firstCalendar = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		Calendar lastCalendar = Calendar.getInstance();
		firstCalendar.setTime(calStartDate.getTime());
		currentCalendar.setTime(calStartDate.getTime());
		lastCalendar.setTime(calStartDate.getTime());
		     
		// 上个月
		firstGridView = new CalendarGridView(mContext);
		// Calendar.add keeps the day valid: from day 31, going back into a 30-day month gives day
		// 30.
		firstCalendar.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(DatePickerActivity.this, firstCalendar,calSelected);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		// 本月
		currentGridView = new CalendarGridView(mContext);
		// Each adapter receives the same calSelected object, which onSingleTapUp later changes in
		// place.
		currentGridAdapter = new CalendarGridViewAdapter(DatePickerActivity.this,currentCalendar, calSelected);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);

		// 下个月
		lastGridView = new CalendarGridView(mContext);
		lastCalendar.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(DatePickerActivity.this,lastCalendar, calSelected);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		// Old pages are dropped before the new ones go in, so the flipper holds exactly three
		// children.
		if (viewFlipper.getChildCount() != 0){
			viewFlipper.removeAllViews();
		}

		// 当前月份在第一个
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);
		//日期显示
		String dateText = new StringBuilder().append(calStartDate.get(Calendar.YEAR))
				.append("-").append(NumberHelper.LeftPad_Tow_Zero((calStartDate.get(Calendar.MONTH) + 1))).toString();
		mDayMessage.setText(dateText);
	}

	
	/**
	 * 上个月*/
	private void setPrevViewItem() {
		// Wraps backwards: month 0 of year Y becomes month 11 of year Y-1.
		mMonthViewCurrentMonth--;// 当前选择月份--
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// The day is forced to 1 so the date lands on the first of the target month instead of
		// rolling over from a day such as 31 that the month lacks.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);// 更新日历为要显示的月份
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	/**
	 * 下个月
	 */
	private void setNextViewItem() {
		// Wraps forwards: month 11 becomes month 0 and the year rises by one.
		mMonthViewCurrentMonth++;// 当前选择月份++
		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);// 更新日历为要显示的月份
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	/**
	 * 设置日历日期对齐
	 */
	private void updateStartDateForMonth() {
		// The counters and the header are taken from the selected date before that date is moved
		// back to the week start.
		calStartDate = getCalendarStartDate();
		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		String dateText = new StringBuilder().append(calStartDate.get(Calendar.YEAR))
									         .append("-").append(NumberHelper.LeftPad_Tow_Zero((calStartDate.get(Calendar.MONTH) + 1))).toString();
		mDayMessage.setText(dateText);
		// 日历对齐
		int iDay = 0;
		// Offset back to the week start: with a MONDAY start, a Wednesday gives 4-2 = 2 days back,
		// and a Sunday gives 1-2 = -1, which is replaced by 6; with a SUNDAY start the difference
		// is never negative.
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		// Adding negative days can cross into the previous month; for example, a 1st that falls on
		// a Thursday moves back 3 days to a Monday.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);// 从周几开始设置日历的第一天
	}

	/**
	 * 手势监听器
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Finger moved leftwards: the next month slides in and the counters advance,
					// with no upper limit.
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					setNextViewItem();

					result = true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Going back is allowed only when the year differs from today's or the month
					// is later than today's; for example, with today at month index 5, a same-year
					// page at 5 is blocked and one at 6 may go back. A blocked swipe still returns
					// true.
					if (calStartDate.get(Calendar.YEAR) != calToday
							.get(Calendar.YEAR)
							|| calStartDate.get(Calendar.MONTH) > calToday
									.get(Calendar.MONTH)) {
						viewFlipper.setInAnimation(slideRightIn);
						viewFlipper.setOutAnimation(slideRightOut);
						viewFlipper.showPrevious();
						setPrevViewItem();
					}
					result = true;
				}

			} catch (Exception e) {
			}

			return result;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean handled = false;
			// Hit-tests against currentGridView; pointToPosition gives -1 when no cell is hit, and
			// the range check rejects that.
			int pos = currentGridView.pointToPosition((int) e.getX(),
					(int) e.getY());
			Log.d("TEST", "onTouch -  pos=" + pos);
			if (pos >= 0 && pos <= 42) {
				CalendarGridViewAdapter thisAdapter = currentGridAdapter;
				Calendar myCal = Calendar.getInstance();
				// Adapter items are the Date of each cell; a day whose month fails IsCurrentMonth
				// leaves the tap unhandled.
				myCal.setTime((Date) thisAdapter.getItem(pos));
				if (!thisAdapter.IsCurrentMonth(myCal.get(Calendar.MONTH))) {
					Log.d("DatePickerActivity",
							"onTouch,!thisAdapter.IsCurrentMonth(myCal.get(Calendar.MONTH)==true");
					handled = false;
				} else if (!CalendarUtil.compare(myCal.getTime(), Calendar
						.getInstance().getTime())) {
					Log.d("DatePickerActivity",
							"onTouch,!CalendarUtil.compare(myCal.getTime(), Calendar.getInstance().getTime()==true");
					handled = false;
				} else {
					// Copies the tapped time into the shared calSelected, then refreshes all three
					// adapters so each redraws its highlight.
					calSelected.setTimeInMillis(myCal.getTimeInMillis());// 设置日历为选择时间
					currentGridAdapter.setSelectedDate(calSelected);// 适配器内部保留一份该日历
					currentGridAdapter.notifyDataSetChanged();

					firstGridAdapter.setSelectedDate(calSelected); 
					firstGridAdapter.notifyDataSetChanged();

					lastGridAdapter.setSelectedDate(calSelected);
					lastGridAdapter.notifyDataSetChanged();
					//获取选中的日期农历，周几
					String week = CalendarUtil.getWeek(calSelected);
					String message = CalendarUtil.getDay(calSelected) + " 农历"
							+ new CalendarUtil(calSelected).getDay() + " "
							+ week;					
					Toast.makeText(getApplicationContext(), "您选择的日期为:" + message,
							Toast.LENGTH_SHORT).show();
					Log.i("TEST", "onSingleTapUp -  pos=" + pos);
					//将选中的值带回去
					Uri data = Uri.parse(DateTimeUtil.getTimeString("yyyy年MM月dd日", calSelected.getTime()));
					String date = DateTimeUtil.getTimeString("yyyy-MM-dd", calSelected.getTime());
					Intent result = new Intent(null, data);
					result.putExtra("week", week);
					result.putExtra("dateStr", date);
					setResult(RESULT_OK, result);
					finish();
					handled = true;
				}
			} else {
				handled = false;
			}
			return handled;
		}
	}

	/**
	 * Resets calToday to now and parses the "date" extra (format "yyyy年MM月dd日") into calSelected.
	 * On a parse failure calSelected keeps its previous value. The returned object is a copy of
	 * calSelected, so callers that change it leave the selection alone.
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());// 更新
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// SimpleDateFormat.parse needs this extra to start with text matching yyyy年MM月dd日, the
		// same pattern onSingleTapUp returns as data.
		String strDate = getIntent().getExtras().getString("date");
		LogUtil.e("DatePickerActivity", "strDate=" + strDate);
		Date date = new Date();
		try {
			date = sdf.parse(strDate);
			this.calSelected.setTime(date);
			this.calSelected.setFirstDayOfWeek(iFirstDayOfWeek);// 设置周一为一周的开始

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (Calendar) calSelected.clone();
	}

	/**
	 * 单击回到当前日期
	 */
	private View.OnClickListener onTodayClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			calStartDate = Calendar.getInstance();
			calSelected = Calendar.getInstance();
			updateStartDateForMonth();
			generateContetView(mCalendarMainLayout);
		}
	};

	/**
	 * 控制上一月单击操作
	 */
	private View.OnClickListener onPreMonthClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The same back limit as the right-swipe fling: the flip happens only when the year
			// differs from today's or the month is later than today's.
			if (calStartDate.get(Calendar.YEAR) != calToday.get(Calendar.YEAR)
					|| calStartDate.get(Calendar.MONTH) > calToday
							.get(Calendar.MONTH)) {
				viewFlipper.setInAnimation(slideRightIn); // 点击上一月是从左边进入动画
				viewFlipper.setOutAnimation(slideRightOut); // 点击上一月是从右边出来
				viewFlipper.showPrevious(); // 翻到上一月
				setPrevViewItem(); // 设置上一月月份
			}
		}
	};

	/**
	 * 下一月单击
	 */
	private View.OnClickListener onNextMonthClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Always advances; the next-month page is child 1, and the grids are rebuilt when the
			// animation ends.
			viewFlipper.setInAnimation(slideLeftIn); // 点击下一月从左边进入的动画
			viewFlipper.setOutAnimation(slideLeftOut); // 点击下一月是从右边出来
			viewFlipper.showNext(); // 翻到下一月
			setNextViewItem();// 设置下一月月份
		}
	};

}
