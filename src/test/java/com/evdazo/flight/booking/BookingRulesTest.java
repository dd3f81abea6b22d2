package com.evdazo.flight.booking;

import static com.evdazo.flight.booking.Booking.DAY;
import static com.evdazo.flight.booking.Booking.click;
import static com.evdazo.flight.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

	private static void save(View passenger, String toast) {
		passenger.findViewById(R.id.save_button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void pick(View passenger, int button, String item) {
		passenger.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestServer.runUntil(() -> Booking.find(dialog.getWindow().getDecorView(), item) != null);
		((View) Booking.find(dialog.getWindow().getDecorView(), item).getParent()).performClick();
	}

	@Test
	public void passengerFormRefusesBadNamesIdNumbersAndAges() {
		Booking.login();
		CreateOrderActivity form = Booking.orderForm();
		View passenger = form.findViewById(R.id.passengers_picker_view);
		EditText name = (EditText) passenger.findViewById(R.id.passenger_name_editText);
		EditText number = (EditText) passenger.findViewById(R.id.papers_number_editText);
		save(passenger, form.getString(R.string.please_input_passenger_name));
		name.setText("王五");
		number.setText(Booking.id(DAY.minusYears(30)).substring(0, 17) + "0");
		save(passenger, form.getString(R.string.certificate_number_is_wrong));
		pick(passenger, R.id.passenger_type_button, "儿童（2-12周岁）");
		number.setText(Booking.id(DAY.minusYears(12)));
		save(passenger, "儿童应该小于12周岁");
		number.setText(Booking.id(DAY.minusYears(1)));
		save(passenger, "儿童应该大于2周岁");
		pick(passenger, R.id.passenger_type_button, "婴儿（0-2岁）");
		save(passenger, form.getString(R.string.infant_name_must_be_format_n));
		name.setText("WANG/WU");
		passenger.findViewById(R.id.born_date_button).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(DAY.getYear() - 3, DAY.getMonthValue() - 1, DAY.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.runUntil(() -> !date.isShowing());
		save(passenger, "婴儿应该小于2周岁");
		assertEquals(0, Booking.friends().size());
	}

	@Test
	public void totalFollowsPassengersInsuranceAndPostAndTheServerAgrees() {
		Booking.login();
		Booking.friend("0", "张三", "13800000001", DAY.minusYears(30), null);
		Booking.friend("0", "张小", "13800000001", DAY.minusYears(6), null);
		Booking.friend("0", "ZHANG/XIAO", "13800000001", DAY.minusYears(1), null);
		Booking.friend("1", "李四", "13800000002", null, null);
		Booking.friend("2", "李四", "13800000002", null, "北京市东城区2号");
		CreateOrderActivity form = Booking.orderForm();
		// each with insurance 20: adult 560 + 180 taxes, child 570 + 60, infant 110
		click(form, R.id.passengers_picker_view, "张三");
		assertEquals("￥760", text(form, R.id.total_fee_textView));
		click(form, R.id.passengers_picker_view, "张小");
		click(form, R.id.passengers_picker_view, "ZHANG/XIAO");
		assertEquals("￥1540", text(form, R.id.total_fee_textView));
		form.findViewById(R.id.insurance_layout).performClick();
		assertEquals("￥1480", text(form, R.id.total_fee_textView));
		form.findViewById(R.id.need_post_layout).performClick();
		assertEquals("￥1495", text(form, R.id.total_fee_textView));

		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		OrderInfo order = (OrderInfo) shadowOf(form).getNextStartedActivity().getSerializableExtra("order_info");
		assertEquals(1495, order.getCustomerLeftShouldPay(), 0.001);
	}

	/** Submits with the cabin's adult price as the app last saw it, up to the price-change dialog; returns the form. */
	private static CreateOrderActivity submitAt(float adultPrice) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DeomestcFlight flight = Booking.flight("MU5101");
		flight.getCabin().get(0).setAdultPrice(adultPrice);
		CreateOrderActivity form = Booking.orderForm(Booking.bookIntent(CreateOrderActivity.class, flight, 0));
		click(form, R.id.passengers_picker_view, "张三");
		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return form;
	}

	@Test
	public void priceChangeIsConfirmedOrCancelled() {
		Booking.login();
		Booking.friend("0", "张三", "13800000001", DAY.minusYears(30), null);
		Booking.friend("1", "李四", "13800000002", null, null);
		// the fare fell (-1): confirm only, then payment
		CreateOrderActivity form = submitAt(600);
		AlertDialog fell = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("航班MU5101的价格有变动，订单总价由￥790变为￥760", shadowOf(fell).getMessage().toString());
		assertEquals(View.GONE, fell.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		fell.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.runUntil(() -> !fell.isShowing());
		assertEquals(PaymentActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// the fare rose (1): cancelling goes back to a new search
		form = submitAt(500);
		AlertDialog rose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("航班MU5101的价格有变动，订单总价由￥690变为￥760", shadowOf(rose).getMessage().toString());
		rose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.runUntil(() -> !rose.isShowing());
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, next.getBooleanExtra("recreate", false));
	}

	@Test
	public void soldOutCabinIsRefusedAndNothingIsKept() {
		Booking.login();
		Booking.friend("0", "张三", "13800000001", DAY.minusYears(30), null);
		Booking.friend("1", "李四", "13800000002", null, null);
		Booking.post("domesticsubmitorder", "{\"customerId\":" + Constants.customerId
				+ ",\"flightCabinInfoList\":[{\"flightItem\":{\"flightNo\":\"MU5101\",\"orgDateTime\":\"" + DAY
				+ " 07:00\"},\"cabinItem\":{\"code\":\"V\"}}],\"passengerList\":[{},{},{}]}");
		CreateOrderActivity form = Booking.orderForm();
		click(form, R.id.passengers_picker_view, "张三");
		form.findViewById(R.id.commit_button).performClick();
		TestServer.runUntil(() -> "该舱位余票不足（剩余0张），请选择其他舱位".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		assertEquals(0, new OneKeyOrderManager(form).getOneKeyOderList().size());
	}
}
