/*
 * Checks the member-centre order list under Robolectric: Backend creates accounts and orders
 * straight at TestServer, logs the customer in as the login screen would, and MemberCenterActivity
 * is then opened and driven through its ListView. The fields centre and list are set by open and
 * read by the orders, order and row helpers, so open must run first in each test. Rows are built
 * fresh with getView and a null convertView, so each read uses the adapter's current data.
 */
package com.evdazo.flight.member;

import static com.evdazo.flight.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.MemberCenterActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.util.CustomerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member centre tab: orders by page with pull to refresh, cancel, refund, pay and log out. The list's
 * positions: 0 the pull header, 1 the account row, 2.. the orders (newest first).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
	private MemberCenterActivity centre;
	private ListView list;

	@Before
	public void startServer() {
		TestServer.start();
	}

	@Test
	public void ordersComeFivePerPageWithMoreAndPullToRefresh() {
		int id = Backend.register("13900000201", "pw0201");
		// Six orders, one more than a page, so the first load shows five and leaves the load-more
		// row visible.
		long[] booked = new long[6];
		for (int i = 0; i < 6; i++) {
			booked[i] = Backend.book(id, 40, "乘客" + i).getLongValue("OrderId");
		}
		open("13900000201", "pw0201");
		TestServer.runUntil(() -> orders() == 5);
		// Newest first: position 2 holds the last order booked.
		assertEquals(booked[5], order(2).OrderId);
		View more = centre.findViewById(R.id.load_more_layout);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestServer.runUntil(() -> orders() == 6);
		// Positions 2 to 7 now hold all six orders, so position 7 is the oldest, booked[0]; with
		// nothing left the load-more row hides.
		assertEquals(booked[0], order(7).OrderId);
		assertEquals(View.GONE, more.getVisibility());

		long newest = Backend.book(id, 40, "乘客6").getLongValue("OrderId");
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y coordinate that also serves as the event's time offset
		// from t; dragging from y 10 down to 900 pulls the list far enough to refresh.
		int[][] pull = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } };
		for (int[] e : pull) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 50, e[1], 0));
		}
		// A refresh starts again from the first page: five orders with the seventh booking on top
		// and load more shown again.
		TestServer.runUntil(() -> orders() == 5 && order(2).OrderId == newest);
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void cancelAnUnpaidOrder() {
		int id = Backend.register("13900000202", "pw0202");
		Backend.book(id, 41, "张三");
		open("13900000202", "pw0202");
		TestServer.runUntil(() -> orders() == 1);
		row(2).findViewById(R.id.cancel_btn).performClick();
		// Confirms in the dialog; the wait is for the row's order to reach status 130.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
		TestServer.runUntil(() -> order(2).Status == 130);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		View row = row(2);
		TestServer.imageColour(row.findViewById(R.id.order_flight_log)); // the airline's logo
		assertEquals("取消成功", text(row, R.id.order_success_prompt));
		assertEquals(View.GONE, row.findViewById(R.id.cancel_btn).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.pay_btn).getVisibility());
	}

	@Test
	public void refundTheChosenTicketsOfAPaidOrder() {
		int id = Backend.register("13900000203", "pw0203");
		// Two passengers on one paid order, so one ticket can be refunded while the other stays.
		Backend.pay(id, Backend.book(id, 42, "张三", "李四"));
		open("13900000203", "pw0203");
		TestServer.runUntil(() -> orders() == 1);
		row(2).findViewById(R.id.pay_btn).performClick();
		// With no passenger chosen the refund is refused with a toast and nothing is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.refund_btn).performClick();
		assertEquals("请选择要退票的乘机人", ShadowToast.getTextOfLatestToast());

		row(2).findViewById(R.id.pay_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView passengers = (ListView) dialog.findViewById(R.id.listView);
		// Clicking the first passenger's row chooses that ticket for refund.
		passengers.getAdapter().getView(0, null, passengers).performClick();
		dialog.findViewById(R.id.refund_btn).performClick();
		TestServer.runUntil(() -> order(2).Status == 122);
		assertEquals("退票申请已提交", ShadowToast.getTextOfLatestToast());
		View row = row(2);
		assertEquals("部分退票", text(row, R.id.order_success_prompt));
		TableLayout table = (TableLayout) row.findViewById(R.id.contact_layout);
		// The contact table's rows follow the passenger order: the first refunded, the second
		// untouched.
		assertEquals("已申请退票", text(table.getChildAt(0), R.id.refund_ticket_status));
		assertEquals("正常", text(table.getChildAt(1), R.id.refund_ticket_status));
		assertEquals("退票", text(row, R.id.pay_btn)); // the other ticket can still be refunded
		assertEquals(View.VISIBLE, row.findViewById(R.id.pay_btn).getVisibility());
		// its dialog: the refunded passenger's row cannot be chosen, and reused for the other passenger it can
		row.findViewById(R.id.pay_btn).performClick();
		passengers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The refunded passenger's row is disabled; passing that view as convertView for the
		// second passenger checks that the adapter enables it again.
		View reused = passengers.getAdapter().getView(0, null, passengers);
		assertFalse(reused.isEnabled());
		assertTrue(passengers.getAdapter().getView(1, reused, passengers).isEnabled());
	}

	@Test
	public void aRowsButtonPaysAnUnpaidOrderRefundsAPaidOneAndPaysACardOrder() {
		int id = Backend.register("13900000204", "pw0204");
		Backend.pay(id, Backend.book(id, 43, "张三"));
		JSONObject unpaid = Backend.book(id, 43, "李四");
		// orderId 0 with productId 1 makes a card order; as the newest it sits at position 2,
		// above the unpaid order at 3 and the paid one at 4.
		TestServer.post("orderpay", "{\"customerId\":" + id
				+ ",\"orderId\":0,\"productId\":1,\"payType\":2,\"aliPayType\":0,\"applyAmount\":99}");
		open("13900000204", "pw0204");
		TestServer.runUntil(() -> orders() == 3);

		assertEquals("支付", text(row(2), R.id.pay_btn_b));
		// A card order's row uses the separate pay_btn_b button, which opens the card checkout
		// with the order's id.
		row(2).findViewById(R.id.pay_btn_b).performClick();
		Intent card = shadowOf(centre).getNextStartedActivity();
		assertEquals(PromotionCardPaymentActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(order(2).OrderId, card.getLongExtra("orderId", 0));

		assertEquals("支付", text(row(3), R.id.pay_btn));
		row(3).findViewById(R.id.pay_btn).performClick();
		Intent pay = shadowOf(centre).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.getLongValue("OrderId"), ((OrderInfo) pay.getSerializableExtra("order_info")).OrderId);

		assertEquals("退票", text(row(4), R.id.pay_btn));
		row(4).findViewById(R.id.pay_btn).performClick();
		// A paid order's button opens the refund dialog instead of starting a screen.
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertEquals("退票申请", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_textView)).getText().toString());
	}

	@Test
	public void logOutClearsTheSavedCustomer() {
		Backend.register("13900000205", "pw0205");
		open("13900000205", "pw0205");
		// Checked with no wait, since loginAs already saved the customer.
		assertTrue(CustomerUtil.getSavedCustomer(centre) != null);
		TestServer.runUntil(() -> list.getAdapter().getItem(1) != null);
		TextView button = (TextView) row(1).findViewById(R.id.customer_btn);
		assertEquals("退出登录", button.getText().toString());
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
		// Confirming logs out at once: the id is zero in Constants and the preferences, no
		// customer is saved, and the centre finishes.
		assertEquals(0, Constants.customerId);
		assertEquals(0, App.getPreferenceManager().getCustomerId(0));
		assertNull(CustomerUtil.getSavedCustomer(centre));
		assertTrue(centre.isFinishing());
	}

	/** Logs the customer in and opens the tab with the Intent MainActivity gives it. */
	private void open(String mobile, String password) {
		Backend.loginAs(mobile, password);
		centre = Robolectric.buildActivity(MemberCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class)).setup().get();
		list = (ListView) centre.findViewById(R.id.list_order);
	}

	private int orders() {
		// Subtracts the three positions that are not orders, the pull header and account row among
		// them; five orders give a count of 8.
		return list.getAdapter().getCount() - 3;
	}

	private OrderInfo order(int position) {
		// Takes a raw list position, so the first order is order(2).
		return (OrderInfo) list.getAdapter().getItem(position);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
