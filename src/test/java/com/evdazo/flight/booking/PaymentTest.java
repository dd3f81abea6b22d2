/*
 * Tests for paying a flight order booked through the form, checked on the result screen and in the
 * server's order status. pay() books, opens the payment page and presses pay, which starts a
 * browser page. It then hands back an OK result and opens the result screen that follows. The
 * outcome depends on the static PaymentGateway.paid flag, which the paid test sets and restores
 * itself. The third test uses TestServer.emptyReplies to check the error toasts.
 */
package com.evdazo.flight.booking;

import static com.evdazo.flight.TestServer.*;
import static com.evdazo.flight.booking.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.BrowserActivity;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.activity.PaymentSuccessActivity;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.server.FlightActions;
import com.evdazo.flight.server.PaymentGateway;
import com.evdazo.flight.util.DynamicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: paying a booked flight order through the payment page, then the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** Pays the order the form booked through the payment page; returns the result screen. */
	private static PaymentSuccessActivity pay() {
		login();
		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, bookThroughForm()).setup().get();
		pay.findViewById(R.id.btn_pay_payment).performClick();
		TestServer.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		// Hands the page back to the payment activity as if the customer came back from it with
		// OK.
		shadowOf(pay).receiveResult(page, Activity.RESULT_OK, null);
		TestServer.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(PaymentSuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
	}

	private static JSONObject order() {
		// The newest server order, which is the one pay() booked.
		return orders().getJSONArray("OrderList").getJSONObject(0);
	}

	@Test
	public void unpaidShowsFailureOffersToGoOnPayingAndTheOrderStaysUnpaid() {
		PaymentSuccessActivity done = pay();
		assertEquals("支付失败", text(done, R.id.payment_result_textView));
		// Status stays 100 when unpaid, against 120 once the gateway says paid.
		assertEquals(100, order().getIntValue("Status"));

		done.findViewById(R.id.look_order).performClick();
		Intent orders = shadowOf(done).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
		// Looking at the order goes to the main screen's member centre tab.
		assertEquals("member_center", orders.getStringExtra("tab"));
		assertEquals("继续支付", text(done, R.id.continue_order));
		done.findViewById(R.id.continue_order).performClick();
		assertEquals(PaymentActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// Continuing started only the payment page, nothing else.
		assertNull(shadowOf(done).getNextStartedActivity());
	}

	@Test
	public void emptyRepliesToTheOrderAndItsPaymentShowTheirErrors() {
		login();
		// Booked before replies are emptied, so this intent is still good for the payment page
		// below.
		Intent toPay = bookThroughForm();
		CreateOrderActivity form = orderForm(null);
		// From here on the server gives empty replies, so the submit and both payment calls fail.
		TestServer.emptyReplies();
		submit(form);
		TestServer.runUntil(() -> "订单提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast())); // the wallet's
		// The payment page already showed the same text on opening, so the toast is reset before
		// the second wait.
		ShadowToast.reset();
		pay.findViewById(R.id.btn_pay_payment).performClick();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed pay call starts no browser page.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void paidShowsSuccessAndFollowsTheFlight() {
		// Set inside try with finally so the flag is back to false for later tests even if pay()
		// throws.
		PaymentGateway.paid = true;
		PaymentSuccessActivity done;
		try {
			done = pay();
		} finally {
			PaymentGateway.paid = false;
		}
		assertEquals("支付成功", text(done, R.id.payment_result_textView));
		assertEquals(120, order().getIntValue("Status"));

		done.findViewById(R.id.continue_order).performClick();
		// On a paid order, continuing opens a dialog that offers to follow the flight.
		ShadowDialog.getLatestDialog().findViewById(R.id.foucus_btn).performClick();
		TestServer.runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The last follow request the server recorded must carry this flight, date, airports and
		// the passenger's mobile.
		JSONObject follow = FlightActions.follows.get(FlightActions.follows.size() - 1);
		assertEquals("MU5101 " + DAY + " PEK SHA 13800000001", follow.getString("flightNo") + " " + follow.getString("flyDate")
				+ " " + follow.getString("orgAirportCode") + " " + follow.getString("dstAirportCode") + " " + follow.getString("mobile"));
		// The follow is also stored on the device, read back through DynamicManager.
		FlightDynamicResultModel followed = DynamicManager.read(App.getCurrentApp(), true).get(0);
		assertEquals("MU5101 " + DAY, followed.getFlightNo() + " " + followed.getAttentionDate());

		done.findViewById(R.id.continue_order).performClick();
		// Continuing again only toasts that the flight is already followed.
		assertEquals(App.getCurrentApp().getString(R.string.has_focused_flight), ShadowToast.getTextOfLatestToast());
	}
}
