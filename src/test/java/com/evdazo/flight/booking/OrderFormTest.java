package com.evdazo.flight.booking;

import static com.evdazo.flight.booking.Booking.click;
import static com.evdazo.flight.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import java.time.LocalDate;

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
		((EditText) passenger.findViewById(R.id.papers_number_editText)).setText(Booking.id(LocalDate.of(1985, 3, 12)));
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

		assertEquals(3, Booking.friends().size());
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

	@Test
	public void savedFriendsLoadAndAreEditedAndDeleted() {
		Booking.login();
		Booking.friend("0", "张三", "13800000001", LocalDate.of(1985, 3, 12), null);
		Booking.friend("1", "李四", "13800000002", null, null);
		Booking.friend("2", "李四", "13800000002", null, "北京市东城区2号");
		CreateOrderActivity form = Booking.orderForm();
		View passenger = form.findViewById(R.id.passengers_picker_view), contact = form.findViewById(R.id.select_contact_person_layout),
				post = form.findViewById(R.id.post_info);
		click(form, R.id.passengers_picker_view, "张三");
		passenger.findViewById(R.id.selected_passengers_tableLayout).findViewById(R.id.edit_button).performClick();
		((EditText) passenger.findViewById(R.id.passenger_name_editText)).setText("张三丰");
		passenger.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !passenger.findViewById(R.id.add_passenger_layout).isShown());
		contact.findViewById(R.id.contacts_layout).findViewById(R.id.edit_button).performClick();
		((EditText) contact.findViewById(R.id.phone_editText)).setText("13800000003");
		contact.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> Booking.find(contact, "13800000003") != null && !contact.findViewById(R.id.add_contact_view).isShown());
		assertEquals("张三丰 李四 13800000003", Booking.friends().getJSONObject(0).getString("FriendsName") + " "
				+ Booking.friends().getJSONObject(1).getString("FriendsName") + " " + Booking.friends().getJSONObject(1).getString("Mobile"));

		post.findViewById(R.id.need_post_layout).performClick();
		post.findViewById(R.id.address_layout).findViewById(R.id.edit_button).performClick();
		post.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
		TestServer.runUntil(() -> Booking.find(post, "李四（北京市东城区2号）") == null);
		contact.findViewById(R.id.contacts_layout).findViewById(R.id.edit_button).performClick();
		contact.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
		TestServer.runUntil(() -> Booking.find(contact, "李四") == null);
		View cell = (View) Booking.find(passenger.findViewById(R.id.passenger_picker), "张三丰").getParent();
		cell.findViewById(R.id.passenger_button).performLongClick();
		cell.findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positve).performClick();
		TestServer.runUntil(() -> passenger.findViewById(R.id.add_passenger_layout).isShown());
		assertEquals(0, Booking.friends().size());
	}
}
