/*
 * Lays out months as a vertical stack of blocks, each a title TextView plus a CalendarGridView.
 * The stack starts from the "date" extra and grows by two months above or below whenever
 * ScrollLoadingView asks for more. minCalendary and maxCalendary hold the next month to add on
 * each side. minCalendaryId and maxCalendaryId hold the ids of the outermost blocks, so each new
 * block is placed with an ABOVE or BELOW rule. A single tap on an allowed day returns it as
 * yyyy-MM-dd intent data and finishes.
 */
package com.evdazo.flight.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.util.calendar.CalendarUtil;
import com.evdazo.flight.util.calendar.DateTimeUtil;
import com.evdazo.flight.widget.CalendarGridView;
import com.evdazo.flight.widget.CalendarGridViewAdapter;
import com.evdazo.flight.widget.ScrollLoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerActivityBak extends BaseActivity implements View.OnTouchListener {
	
	String TAG = DatePickerActivityBak.class.getSimpleName();
    /**
     * Static, so computed once at class initialisation from Constants.screenWidth; integer
     * division leaves a remainder that is split as left padding. For example, a width of 1080
     * gives cells of 154 and padding of (1080-1078)/2 = 1.
     */
    private static final int cellWidth = Constants.screenWidth/7;
    private static final int cellHeight = cellWidth;
    private static final int cellPaddingLeft = (Constants.screenWidth - cellWidth*7)/2;
    
    private CalendarGridView calSelectedView;
    private RelativeLayout mCalendarMainLayout;

    private Context mContext = this;
    
    /**
     * Number of months added per load, both at start and on each scroll request.
     */
    private final int loadCountOnce = 2;
    /**
     * Next month to add above, plus the year*100+month id of the top block; an id of 0 means no
     * block exists yet.
     */
    private Calendar minCalendary = null;
    private int minCalendaryId = 0;
	/**
	 * Next month to add below, plus the id of the bottom block, with 0 meaning none yet.
	 */
	private Calendar maxCalendary = null;
    private int maxCalendaryId = 0;
   
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private int iFirstDayOfWeek = Calendar.MONDAY;
	GestureDetector mGesture = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_datepicker);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.date_choose);
		initUIAndEvent();
		initGridView();
		mGesture = new GestureDetector(this, new GestureListener());
	}

	private void initUIAndEvent() {
		
	}

	private void initGridView(){
		ScrollLoadingView scrollView1 = (ScrollLoadingView) findViewById(R.id.scrollView1);
		// getCalendarStartDate may return calSelected itself, so only its millis are copied,
		// keeping maxCalendary a separate object.
		Calendar calStart = getCalendarStartDate();
		maxCalendary = Calendar.getInstance();
		maxCalendary.setTimeInMillis(calStart.getTimeInMillis());
		// The first call seeds both ends around the start month; the second adds the following
		// month below it.
		for (int i = 0; i < loadCountOnce; i++) {
			AddGridView(maxCalendary);			
		}
		scrollView1.setLoadingListener(new ScrollLoadingView.ScrollViewLoadingListener() {
			
			@Override
			public void onLoadDownMore(ScrollLoadingView scrollView) {
				// Grows downward from maxCalendary, which AddGridView advances one month per
				// block.
				for (int i = 0; i < loadCountOnce; i++) {
					AddGridView(maxCalendary);			
				}
			}
			
			@Override
			public void onLoadUpMore(ScrollLoadingView scrollView) {
				// Grows upward from minCalendary, which AddGridView moves back one month per
				// block.
				for (int i = 0; i < loadCountOnce; i++) {
					AddGridView(minCalendary);			
				}			
			}
		});
	}
	   
    private void AddGridView(Calendar calStartDate){
    	CalendarGridView calendarView = new CalendarGridView(mContext);
    	// Works on a copy because the argument may be minCalendary or maxCalendary, which this
    	// method moves afterwards.
    	Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		Log.d("test","tempCalendar:"+DateTimeUtil.getTimeString("yyyy-MM-dd HH:mm:ss", tempCalendar.getTime()));
		// Records the grid whose start matches calSelected according to DateTimeUtil.equalsDate,
		// so a later tap can refresh its highlight.
		if(DateTimeUtil.equalsDate(calSelected.getTime(), tempCalendar.getTime())){
			calSelectedView = calendarView;
		}
    	
    	LinearLayout monthLayout = new LinearLayout(this);
    	// Ids come from getCalendarYearMonth, so each month gets its own id and ids rise with
    	// time.
    	int monthId = getCalendarYearMonth(tempCalendar);
    	monthLayout.setId(monthId);
    	
    	CalendarGridViewAdapter calendarAdapter = new CalendarGridViewAdapter(this,  tempCalendar, calSelected);// 初始化每个gridview的适配器
    	calendarView.setAdapter(calendarAdapter);
    	calendarView.setNumColumns(7);
    	calendarView.setGravity(Gravity.CENTER_VERTICAL);
    	calendarView.setVerticalSpacing(1);
    	calendarView.setHorizontalSpacing(1);
    	calendarView.setBackgroundColor(getResources().getColor(R.color.calendar_background));
    	// The left padding centres the 7 columns, and a bottom padding of one cell height leaves a
    	// gap under each month.
    	calendarView.setPadding(cellPaddingLeft,0,0,cellHeight);
    	
    	LinearLayout.LayoutParams calendarViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	TextView calendarTitleView = new TextView(this);
    	android.widget.RelativeLayout.LayoutParams titlelayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	calendarTitleView.setText(DateTimeUtil.getTimeString("yyyy年MM月",tempCalendar.getTime()));
    	monthLayout.addView(calendarTitleView,titlelayoutParams);
    	monthLayout.addView(calendarView,calendarViewParams);
    
    	calendarView.setOnTouchListener(this);
    	
		// Each block is six cell heights tall, one per week row.
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellHeight*6);
    	
		//向后增加数据
    	if(monthId > maxCalendaryId || maxCalendaryId == 0){
    		if(maxCalendaryId == 0){
    			maxCalendary = Calendar.getInstance();
    		}else{
    			layoutParams.addRule(RelativeLayout.BELOW, maxCalendaryId);
    		}
    		maxCalendary.setTimeInMillis(calStartDate.getTimeInMillis());
    		maxCalendaryId = monthId;
    		maxCalendary.add(Calendar.MONTH,1);
		}
		//向前面添加数据
		if(monthId < minCalendaryId || minCalendaryId == 0){
			if(minCalendaryId == 0){
				minCalendary = Calendar.getInstance();
			}else{
				layoutParams.addRule(RelativeLayout.ABOVE, minCalendaryId);
			}
			minCalendary.setTimeInMillis(calStartDate.getTimeInMillis());
			minCalendaryId = monthId;
			minCalendary.add(Calendar.MONTH,-1);
		}
		
		mCalendarMainLayout.addView(monthLayout,layoutParams);
    }
    
    private static int getCalendarYearMonth(Calendar cal){
    	// The month is 0-based, so order holds across years: month 11 of year Y gives Y*100+11,
    	// which is below (Y+1)*100 for month 0 of the next year.
    	return cal.get(Calendar.YEAR)*100+cal.get(Calendar.MONTH);
    }
    
    /**
     * Parses the "date" extra as yyyy-MM-dd into calSelected and returns that same object; if
     * parsing fails it returns calToday, just reset to now.
     */
    private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());// 更新
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = getIntent().getExtras().getString("date");
		Date date = new Date();
		try {
			date = sdf.parse(strDate);
			calSelected.setTime(date);
			calSelected.setFirstDayOfWeek(iFirstDayOfWeek);// 设置周一为一周的开始
			return calSelected;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calToday;
	}
    
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		// Tell the GestureDetector to intercept the touch events
	    if (!mGesture.onTouchEvent(e)){
			return false;
		}
	        
		// The touched view is the grid itself, so its own adapter supplies the tapped cell's Date.
		final CalendarGridView gridView = (CalendarGridView)v; 
		CalendarGridViewAdapter thisAdapter = gridView.getGridViewAdapter();

	    int pos = gridView.pointToPosition((int)e.getX(), (int)e.getY());
	    Log.d("TEST", "onTouch -  pos=" + pos);
	    if(pos >= 0 && pos <= 42){
            Calendar myCal = Calendar.getInstance();
             myCal.setTime((Date)thisAdapter.getItem(pos));
           
            // Days outside this grid's month, or failing CalendarUtil.compare against now, are
            // ignored.
            if (!thisAdapter.IsCurrentMonth(myCal.get(Calendar.MONTH))) {
              Log.d(TAG,"onTouch,!thisAdapter.IsCurrentMonth(myCal.get(Calendar.MONTH)==true");
              return false;
            } 
            if (!CalendarUtil.compare(myCal.getTime(), Calendar.getInstance().getTime())) { 
              Log.d(TAG,"onTouch,!CalendarUtil.compare(myCal.getTime(), Calendar.getInstance().getTime()==true");
              return false;
            } 
            calSelected.setTimeInMillis(myCal.getTimeInMillis());//设置日历为选择时间
            thisAdapter.setSelectedDate(calSelected);//适配器内部保留一份该日历
            thisAdapter.notifyDataSetChanged();
            
            // The grid that held the selection before is refreshed too, and then this grid becomes
            // the holder.
            if(calSelectedView != null){
            	CalendarGridViewAdapter selAdapter = calSelectedView.getGridViewAdapter();
            	selAdapter.setSelectedDate(calSelected);
            	selAdapter.notifyDataSetChanged();
            }
            calSelectedView = gridView;
    		
    		// The date is returned only as the intent's data Uri, in yyyy-MM-dd form.
    		Uri data = Uri.parse(DateTimeUtil.getTimeString("yyyy-MM-dd",calSelected.getTime()));
    		
    		Intent result = new Intent(null, data);
			setResult(RESULT_OK, result);
			
			finish();
    		return true;
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * 手势监听器
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
		
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	    	// Returning true here is what lets onTouch pass its detector check.
	    	return true;
	    }
	}

}
