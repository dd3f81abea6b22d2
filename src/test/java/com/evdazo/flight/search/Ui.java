package com.evdazo.flight.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.FlightQueryActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;

/** Helpers for the search tests. */
class Ui {

	/** Runs the main looper for a while (layout, posted work). */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The query form as its tab shows it (北京 to 上海, two days from today, any cabin). */
	static FlightQueryActivity form() {
		return Robolectric.buildActivity(FlightQueryActivity.class).setup().get();
	}

	/** Clicks the form's search, opens the list it starts, waits for the flights. */
	static FlightListActivity search(FlightQueryActivity form) {
		form.findViewById(R.id.btn_search).performClick();
		FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		ExpandableListView flights = (ExpandableListView) list.findViewById(R.id.flight_list);
		TestServer.runUntil(() -> flights.getExpandableListAdapter() != null);
		return list;
	}

	/** Clicks the list's view, waits for the new search's flights. */
	static void research(FlightListActivity list, int id) {
		ExpandableListView flights = (ExpandableListView) list.findViewById(R.id.flight_list);
		ExpandableListAdapter before = flights.getExpandableListAdapter();
		list.findViewById(id).performClick();
		TestServer.runUntil(() -> flights.getExpandableListAdapter() != before);
	}

	/** The first flight row shown. */
	static View first(FlightListActivity list) {
		settle();
		return ((ViewGroup) list.findViewById(R.id.flight_list)).getChildAt(0);
	}

	/** A finger down at fromX, up at toX 40 ms later. */
	static void touch(View v, float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** The date picker's month shown (its flipper's first grid, rebuilt after each slide). */
	static View grid(Activity picker) {
		return ((ViewGroup) picker.findViewById(55)).getChildAt(0);
	}

	/** Taps the day in the date picker's month shown. */
	static void tapDay(Activity picker, String day) {
		View cell = TestServer.find(grid(picker), day);
		touch(grid(picker), cell.getLeft() + 10, cell.getLeft() + 10, cell.getTop() + 10);
	}

	/**
	 * Robolectric's ViewAnimator pages without the slide animation whose end makes the date picker show the month
	 * it moved to; this plays a slide (when nothing paged, the picker shows the same month again).
	 */
	static void slid(Activity picker) {
		ViewFlipper flipper = (ViewFlipper) picker.findViewById(55);
		flipper.getChildAt(0).startAnimation(flipper.getInAnimation());
		settle();
	}

	/** The replacement server's data file (stubs/server/resources/timetable.json). */
	static JSONObject timetable() throws IOException {
		return JSON.parseObject(Ui.class.getResourceAsStream("/timetable.json"), JSONObject.class);
	}
}
