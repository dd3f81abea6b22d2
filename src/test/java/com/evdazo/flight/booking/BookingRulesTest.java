/*
 * Robolectric tests drive the flight order form against the in-process test server, using the
 * booking helpers to log in, save friends, open the form and type into it. They check the
 * passenger refusals, the total fee, the price-change dialog and a refused submit. Each step
 * clicks a view, then waits with runUntil for the server round trip before asserting. The asserts
 * read the latest toast or dialog, the started activity, or the server's stored friends and
 * orders. The toast and dialog shadows hold the latest one shown, so the tests compare against the
 * one seen before a step rather than only checking that one exists.
 */
package com.evdazo.flight.booking;

import static com.evdazo.flight.TestServer.*;
import static com.evdazo.flight.booking.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.util.OneKeyOrderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the booking jobs rest on: the passenger checks, the total, the price-change answers, a server refusal. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

	/**
	 * Asserts right after the click with no runUntil, so it only fits refusals whose toast appears
	 * during the click itself. A save that waits on the server would leave an older toast to
	 * compare against.
	 */
	private static void save(View passenger, String toast) {
		passenger.findViewById(R.id.save_button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The chooser list may be filled after the dialog opens, so it waits until the item text is
	 * found. It then clicks the text's parent, the row, not the text view.
	 */
	private static void pickType(View passenger, String item) {
		passenger.findViewById(R.id.passenger_type_button).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TestServer.runUntil(() -> find(dialog, item) != null);
		((View) find(dialog, item).getParent()).performClick();
	}

	@Test
	public void passengerFormRefusesBadNamesIdNumbersAndAges() {
		login();
		// A null intent leaves the booking to the orderForm helper's default; submitAt below
		// passes its own.
		CreateOrderActivity form = orderForm(null);
		View p = form.findViewById(R.id.passengers_picker_view);
		// With nothing typed, the empty name is the first thing refused.
		save(p, form.getString(R.string.please_input_passenger_name));
		type(p, R.id.passenger_name_editText, "王五");
		String adult = id(DAY.minusYears(30)); // with a wrong check character (a right "0" on some days)
		// Keeps the first 17 characters and swaps the last for one that surely differs. If the
		// right check character is "0" it appends "1", otherwise "0", so the number is wrong on
		// every day.
		type(p, R.id.papers_number_editText, adult.substring(0, 17) + (adult.endsWith("0") ? "1" : "0"));
		save(p, form.getString(R.string.certificate_number_is_wrong));
		// A child exactly 12 years old is refused as not under 12, and a one-year-old as not over
		// 2, so both ends of the range are tested.
		pickType(p, "儿童（2-12周岁）");
		type(p, R.id.papers_number_editText, id(DAY.minusYears(12)));
		save(p, "儿童应该小于12周岁");
		type(p, R.id.papers_number_editText, id(DAY.minusYears(1)));
		save(p, "儿童应该大于2周岁");
		pickType(p, "婴儿（0-2岁）");
		// The infant still has the Chinese name from above, which the infant rule refuses until a
		// slash-separated name is typed.
		save(p, form.getString(R.string.infant_name_must_be_format_n));
		type(p, R.id.passenger_name_editText, "WANG/WU");
		p.findViewById(R.id.born_date_button).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months run from 0, hence the minus one; this sets a birth date three
		// years before DAY.
		date.updateDate(DAY.getYear() - 3, DAY.getMonthValue() - 1, DAY.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picked date is applied once the dialog closes, so it waits for that before saving.
		TestServer.runUntil(() -> !date.isShowing());
		save(p, "婴儿应该小于2周岁");
		// None of the refused saves reached the server, so no friend exists.
		assertEquals(0, friends().size());
	}

	/**
	 * Nine saved adults fill the order, and a tenth added through the form is saved as a friend.
	 * It is left unselected, so the total stays at nine fares and a toast gives the nine-passenger
	 * limit.
	 */
	@Test
	public void aPassengerAddedPastNineIsSavedButNotSelected() {
		login();
		for (int i = 1; i <= 9; i++) {
			// Birth dates of 21 to 29 years before DAY make all nine adults.
			friend("0", "乘客" + i, "13800000001", DAY.minusYears(20 + i), null);
		}
		CreateOrderActivity form = orderForm(null);
		View p = form.findViewById(R.id.passengers_picker_view);
		for (int i = 1; i <= 9; i++) {
			click(p, "乘客" + i);
		}
		p.findViewById(R.id.add_new_passener_button).performClick();
		type(p, R.id.passenger_name_editText, "王五");
		type(p, R.id.papers_number_editText, id(DAY.minusYears(40)));
		p.findViewById(R.id.save_button).performClick();
		// The add form closing shows the server accepted the tenth passenger.
		TestServer.runUntil(() -> !p.findViewById(R.id.add_passenger_layout).isShown());
		// 9 × 760 = 6840, the tenth passenger being left out of the total.
		assertEquals("￥6840", text(form, R.id.total_fee_textView)); // 9 adults at 760
		assertEquals(form.getString(R.string.single_bill_passengers_number_cannot_bigger_than_nine), ShadowToast.getTextOfLatestToast());
		assertEquals(10, friends().size());
	}

	@Test
	public void totalFollowsPassengersInsuranceAndPostAndTheServerAgrees() {
		login();
		saveZhangAndLi();
		friend("0", "张小", "13800000001", DAY.minusYears(6), null);
		friend("0", "ZHANG/XIAO", "13800000001", DAY.minusYears(1), null);
		// This friend carries an address, which gives the post section a saved address when
		// posting is switched on below.
		friend("2", "李四", "13800000002", null, "北京市东城区2号");
		CreateOrderActivity form = orderForm(null);
		// each with insurance 20: adult 560 + 180 taxes, child 570 + 60, infant 110
		click(form.findViewById(R.id.passengers_picker_view), "张三");
		// One adult: 560 + 180 + 20 = 760.
		assertEquals("￥760", text(form, R.id.total_fee_textView));
		click(form.findViewById(R.id.passengers_picker_view), "张小");
		click(form.findViewById(R.id.passengers_picker_view), "ZHANG/XIAO");
		// Adding a child, 570 + 60 + 20 = 650, and an infant, 110 + 20 = 130, gives 760 + 650 +
		// 130 = 1540.
		assertEquals("￥1540", text(form, R.id.total_fee_textView));
		form.findViewById(R.id.insurance_layout).performClick();
		// The click turns insurance off for all three, taking off 3 × 20 = 60 and leaving 1480.
		assertEquals("￥1480", text(form, R.id.total_fee_textView));
		form.findViewById(R.id.need_post_layout).performClick();
		// Posting adds the 15 express fee: 1495.
		assertEquals("￥1495", text(form, R.id.total_fee_textView));

		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		OrderInfo order = (OrderInfo) shadowOf(form).getNextStartedActivity().getSerializableExtra("order_info");
		// The order the server built, passed on as "order_info", must charge the same 1495 the
		// form showed.
		assertEquals(1495, order.getCustomerLeftShouldPay(), 0.001);
	}

	/** Submits at the adult fare the app last saw, up to the price-change dialog; returns the form. */
	private static CreateOrderActivity submitAt(float adultPrice) {
		// Kept so the wait below needs a new dialog, not one left from an earlier submit.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DeomestcFlight flight = flight("MU5101");
		// Sets the fare the app thinks it saw, so the server's fare of 560 reads as a price
		// change.
		flight.getCabin().get(0).setAdultPrice(adultPrice);
		CreateOrderActivity form = orderForm(bookIntent(CreateOrderActivity.class, flight, 0));
		submit(form);
		// A ProgressDialog is also an AlertDialog, so it is skipped, leaving the wait for the
		// price-change dialog itself.
		TestServer.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// The old total is the given fare plus 190, cut to an int. For 600 that reads 790 becoming
		// 760, and for 500, 690 becoming 760.
		assertEquals("航班MU5101的价格有变动，订单总价由￥" + (int) (adultPrice + 190) + "变为￥760",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return form;
	}

	/**
	 * Clicks the given dialog button and waits for the dialog to close before taking the next
	 * started activity, which may be null if none was started.
	 */
	private static Intent answer(CreateOrderActivity form, int button) {
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((AlertDialog) dialog).getButton(button).performClick();
		TestServer.runUntil(() -> !dialog.isShowing());
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void priceChangeIsConfirmedOrCancelled() {
		login();
		saveZhangAndLi();
		// the fare fell (-1): confirm only, then payment
		CreateOrderActivity form = submitAt(600);
		// A lower price offers no cancel: the negative button is gone and the positive one leads
		// to payment.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(PaymentActivity.class.getName(), answer(form, DialogInterface.BUTTON_POSITIVE).getComponent().getClassName());
		// the fare rose (1): cancelling goes back to a new search
		Intent next = answer(submitAt(500), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("recreate", false));
	}

	@Test
	public void soldOutCabinIsRefusedAndNothingIsKept() {
		login();
		saveZhangAndLi();
		// Posts a submit-order request for three passengers on MU5101, cabin V, on DAY straight to
		// the server, so the form's own submit below is refused with no tickets left.
		post("domesticsubmitorder", "{\"customerId\":" + Constants.customerId + ",\"flightCabinInfoList\":[{\"flightItem\":"
				+ "{\"flightNo\":\"MU5101\",\"orgDateTime\":\"" + DAY + " 07:00\"},\"cabinItem\":{\"code\":\"V\"}}],\"passengerList\":[{},{},{}]}");
		CreateOrderActivity form = orderForm(null);
		submit(form);
		// The refusal arrives after the server replies, so it waits for that exact toast.
		TestServer.runUntil(() -> "该舱位余票不足（剩余0张），请选择其他舱位".equals(ShadowToast.getTextOfLatestToast()));
		// A refused order starts nothing, keeps the form open and adds no one-key order.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		assertEquals(0, new OneKeyOrderManager(form).getOneKeyOderList().size());
	}
}
