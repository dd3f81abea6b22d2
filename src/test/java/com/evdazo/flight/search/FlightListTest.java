package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.FlightListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** Job: the flight list the form's search opens; the day's flights with logos, both cities' weather, sorting, day after/before. */
@RunWith(RobolectricTestRunner.class)
public class FlightListTest {

	@Test
	public void listShowsTheDaysFlightsAndWeatherSortsAndMovesByDay() throws Exception {
		TestServer.start();
		FlightListActivity list = Ui.search(Ui.form());
		LocalDate day = LocalDate.now().plusDays(2);
		assertDay(list, day);
		assertEquals("￥560", TestServer.text(Ui.first(list), R.id.pre_price));
		// the server's placeholder images: the first row's airline logo, and the two cities' weather (never alike here)
		TestServer.imageColour(Ui.first(list).findViewById(R.id.flight_logo_icon));
		assertNotEquals(TestServer.imageColour(list.findViewById(R.id.begin_weather_icon)),
				TestServer.imageColour(list.findViewById(R.id.arrive_weather_icon)));

		list.findViewById(R.id.price_layout).performClick();
		assertEquals("中国国航CA1501", TestServer.text(Ui.first(list), R.id.flight_no));
		assertEquals("￥1130", TestServer.text(Ui.first(list), R.id.pre_price));
		list.findViewById(R.id.price_layout).performClick();
		assertEquals("￥560", TestServer.text(Ui.first(list), R.id.pre_price));
		list.findViewById(R.id.date_layout).performClick();
		assertEquals("07:00", TestServer.text(Ui.first(list), R.id.start_date));
		list.findViewById(R.id.date_layout).performClick();
		assertEquals("22:40", TestServer.text(Ui.first(list), R.id.start_date));

		Ui.research(list, R.id.next_date);
		assertDay(list, day.plusDays(1));
		assertEquals("22:40", TestServer.text(Ui.first(list), R.id.start_date)); // the sort shown stays applied
		Ui.research(list, R.id.pre_date);
		assertDay(list, day);

		// the same search answered with an empty body: the format error, and the sort tabs keep the screen
		TestServer.emptyReplies();
		FlightListActivity empty = Robolectric.buildActivity(FlightListActivity.class, list.getIntent()).setup().get();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		empty.findViewById(R.id.date_layout).performClick();
		empty.findViewById(R.id.price_layout).performClick();
		assertFalse(empty.isFinishing());
	}

	/** Beijing to Shanghai that day: six flights, but HU7605 does not fly on Saturdays; the weather of that day. */
	private static void assertDay(FlightListActivity list, LocalDate day) throws Exception {
		assertEquals(day.toString(), TestServer.text(list, R.id.date_text));
		assertEquals("共找到" + (day.getDayOfWeek() == DayOfWeek.SATURDAY ? 5 : 6) + "个航班", TestServer.text(list, R.id.lenght_flight));
		assertEquals(View.VISIBLE, list.findViewById(R.id.weather_layout).getVisibility());
		for (Object o : Ui.timetable().getJSONArray("cities")) {
			JSONObject city = (JSONObject) o;
			JSONArray patterns = city.getJSONArray("weather");
			JSONArray w = patterns.getJSONArray((int) (day.toEpochDay() % patterns.size()));
			if (city.getString("code").equals("BJS")) {
				assertEquals(w.getString(0), TestServer.text(list, R.id.weather_text));
				assertEquals(w.get(1) + "-" + w.get(2) + "℃", TestServer.text(list, R.id.weather_temper));
			} else if (city.getString("code").equals("SHH")) {
				assertEquals(w.getString(0), TestServer.text(list, R.id.arrive_weather_text));
				assertEquals(w.get(1) + "-" + w.get(2) + "℃", TestServer.text(list, R.id.arrive_weather_temper));
			}
		}
	}
}
