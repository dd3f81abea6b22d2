/*
 * Opens the city picker with the intent the form sends from its departure field. It checks the
 * preset cities and that the departure slot is selected. A hot city then fills the departure slot
 * and moves the selection to arrival. After a letter tab hides the hot cities, a city picked from
 * the A–Z list fills arrival, and the picker finishes with both cities. The test feeds that result
 * back to the form and checks both city fields; open() is shared with SearchRulesTest.
 */
package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CityActivity;
import com.evdazo.flight.activity.FlightQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the city picker as the query form opens it; a hot city, then a city from the A–Z list, goes back. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	/** Opens the picker with the form's intent and waits until the A–Z list is loaded. */
	static CityActivity open(Intent fromForm) {
		CityActivity city = Robolectric.buildActivity(CityActivity.class, fromForm).setup().get();
		// The A–Z list is the container's first child and fills after the activity is set up, so
		// the wait is for its first child.
		ViewGroup all = (ViewGroup) ((ViewGroup) city.findViewById(R.id.all_city_bookMarkContainer)).getChildAt(0);
		TestServer.runUntil(() -> all.getChildCount() > 0);
		Ui.settle();
		return city;
	}

	@Test
	public void hotCityThenCityByLetterGoBackToTheForm() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.departure_city_layout).performClick();
		Intent toCity = shadowOf(form).getNextStartedActivity();
		CityActivity city = open(toCity);
		assertEquals("北京", TestServer.text(city, R.id.begin_city_textView));
		assertEquals("上海", TestServer.text(city, R.id.arrive_city_textView));
		// The departure slot starts selected because the form opened the picker from its departure
		// field.
		assertTrue(city.findViewById(R.id.begin_city_layout).isSelected());

		// Tapping a hot city fills the selected slot and moves the selection to arrival, as the
		// next two checks show.
		TestServer.click(city.getWindow().getDecorView(), "广州");
		assertEquals("广州", TestServer.text(city, R.id.begin_city_textView));
		assertTrue(city.findViewById(R.id.arrive_city_layout).isSelected());

		city.findViewById(R.id.all_city_tab3).performClick();
		View root = city.getWindow().getDecorView();
		// all_city_tab3 hides the hot-city block, so 北京 is no longer found, while the list it
		// shows holds an S heading.
		assertEquals(View.GONE, city.findViewById(R.id.hot_city_bookMarkContainer).getVisibility());
		assertNotNull(TestServer.find(root, "S"));
		assertNull(TestServer.find(root, "北京"));
		// With departure already set, picking an arrival finishes the picker at once.
		TestServer.click(city.getWindow().getDecorView(), "沈阳");
		assertTrue(city.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		Intent result = shadowOf(city).getResultIntent();
		FlightQueryTest.assertCity("广州", "CAN", result.getSerializableExtra("beginCityInfo"));
		FlightQueryTest.assertCity("沈阳", "SHE", result.getSerializableExtra("arriveCityInfo"));
		// Hands the picker's result to the form as the answer to its own start intent, as the
		// platform would.
		shadowOf(form).receiveResult(toCity, Activity.RESULT_OK, result);
		assertEquals("广州", TestServer.text(form, R.id.departure_city_text));
		assertEquals("沈阳", TestServer.text(form, R.id.reach_city_text));
	}
}
