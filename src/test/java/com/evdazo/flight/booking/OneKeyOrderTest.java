package com.evdazo.flight.booking;

import static com.evdazo.flight.booking.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.OneKeyOrderActivity;
import com.evdazo.flight.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: an order booked through the form is kept and booked again from the one-key order list in one step. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOrderTest {

	@Test
	public void bookedOrderIsKeptAndBookedAgainInOneStep() {
		login();
		bookThroughForm();
		Intent longPress = bookIntent(OneKeyOrderActivity.class, flight("CA1501"), 0);
		OneKeyOrderActivity oneKey = Robolectric.buildActivity(OneKeyOrderActivity.class, longPress).setup().get();
		ListView list = (ListView) oneKey.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三（身）", text(row, R.id.passenger_textView));
		assertEquals(oneKey.getString(R.string.label_contact_person) + "李四", text(row, R.id.contact_person_textView));

		row.findViewById(R.id.order_button).performClick();
		TestServer.runUntil(() -> shadowOf(oneKey).peekNextStartedActivity() != null);
		assertEquals(PaymentActivity.class.getName(), shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, orders().getIntValue("DataCount"));
		assertEquals("CA1501", orders().getJSONArray("OrderList").getJSONObject(0).getJSONObject("FlightOrder").getString("FlightNo"));
	}
}
