package com.evdazo.flight.booking;

import static com.evdazo.flight.TestServer.click;
import static com.evdazo.flight.TestServer.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;
import com.evdazo.flight.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Set-up for the booking tests: a logged-in customer, the order form as FlightsExpandListAdapter starts it, a booking. */
class Booking {
	static ReplacementServer server;
	/** The day the booked flights leave: a month on, another day for each test, so tests share no seats. */
	static LocalDate DAY;
	private static int logins;

	/** Starts the server and logs in a new (quick-registered) customer. */
	static void login() {
		server = TestServer.start();
		DAY = LocalDate.now().plusDays(30 + ++logins);
		App.getPreferenceManager().setCustomerId(post("register", "{\"organizationId\":3125}").getIntValue("CustomerId"));
		Constants.initUserInfo();
	}

	/** Saves a friend (0 passenger with an ID card of that birthday, 1 contact, 2 address) for the customer. */
	static void friend(String type, String name, String mobile, LocalDate birthday, String address) {
		post("addfriend", new JSONObject().fluentPut("customerId", Constants.customerId).fluentPut("friendType", type)
				.fluentPut("friendsName", name).fluentPut("mobile", mobile).fluentPut("address", address)
				.fluentPut("birthday", birthday == null ? null : birthday.toString()).fluentPut("certificateCode", 0)
				.fluentPut("certificateNumber", birthday == null ? null : id(birthday)).toJSONString());
	}

	static JSONArray friends() {
		return post("getfriend", "{\"customerId\":" + Constants.customerId + "}").getJSONArray("Friends");
	}

	static JSONObject orders() {
		return post("getorders", "{\"customerId\":" + Constants.customerId + "}");
	}

	/** The flight of a Beijing-Shanghai flightsearch reply on DAY. */
	static DeomestcFlight flight(String flightNo) {
		String reply = post("flightsearch", "{\"from\":\"BJS\",\"to\":\"SHH\",\"date\":\"" + DAY + "\"}").toJSONString();
		for (DeomestcFlight f : JSON.parseObject(reply, FlightSearchResponse.class).getFlightSearchReplayData()) {
			if (f.getFlightNo().equals(flightNo)) {
				return f;
			}
		}
		throw new AssertionError("no flight " + flightNo);
	}

	/** The Intent FlightsExpandListAdapter starts the order form (or the one-key order) with. */
	static Intent bookIntent(Class<?> screen, DeomestcFlight flight, int cabin) {
		return new Intent(App.getCurrentApp(), screen).putExtra("flight", flight).putExtra("cabin", flight.getCabin().get(cabin))
				.putExtra("from", new CitySelected("北京", "BJS")).putExtra("to", new CitySelected("上海", "SHH"));
	}

	/** The order form (for MU5101's cheapest cabin when intent is null) once the customer's friends have loaded. */
	static CreateOrderActivity orderForm(Intent intent) {
		intent = intent != null ? intent : bookIntent(CreateOrderActivity.class, flight("MU5101"), 0);
		final CreateOrderActivity form = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
		TestServer.runUntil(() -> form.findViewById(R.id.post_info).getVisibility() == View.VISIBLE);
		return form;
	}

	static void saveZhangAndLi() {
		friend("0", "张三", "13800000001", LocalDate.of(1985, 3, 12), null);
		friend("1", "李四", "13800000002", null, null);
	}

	static void submit(CreateOrderActivity form) {
		click(form.findViewById(R.id.passengers_picker_view), "张三");
		form.findViewById(R.id.commit_button).performClick();
	}

	/** Books for 张三 through the order form; returns the Intent it starts payment with. */
	static Intent bookThroughForm() {
		saveZhangAndLi();
		CreateOrderActivity form = orderForm(null);
		submit(form);
		TestServer.runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		return shadowOf(form).getNextStartedActivity();
	}

	static void type(View in, int id, String text) {
		((TextView) in.findViewById(id)).setText(text);
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
	}

	/** A valid resident ID card number of someone born on birthday. */
	static String id(LocalDate birthday) {
		String s = "110105" + birthday.toString().replace("-", "") + "123";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return s + "10X98765432".charAt(sum % 11);
	}
}
