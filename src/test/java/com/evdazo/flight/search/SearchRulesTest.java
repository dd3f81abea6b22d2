/*
 * Opened from the arrival field, the picker refuses 北京, the departure city, from the hot list and
 * again from the A–Z list. Each time it shows a toast, stays open and keeps 上海 as arrival. A list
 * search for the unknown arrival LXA toasts the server's not-found message and finishes the list.
 * A server base URL that cannot be reached toasts the network failure and also finishes the list.
 */
package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CityActivity;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.FlightQueryActivity;
import com.evdazo.flight.model.CitySelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the search rests on: no same-city trip, a failed search. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	@Test
	public void arrivalEqualToDepartureIsRefused() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.reach_city_layout).performClick();
		CityActivity city = CityPickerTest.open(shadowOf(form).getNextStartedActivity());
		// Clicking inside the hot-city container keeps find from matching the 北京 shown as the
		// departure city elsewhere in the picker.
		TestServer.click(city.findViewById(R.id.hot_city_bookMarkContainer), "北京");
		assertEquals("出发城市和到达城市不能相同", ShadowToast.getTextOfLatestToast());
		assertEquals("上海", TestServer.text(city, R.id.arrive_city_textView));
		assertFalse(city.isFinishing());
		// the same from the A–Z list, whose codes come from the city list, not the hot-city table
		ShadowToast.reset();
		city.findViewById(R.id.all_city_tab0).performClick();
		TestServer.click(city.findViewById(R.id.all_city_bookMarkContainer), "北京");
		assertEquals("出发城市和到达城市不能相同", ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
	}

	@Test
	public void aFailedSearchSaysWhyAndClosesTheList() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		// Copies the form's own search intent and changes only the arrival city.
		Intent unknown = new Intent(search).putExtra("reach_city", new CitySelected("拉萨", "LXA"));
		FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, unknown).setup().get();
		TestServer.runUntil(list::isFinishing);
		assertEquals("没有找到城市: LXA", ShadowToast.getTextOfLatestToast());

		// Nothing listens on port 1 of the loopback address, so the request fails to connect; the
		// finally block restarts the test server even when the check fails.
		Constants.initServer("http://127.0.0.1:1/");
		try {
			FlightListActivity noServer = Robolectric.buildActivity(FlightListActivity.class, search).setup().get();
			TestServer.runUntil(noServer::isFinishing);
			assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		} finally {
			TestServer.start();
		}
	}
}
