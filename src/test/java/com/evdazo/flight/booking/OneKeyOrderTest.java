/*
 * Tests for one-key orders: a booking made through the form is kept, and can be booked again from
 * the one-key list. The manager trims what it keeps. The first test books with bookThroughForm,
 * opens the one-key screen for another flight and orders from the only row. The server's order
 * list then holds both orders, newest first. The second test feeds OneKeyOrderManager directly and
 * reads back what it kept and in what order.
 */
package com.evdazo.flight.booking;

import static com.evdazo.flight.TestServer.*;
import static com.evdazo.flight.booking.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdazo.flight.App;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.OneKeyOrderActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.model.OneKeyOrder;
import com.evdazo.flight.util.OneKeyOrderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: an order booked through the form is kept and booked again from the one-key order list in one step. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOrderTest {

	@Test
	public void bookedOrderIsKeptAndBookedAgainInOneStep() {
		login();
		// The form booking both places a server order and keeps a one-key order, which the list
		// below shows.
		bookThroughForm();
		// The screen is opened for CA1501, a flight other than the one first booked, so the
		// one-step order books that flight with the kept passengers.
		Intent longPress = bookIntent(OneKeyOrderActivity.class, flight("CA1501"), 0);
		OneKeyOrderActivity oneKey = Robolectric.buildActivity(OneKeyOrderActivity.class, longPress).setup().get();
		ListView list = (ListView) oneKey.findViewById(R.id.listView);
		// Exactly one row: the order just booked.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三（身）", text(row, R.id.passenger_textView));
		assertEquals(oneKey.getString(R.string.label_contact_person) + "李四", text(row, R.id.contact_person_textView));

		row.findViewById(R.id.order_button).performClick();
		// The order button contacts the server, so it waits until the payment page is started.
		TestServer.runUntil(() -> shadowOf(oneKey).peekNextStartedActivity() != null);
		assertEquals(PaymentActivity.class.getName(), shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
		// Two server orders now, and the newest, at index 0, is the CA1501 one.
		assertEquals(2, orders().getIntValue("DataCount"));
		assertEquals("CA1501", orders().getJSONArray("OrderList").getJSONObject(0).getJSONObject("FlightOrder").getString("FlightNo"));
	}

	/** Only history is trimmed, to the newest five: a saved one-key setting stays however many orders follow it. */
	@Test
	public void sevenOrdersKeepFiveInHistoryAndTheSetting() {
		login();
		OneKeyOrderManager manager = new OneKeyOrderManager(App.getCurrentApp());
		// The setting is added first, so it is the oldest entry and the likeliest to be dropped if
		// setting entries were trimmed too.
		manager.addOrUpdateOneKeyOrder(order("设置", true));
		for (int i = 1; i <= 7; i++) {
			manager.addOrUpdateOneKeyOrder(order("历史" + i, false));
		}
		List<String> kept = new ArrayList<String>();
		for (OneKeyOrder o : manager.getOneKeyOderList()) {
			kept.add(o.getContackPerson().getFriendsName() + (o.isOnkeyOrderSetting() ? "*" : ""));
		}
		// Newest first: history 1 and 2 are dropped to keep five (7 down to 3), while the older
		// setting is kept last and marked with "*".
		assertEquals(Arrays.asList("历史7", "历史6", "历史5", "历史4", "历史3", "设置*"), kept);
	}

	/**
	 * The contact's name also fills the fourth argument. The last argument is the setting flag
	 * that isOnkeyOrderSetting reads back.
	 */
	private static OneKeyOrder order(String contact, boolean setting) {
		Friend person = new Friend();
		person.setFriendsName(contact);
		return new OneKeyOrder(person, null, new ArrayList<Friend>(), contact, false, setting);
	}
}
