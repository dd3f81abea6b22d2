/*
 * Drives a search from the query form to the flight list and opens the first flight's cabins. It
 * checks the cheapest cabin's row and its rule dialog, comparing the dialog with the server's
 * timetable file. Booking with no customer set starts the register screen, and only that screen's
 * OK result goes on to the order; once a customer id is set, booking goes straight to the order.
 * It then sells out the overnight CA1885's V cabin on the day after the search day, checks that a
 * bodiless reply gives the format-error toast, and checks that the cabins shown still belong to
 * the departure day. cabin() reads rows by position, with cabin rows following the open flight's
 * own row.
 */
package com.evdazo.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.dialog.DomesticRuleDialog;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Job: a flight's cabins (flightcabin), a cabin's rules (domesticrule), booking through register when logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CabinsTest {

	@Test
	public void expandShowsCabinsRuleDialogAndBookingGoesOnToTheOrder() throws Exception {
		// Each test starts the server first; calling start again later brings back normal replies
		// after emptyReplies.
		TestServer.start();
		FlightListActivity list = Ui.search(Ui.form());
		View flight = Ui.first(list);
		assertEquals("东方航空MU5101", TestServer.text(flight, R.id.flight_no));
		flight.findViewById(R.id.expand_list_icon).performClick();
		// Waits until a second cabin row exists, so both rows 0 and 1 can be read; cabin() settles
		// the looper on each poll.
		TestServer.runUntil(() -> cabin(list, 1) != null);
		View cheapest = cabin(list, 0);
		assertEquals("5折经济舱", TestServer.text(cheapest, R.id.discount_rate_des));
		assertEquals("剩余3张", TestServer.text(cheapest, R.id.ticket_number));
		assertEquals("￥560", TestServer.text(cheapest, R.id.pre_price));

		cheapest.findViewById(R.id.domestic_rule).performClick();
		TestServer.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DomesticRuleDialog);
		Dialog rule = ShadowDialog.getLatestDialog();
		// The cheapest cabin's code is V (assertOrder checks this below), so its rule texts are
		// taken from the V entry of the timetable file's rules.
		JSONObject v = Ui.timetable().getJSONObject("rules").getJSONObject("V");
		assertEquals(v.getString("CancelRule"), TestServer.text(rule.getWindow().getDecorView(), R.id.refund_rule_text));
		assertEquals(v.getString("ChangeRule"), TestServer.text(rule.getWindow().getDecorView(), R.id.endrose_rule_text));
		rule.dismiss();

		// nobody logged in: the first booking goes to register, and on its success to the order
		cheapest.findViewById(R.id.book_btn).performClick();
		// getNextStartedActivity takes the next started intent off the queue, so each later call
		// sees only the next start.
		Intent register = shadowOf(list).getNextStartedActivity();
		assertEquals(MemberRegisterActivity.class.getName(), register.getComponent().getClassName());
		// Setting customer id 7 and reloading Constants stands in for a finished registration, so
		// the list reads a logged-in state when the result arrives.
		App.getPreferenceManager().setCustomerId(7);
		Constants.initUserInfo();
		// Answering the register intent with RESULT_OK makes the list start the order for the
		// cabin tapped before register opened.
		shadowOf(list).receiveResult(register, Activity.RESULT_OK, new Intent());
		assertOrder(shadowOf(list).getNextStartedActivity(), "V");

		// logged in: booking goes straight to the order
		cabin(list, 1).findViewById(R.id.book_btn).performClick();
		assertOrder(shadowOf(list).getNextStartedActivity(), "M");

		// the overnight CA1885's cabins are those of the day it leaves, not of the next day, when it lands
		int customer = TestServer.post("register", "{\"organizationId\":3125}").getIntValue("CustomerId");
		// The search day is today plus 2, and this orders three passengers in CA1885's V cabin on
		// today plus 3, the day it lands; the departure day's V cabin must still show three seats
		// left.
		TestServer.post("domesticsubmitorder", "{\"customerId\":" + customer + ",\"flightCabinInfoList\":[{\"flightItem\":{\"flightNo\":"
				+ "\"CA1885\",\"orgDateTime\":\"" + LocalDate.now().plusDays(3) + " 22:40\"},\"cabinItem\":{\"code\":\"V\"}}],"
				+ "\"passengerList\":[{},{},{}]}"); // its 5折 seats that next day sold
		// Closing MU5101 makes the rows below it flight rows again, so the overnight flight can be
		// found by its text.
		Ui.first(list).findViewById(R.id.expand_list_icon).performClick(); // MU5101's cabins shut
		Ui.settle();
		View root = list.findViewById(R.id.flight_list), overnight = TestServer.find(root, "中国国航CA1885");
		// find returns the view holding the flight's text; climbing parents until one has an
		// expand icon gives the whole flight row.
		while (overnight.findViewById(R.id.expand_list_icon) == null) {
			overnight = (View) overnight.getParent();
		}
		TestServer.emptyReplies(); // first a reply without a body: a format error, not a crash
		overnight.findViewById(R.id.expand_list_icon).performClick();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.start();
		overnight.findViewById(R.id.expand_list_icon).performClick();
		// Settling inside the poll lays out the new cabin rows before each text search.
		TestServer.runUntil(() -> {
			Ui.settle();
			return TestServer.find(root, "5折经济舱") != null;
		});
		assertNotNull(TestServer.find(root, "剩余3张"));
	}

	/**
	 * Checks that the intent opens the order screen for MU5101 with the given cabin code, between
	 * the form's default cities 北京/BJS and 上海/SHH.
	 */
	private static void assertOrder(Intent order, String cabin) {
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("MU5101", ((DeomestcFlight) order.getSerializableExtra("flight")).getFlightNo());
		assertEquals(cabin, ((FlightCabin) order.getSerializableExtra("cabin")).getCode());
		FlightQueryTest.assertCity("北京", "BJS", order.getSerializableExtra("from"));
		FlightQueryTest.assertCity("上海", "SHH", order.getSerializableExtra("to"));
	}

	/** The row of the open flight's cabin i, when shown (the rows follow the flight's). */
	private static View cabin(FlightListActivity list, int i) {
		Ui.settle();
		// Child 0 is the expanded flight's own row, so cabin i is child 1 + i; this holds only
		// while the open flight is the first row shown.
		View row = ((ViewGroup) list.findViewById(R.id.flight_list)).getChildAt(1 + i);
		// A child without a book button is a flight row, so null means the cabins are not laid out
		// yet or i is past the last cabin.
		return row == null || row.findViewById(R.id.book_btn) == null ? null : row;
	}
}
