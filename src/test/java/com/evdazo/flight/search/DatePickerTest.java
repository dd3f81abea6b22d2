/*
 * Opens the date picker from the form; the first month shown is that of the form's default date,
 * today plus 2. The test pages forward with the right arrow and back with a swipe, then tries the
 * left arrow, which pages back only when that date lies in a later month than today. A swipe the
 * other way then pages forward one month. Tapping day 15 finishes the picker with a yyyy-MM-dd
 * date, and fed back to the form it sets the date and weekday fields. Each page change is followed
 * by Ui.slid so the heading updates.
 */
package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.DatePickerActivity;
import com.evdazo.flight.activity.FlightQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Job: the date picker as the query form opens it; months page by buttons and swipes, the tapped day goes back. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	@Test
	public void monthsPageAndThePickedDateGoesBack() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.date_input_layout).performClick();
		Intent toPicker = shadowOf(form).getNextStartedActivity();
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, toPicker).setup().get();
		Ui.settle();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 2);
		// no paging back before this month
		boolean canGoBack = start.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(month(start, 0), TestServer.text(picker, R.id.day_message));

		picker.findViewById(R.id.right_img).performClick();
		Ui.slid(picker);
		assertEquals(month(start, 1), TestServer.text(picker, R.id.day_message));
		// A finger moving right, from x 40 to x 300, pages back a month, here from month 1 to
		// month 0.
		Ui.touch(Ui.grid(picker), 40, 300, 60);
		Ui.slid(picker);
		assertEquals(month(start, 0), TestServer.text(picker, R.id.day_message));
		// The day picked by default stays highlighted after paging away and back.
		assertEquals(String.valueOf(start.get(Calendar.DAY_OF_MONTH)), highlighted(picker)); // the selection stays
		picker.findViewById(R.id.left_img).performClick();
		Ui.slid(picker);
		assertEquals(month(start, canGoBack ? -1 : 0), TestServer.text(picker, R.id.day_message));
		// A finger moving left pages forward one month: from -1 to 0 when the arrow paged back,
		// else from 0 to 1.
		Ui.touch(Ui.grid(picker), 300, 40, 60);
		Ui.slid(picker);
		// shown is the offset, from the start's month, of the month now displayed.
		int shown = canGoBack ? 0 : 1;
		assertEquals(month(start, shown), TestServer.text(picker, R.id.day_message));

		Ui.tapDay(picker, "15");
		// Setting the day to 15 before adding the months keeps the addition from clamping the day,
		// so the expected date is day 15 of the displayed month.
		start.set(Calendar.DAY_OF_MONTH, 15);
		start.add(Calendar.MONTH, shown);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()), result.getStringExtra("dateStr"));
		shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, result);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(start.getTime()), TestServer.text(form, R.id.date_text));
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(start.getTime()), TestServer.text(form, R.id.date_week_text));
	}

	/** The text of the highlighted day in the month shown, or null. */
	private static String highlighted(Activity picker) {
		ViewGroup grid = (ViewGroup) Ui.grid(picker);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView day = (TextView) grid.getChildAt(i);
			// The highlighted cell is the one whose background colour equals the Noteback
			// resource; every cell must have a ColorDrawable background, or the cast throws.
			if (((ColorDrawable) day.getBackground()).getColor() == picker.getResources().getColor(R.color.Noteback)) {
				return day.getText().toString();
			}
		}
		// Reached when no cell in the shown month carries that colour.
		return null;
	}

	private static String month(Calendar start, int add) {
		// Cloning keeps the caller's start date unchanged; from day 1, adding months changes only
		// year and month, which is all the yyyy-MM heading shows.
		Calendar c = (Calendar) start.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, add);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}
}
