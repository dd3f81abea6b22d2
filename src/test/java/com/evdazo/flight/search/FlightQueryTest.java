/*
 * Swaps the form's default cities, picks the 商务舱/头等舱 cabin from the form's dialog, and checks the
 * intent the search button starts. The intent must carry the swapped cities, the default date of
 * today plus 2 and cabin type 6. assertCity is shared by the other search tests.
 */
package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.FlightQueryActivity;
import com.evdazo.flight.model.CitySelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Job: the query form; swap the cities, cabin class, search with the form's fields (the pickers' results: their tests). */
@RunWith(RobolectricTestRunner.class)
public class FlightQueryTest {

	@Test
	public void formSwapsTheCitiesAndSearchesWithTheChosenCabin() {
		TestServer.start();
		FlightQueryActivity form = Ui.form();
		form.findViewById(R.id.btn_change).performClick();
		assertEquals("上海", TestServer.text(form, R.id.departure_city_text));
		assertEquals("北京", TestServer.text(form, R.id.reach_city_text));

		form.findViewById(R.id.space_input_layout).performClick();
		// The cabin choices are in the latest dialog, and the option is clicked by its text within
		// that dialog's views.
		TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商务舱/头等舱");
		assertEquals("商务舱/头等舱", TestServer.text(form, R.id.space_text));

		form.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(FlightListActivity.class.getName(), search.getComponent().getClassName());
		assertCity("上海", "SHH", search.getSerializableExtra("departure_city"));
		assertCity("北京", "BJS", search.getSerializableExtra("reach_city"));
		assertEquals(LocalDate.now().plusDays(2).toString(), search.getStringExtra("choose_date"));
		// The -1 default makes a missing extra fail the check instead of passing silently.
		assertEquals(6, search.getIntExtra("cabin_type", -1));
	}

	/**
	 * Fails with a ClassCastException when the extra is not a CitySelected, and with an assertion
	 * error when the name or code differ.
	 */
	static void assertCity(String name, String code, Object city) {
		assertEquals(name, ((CitySelected) city).getCityName());
		assertEquals(code, ((CitySelected) city).getCityCode());
	}
}
