package com.evdazo.flight.booking;

import static com.evdazo.flight.booking.Booking.click;
import static com.evdazo.flight.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.model.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the order form, from a customer with nothing saved to the submitted order and payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

	@Test
	public void newCustomerAddsPassengerContactAndAddressThenSubmits() {
		Booking.login();
		CreateOrderActivity form = Booking.orderForm();
		View passenger = form.findViewById(R.id.passengers_picker_view), contact = form.findViewById(R.id.select_contact_person_layout),
				post = form.findViewById(R.id.post_info);
		// nothing saved: the add forms are open
		((EditText) passenger.findViewById(R.id.passenger_name_editText)).setText("王五");
		((EditText) passenger.findViewById(R.id.papers_number_editText)).setText(Booking.id("19850312"));
		passenger.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !passenger.findViewById(R.id.add_passenger_layout).isShown());
		((EditText) contact.findViewById(R.id.name_editText)).setText("赵六");
		((EditText) contact.findViewById(R.id.phone_editText)).setText("13900000000");
		contact.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !contact.findViewById(R.id.add_contact_view).isShown());

		// adult fare 560 + taxes 180 + insurance 20; posting adds the express fee 15
		assertEquals("￥760", text(form, R.id.total_fee_textView));
		post.findViewById(R.id.need_post_layout).performClick();
		((EditText) post.findViewById(R.id.name_editText)).setText("赵六");
		((EditText) post.findViewById(R.id.phone_editText)).setText("13900000000");
		((EditText) post.findViewById(R.id.address_editText)).setText("上海市长宁区1号");
		post.findViewById(R.id.btn_save).performClick();
		TestServer.runUntil(() -> Booking.find(post, "赵六（上海市长宁区1号）") != null);
		assertEquals("￥775", text(form, R.id.total_fee_textView));

		form.findViewById(R.id.about_insurance_textView).performClick();
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg), R.id.tv_msg).contains("每位乘客每航段20元"));
		ShadowDialog.getLatestDialog().dismiss();

		JSONArray saved = Booking.post("getfriend", "{\"customerId\":" + Constants.customerId + "}").getJSONArray("Friends");
		assertEquals(3, saved.size());
		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		OrderInfo order = (OrderInfo) pay.getSerializableExtra("order_info");
		assertEquals(775, order.getCustomerLeftShouldPay(), 0.001);
		JSONObject kept = Booking.post("getorders", "{\"customerId\":" + Constants.customerId + "}").getJSONArray("OrderList").getJSONObject(0);
		assertEquals(order.getOrderId(), kept.getLongValue("OrderId"));
		assertEquals("王五", kept.getJSONObject("FlightOrder").getJSONArray("FlightOrderDetailList").getJSONObject(0).getString("PassengerName"));
		assertTrue(form.isFinishing());
	}
}
