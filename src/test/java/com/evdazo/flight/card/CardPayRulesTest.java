/*
 * Tests for the card checkout's pay ways and the inputs it refuses. It pays from the wallet, a
 * saved credit card, the payment app or a browser page, all against the in-process server. The
 * static flags PaymentGateway.paid and MobileSecurePayer.resultStatus decide whether an outside
 * payment counts as paid. Each test may change them, and the @After method sets both back. Every
 * test registers a fresh customer, and several read the member centre's order list to see which
 * orders ended up paid.
 */
package com.evdazo.flight.card;

import static com.evdazo.flight.card.Cards.click;
import static com.evdazo.flight.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.BrowserActivity;
import com.evdazo.flight.activity.MemberCenterActivity;
import com.evdazo.flight.activity.PromotionCardActivity;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.activity.PromotionCardPaymentSuccessActivity;
import com.evdazo.flight.adapter.OrdersListAdapter;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.server.PaymentGateway;
import com.evdazo.flight.util.alipay.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The checkout's pay ways, the inputs it refuses and the unpaid answer of the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CardPayRulesTest {

	/**
	 * Puts both flags back to their unpaid values after each test, so a test that set them does
	 * not leak into the next.
	 */
	@After
	public void resetPaymentStandIns() {
		PaymentGateway.paid = false;
		// With 6001 the payment app reports that the user cancelled, as the cancel test below
		// expects; 9000 lets it go on.
		MobileSecurePayer.resultStatus = "6001";
	}

	@Test
	public void refusesNoPayWayAnEmptyOrShortWalletAndAPastExpiry() {
		TestServer.start();
		int customer = Cards.quickRegister(null);
		PromotionCardPaymentActivity pay = Cards.checkout(Cards.cardList(), 3, false); // ￥520, a new customer's wallet ￥0
		// With no pay way chosen, checkout refuses.
		click(pay, R.id.btn_pay_promotion_card);
		assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.money_bag_layout_promotion_card);
		// A new customer's wallet is 0, so choosing it is refused at once.
		assertEquals("您的钱包余额为0,请选择其他支付方式!", ShadowToast.getTextOfLatestToast());
		CustomerActions.topUp(customer, 300);
		pay = Cards.checkout(Cards.cardList(), 3, false);
		click(pay, R.id.btn_pay_promotion_card);
		// After the top-up, 300 is still short of card 3's 520.
		assertEquals("您的钱包余额不足,请选择其他支付方式!", ShadowToast.getTextOfLatestToast());

		Calendar month = Calendar.getInstance();
		// A four-digit year, a dash and a two-digit month; "<" reuses the same Calendar argument.
		String thisMonth = String.format("%tY-%<tm", month);
		month.add(Calendar.MONTH, -1);
		click(pay, R.id.usedable_time_btn_promotion_card);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the picker posted to the main looper before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入今天以后正确的有效期限", ShadowToast.getTextOfLatestToast());
		// A past month is refused and leaves the expiry button empty.
		assertEquals("", text(pay, R.id.usedable_time_btn_promotion_card));
		click(pay, R.id.usedable_time_btn_promotion_card);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(thisMonth, text(pay, R.id.usedable_time_btn_promotion_card));
		// None of the refused steps started a screen.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void savedCardNeedsItsLastFourAndPaysOnlyWhenTheGatewayHasBeenPaid() {
		TestServer.start();
		int customer = Cards.quickRegister(null);
		CustomerActions.addCard(customer, "工商银行信用卡", 227, "1111");
		CustomerActions.addCard(customer, "招商银行信用卡", 233, "1234");
		// The third argument set to true opens the checkout on the credit card way, which the two
		// saved cards feed.
		PromotionCardPaymentActivity pay = Cards.checkout(Cards.cardList(), 3, true); // ￥520 on the card, the wallet being empty
		click(pay, R.id.show_layout);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(pay, R.id.creditcard_layout_promotion_card);
		click(pay, R.id.fast_payment_card_long_promotion_card);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// the chooser asks for the cards again; the customer picks once they are in
		TestServer.runUntil(() -> ShadowDialog.getLatestDialog() != chooser && !ShadowDialog.getLatestDialog().isShowing());
		ListView banks = chooser.findViewById(R.id.listView);
		// Row 1 is the second saved card, whose last four are 1234.
		banks.getAdapter().getView(1, null, banks).performClick();
		assertEquals("招商银行信用卡", text(pay, R.id.fast_payment_card_long_promotion_card));
		EditText last4 = pay.findViewById(R.id.input_four_editText_promotion_card);
		click(pay, R.id.btn_pay_promotion_card);
		// An empty last four is asked for and a three-digit one refused before any server call. A
		// full four that doesn't match the chosen card is refused only after the server replies,
		// hence the wait.
		assertEquals("请输入信用卡后四位", ShadowToast.getTextOfLatestToast());
		last4.setText("123");
		click(pay, R.id.btn_pay_promotion_card);
		assertEquals("信用卡后四位输入错误", ShadowToast.getTextOfLatestToast());
		last4.setText("1111");
		click(pay, R.id.btn_pay_promotion_card);
		TestServer.runUntil(() -> "信用卡后四位不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());

		last4.setText("1234");
		click(pay, R.id.btn_pay_promotion_card);
		// With the gateway unpaid, even the right last four lead to the result with paySuccess
		// false.
		Intent unpaid = Cards.next(pay);
		assertFalse(unpaid.getBooleanExtra("paySuccess", true));

		PaymentGateway.paid = true;
		pay = Cards.checkout(Cards.cardList(), 3, true);
		click(pay, R.id.creditcard_layout_promotion_card);
		((EditText) pay.findViewById(R.id.input_four_editText_promotion_card)).setText("1111");
		click(pay, R.id.btn_pay_promotion_card);
		assertTrue(Cards.next(pay).getBooleanExtra("paySuccess", false));
		OrdersListAdapter orders = memberCentreOrders();
		// The member centre now shows an empty wallet. The newest order, row 1, is paid, and the
		// unpaid order from before, row 2, still offers to pay.
		assertEquals("￥0", text(orders.getView(0, null, null), R.id.money_remain));
		assertEquals("已支付", text(orders.getView(1, null, null), R.id.pay_btn_b));
		assertEquals("支付", text(orders.getView(2, null, null), R.id.pay_btn_b));
	}

	@Test
	public void paymentAppCancelledStaysAndPaidGoesToTheResult() throws Exception {
		TestServer.start();
		Cards.quickRegister(null);
		PromotionCardPaymentActivity pay = Cards.checkout(Cards.cardList(), 0, false);
		// Sets the private flag by reflection so checkout takes the payment app path instead of
		// the browser page.
		java.lang.reflect.Field app = PromotionCardPaymentActivity.class.getDeclaredField("hasAliClient");
		app.setAccessible(true);
		app.setBoolean(pay, true); // the payment app is installed
		click(pay, R.id.money_bag_layout_promotion_card);
		click(pay, R.id.alipay_payment_layout_promotion_card);
		click(pay, R.id.btn_pay_promotion_card);
		// With resultStatus still 6001 the payment app reports a cancel: a failure toast, and
		// checkout stays open.
		TestServer.runUntil(() -> "支付失败：用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());

		MobileSecurePayer.resultStatus = "9000";
		PaymentGateway.paid = true;
		click(pay, R.id.btn_pay_promotion_card);
		// The same checkout pays once the app returns 9000 and the gateway is paid.
		assertTrue(Cards.next(pay).getBooleanExtra("paySuccess", false));
	}

	@Test
	public void browserPageUnpaidFailsAndRepayKeepsTheOrderFromTheMemberCentre() {
		TestServer.start();
		Cards.quickRegister(null);
		PromotionCardPaymentActivity pay = Cards.checkout(Cards.cardList(), 1, false);
		click(pay, R.id.money_bag_layout_promotion_card);
		click(pay, R.id.alipay_payment_layout_promotion_card);
		click(pay, R.id.btn_pay_promotion_card);
		Intent page = Cards.next(pay);
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		// The browser page loads its HTML as data, which must show card 1's price of 149.
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
		assertTrue(shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("金额：￥149"));
		shadowOf(pay).receiveResult(page, Activity.RESULT_OK, null);
		// Returning OK from the page while the gateway is unpaid gives paySuccess false.
		assertFalse(Cards.next(pay).getBooleanExtra("paySuccess", true));

		// the unpaid order is paid from the member centre; unpaid again, "继续支付" reopens that order
		View row = memberCentreOrders().getView(1, null, null);
		row.findViewById(R.id.pay_btn_b).performClick();
		// The row's context is the member centre activity that started the checkout.
		Intent order = shadowOf((Activity) row.getContext()).getNextStartedActivity();
		pay = Cards.open(order, false);
		// An order reopened from the member centre shows its card title with a leading space.
		assertEquals(" 零利卡5次", text(pay, R.id.promotion_card_title));
		click(pay, R.id.money_bag_layout_promotion_card);
		click(pay, R.id.alipay_payment_layout_promotion_card);
		click(pay, R.id.btn_pay_promotion_card);
		shadowOf(pay).receiveResult(Cards.next(pay), Activity.RESULT_OK, null);
		PromotionCardPaymentSuccessActivity result = Robolectric
				.buildActivity(PromotionCardPaymentSuccessActivity.class, Cards.next(pay)).setup().get();
		assertEquals("支付失败", text(result, R.id.promotion_card_payment_result_textView));
		click(result, R.id.promotion_card_continue_order);
		Intent repay = shadowOf(result).getNextStartedActivity();
		// On a failed result, continuing reopens the same order id rather than a new order.
		assertEquals(order.getLongExtra("orderId", 0), repay.getLongExtra("orderId", 0));
		assertEquals(" 零利卡5次", text(Cards.open(repay, false), R.id.promotion_card_title));
	}

	@Test
	public void cardListLetsGoOfItsReceiverWhenDestroyed() {
		TestServer.start();
		ActivityController<PromotionCardActivity> list = Robolectric.buildActivity(PromotionCardActivity.class).setup();
		Intent refresh = new Intent(PromotionCardActivity.BROADCAT_RECEIVER_REFRESH);
		// Setup registers exactly one receiver for the refresh action, and destroying the activity
		// removes it.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
		list.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void emptyRepliesOnTheCardScreensShowTheFormatError() {
		TestServer.start();
		Cards.quickRegister(null);
		PromotionCardActivity list = Cards.cardList();
		Cards.adapter(list).getView(1, null, null).findViewById(R.id.pay_promotion_small_card_btn).performClick();
		Intent checkout = shadowOf(list).getNextStartedActivity();
		// Replies are emptied only after the checkout intent is taken, so the list itself loaded
		// normally.
		TestServer.emptyReplies();
		Class<? extends Activity>[] screens = new Class[] { PromotionCardActivity.class, MemberCenterActivity.class,
				PromotionCardPaymentActivity.class, PromotionCardPaymentSuccessActivity.class };
		// The list and member centre show the format error, and the checkout and result screens a
		// parse error.
		String[] errors = { "数据格式错误", "数据格式错误", "解析数据异常", "解析数据异常" };
		for (int i = 0; i < screens.length; i++) {
			// Reset so a toast left by the previous screen can't satisfy this screen's wait.
			ShadowToast.reset();
			// Each screen is opened with a copy of the checkout intent, pointed at that screen, so
			// all of them get the same order extras.
			Robolectric.buildActivity(screens[i], new Intent(checkout).setClass(list, screens[i])).setup();
			// Copied into a local so the lambda below can use it.
			String error = errors[i];
			TestServer.runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/**
	 * Opens the member centre and takes the order adapter out from under the list's header
	 * wrapper.
	 */
	private static OrdersListAdapter memberCentreOrders() {
		MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
		ListView list = centre.findViewById(R.id.list_order);
		OrdersListAdapter orders = (OrdersListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Item 0 is the wallet row, so more than one item means at least one order has loaded.
		TestServer.runUntil(() -> orders.getCount() > 1);
		return orders;
	}
}
