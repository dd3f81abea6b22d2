/*
 * Tests for the order form with the whole passenger, contact and post-address flow. The first test
 * starts a customer with nothing saved, fills the open add forms, turns posting on, and checks the
 * total and the insurance note. It then submits and matches the payment intent's order against the
 * server's newest order. The second starts from saved friends, edits a passenger and a contact,
 * and deletes the address, contact and passenger. Each save waits until its add form closes, which
 * happens after the server has accepted the change. The asserts read the server's friend list
 * through friends().
 */
package com.evdazo.flight.booking;

import static com.evdazo.flight.TestServer.*;
import static com.evdazo.flight.booking.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
		login();
		CreateOrderActivity form = orderForm(null);
		View passenger = form.findViewById(R.id.passengers_picker_view), contact = form.findViewById(R.id.select_contact_person_layout),
				post = form.findViewById(R.id.post_info);
		// nothing saved: the add forms are open
		type(passenger, R.id.passenger_name_editText, "王五");
		// An ID number built from a 1985 birth date makes this passenger an adult.
		type(passenger, R.id.papers_number_editText, id(LocalDate.of(1985, 3, 12)));
		passenger.findViewById(R.id.save_button).performClick();
		// The add form closes only after the server has saved the passenger, so waiting on it
		// orders the next steps.
		TestServer.runUntil(() -> !passenger.findViewById(R.id.add_passenger_layout).isShown());
		type(contact, R.id.name_editText, "赵六");
		type(contact, R.id.phone_editText, "13900000000");
		contact.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !contact.findViewById(R.id.add_contact_view).isShown());

		// adult fare 560 + taxes 180 + insurance 20; posting adds the express fee 15
		assertEquals("￥760", text(form, R.id.total_fee_textView));
		post.findViewById(R.id.need_post_layout).performClick();
		type(post, R.id.name_editText, "赵六");
		type(post, R.id.phone_editText, "13900000000");
		type(post, R.id.address_editText, "上海市长宁区1号");
		post.findViewById(R.id.save_layout).performClick(); // not saved: for this order only
		post.findViewById(R.id.btn_save).performClick();
		// A saved or used address is listed as name followed by the address in full-width
		// brackets.
		TestServer.runUntil(() -> find(post, "赵六（上海市长宁区1号）") != null);
		// its first edit (save ticked) saves it, the next changes that saved one
		for (int i = 0; i < 2; i++) {
			post.findViewById(R.id.address_layout).findViewById(R.id.edit_button).performClick();
			post.findViewById(R.id.btn_save).performClick();
			TestServer.runUntil(() -> !post.findViewById(R.id.add_address_view).isShown());
		}
		// posting off and on again: the saved address is listed, the add form stays shut
		post.findViewById(R.id.not_need_post_layout).performClick();
		post.findViewById(R.id.need_post_layout).performClick();
		assertFalse(post.findViewById(R.id.add_address_view).isShown());
		// 760 plus the 15 express fee.
		assertEquals("￥775", text(form, R.id.total_fee_textView));

		form.findViewById(R.id.about_insurance_textView).performClick();
		// The insurance note dialog must state the 20 per passenger per segment behind the fare
		// totals.
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg), R.id.tv_msg).contains("每位乘客每航段20元"));
		// Dismissed so later dialog lookups don't find it.
		ShadowDialog.getLatestDialog().dismiss();

		// The passenger, the contact and the address saved in the loop make three friends.
		assertEquals(3, friends().size());
		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		OrderInfo order = (OrderInfo) pay.getSerializableExtra("order_info");
		assertEquals(775, order.getCustomerLeftShouldPay(), 0.001);
		// The payment intent's order id is the newest server order, index 0.
		assertEquals(order.getOrderId(), orders().getJSONArray("OrderList").getJSONObject(0).getLongValue("OrderId"));
	}

	@Test
	public void savedFriendsLoadAndAreEditedAndDeleted() {
		login();
		saveZhangAndLi();
		friend("2", "李四", "13800000002", null, "北京市东城区2号");
		CreateOrderActivity form = orderForm(null);
		View passenger = form.findViewById(R.id.passengers_picker_view), contact = form.findViewById(R.id.select_contact_person_layout),
				post = form.findViewById(R.id.post_info);
		click(form.findViewById(R.id.passengers_picker_view), "张三");
		// Editing is reached through the selected row, and the name change must reach the server's
		// first friend.
		passenger.findViewById(R.id.selected_passengers_tableLayout).findViewById(R.id.edit_button).performClick();
		type(passenger, R.id.passenger_name_editText, "张三丰");
		passenger.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !passenger.findViewById(R.id.add_passenger_layout).isShown());
		contact.findViewById(R.id.contacts_layout).findViewById(R.id.edit_button).performClick();
		type(contact, R.id.phone_editText, "13800000003");
		contact.findViewById(R.id.save_button).performClick();
		TestServer.runUntil(() -> !contact.findViewById(R.id.add_contact_view).isShown());
		// Index 0 is the edited passenger and index 1 the contact, in the order the server lists
		// them.
		assertEquals("张三丰", friends().getJSONObject(0).getString("FriendsName"));
		assertEquals("13800000003", friends().getJSONObject(1).getString("Mobile"));

		post.findViewById(R.id.need_post_layout).performClick();
		post.findViewById(R.id.address_layout).findViewById(R.id.edit_button).performClick();
		post.findViewById(R.id.btn_delete).performClick();
		confirm();
		TestServer.runUntil(() -> find(post, "李四（北京市东城区2号）") == null);
		// With its only address deleted, the post section reopens the add form.
		assertTrue(post.findViewById(R.id.add_address_view).isShown());
		contact.findViewById(R.id.contacts_layout).findViewById(R.id.edit_button).performClick();
		contact.findViewById(R.id.delete_btn).performClick();
		confirm();
		TestServer.runUntil(() -> find(contact, "李四") == null);
		View cell = (View) find(passenger.findViewById(R.id.passenger_picker), "张三丰").getParent();
		// A long click shows the delete button on the passenger cell.
		cell.findViewById(R.id.passenger_button).performLongClick();
		cell.findViewById(R.id.delete_button).performClick();
		confirm();
		// Deleting the last passenger reopens the add form, and the server keeps no friends at
		// all.
		TestServer.runUntil(() -> passenger.findViewById(R.id.add_passenger_layout).isShown());
		assertEquals(0, friends().size());
	}
}
