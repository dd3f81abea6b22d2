package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CityActivity;
import com.evdazo.flight.activity.DatePickerActivity;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.FlightQueryActivity;
import com.evdazo.flight.model.CitySelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Job: the query form; cities from the city picker, swap, a date from the date picker, cabin class, search. */
@RunWith(RobolectricTestRunner.class)
public class FlightQueryTest {

	@Test
	public void formSearchesWithTheChosenCitiesDateAndCabin() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.departure_city_layout).performClick();
		Intent toCity = shadowOf(form).getNextStartedActivity();
		CityActivity city = CityPickerTest.open(toCity);
		Ui.click(city, "杭州");
		Ui.click(city, "成都");
		shadowOf(form).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("杭州", Ui.text(form, R.id.departure_city_text));
		assertEquals("成都", Ui.text(form, R.id.reach_city_text));
		form.findViewById(R.id.btn_change).performClick();
		assertEquals("成都", Ui.text(form, R.id.departure_city_text));
		assertEquals("杭州", Ui.text(form, R.id.reach_city_text));

		form.findViewById(R.id.date_input_layout).performClick();
		Intent toPicker = shadowOf(form).getNextStartedActivity();
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, toPicker).setup().get();
		picker.findViewById(R.id.right_img).performClick();
		Ui.slid(picker);
		Ui.tapDay(picker, "15");
		shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		day.set(Calendar.DAY_OF_MONTH, 15);
		day.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()), Ui.text(form, R.id.date_text));
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(day.getTime()), Ui.text(form, R.id.date_week_text));

		form.findViewById(R.id.space_input_layout).performClick();
		Ui.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商务舱/头等舱");
		assertEquals("商务舱/头等舱", Ui.text(form, R.id.space_text));

		form.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(FlightListActivity.class.getName(), search.getComponent().getClassName());
		assertCity("成都", "CTU", search.getSerializableExtra("departure_city"));
		assertCity("杭州", "HGH", search.getSerializableExtra("reach_city"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), search.getStringExtra("choose_date"));
		assertEquals(6, search.getIntExtra("cabin_type", -1));
	}

	static void assertCity(String name, String code, Object city) {
		assertEquals(name, ((CitySelected) city).getCityName());
		assertEquals(code, ((CitySelected) city).getCityCode());
	}
}
