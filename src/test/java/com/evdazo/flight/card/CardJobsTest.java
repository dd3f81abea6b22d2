/*
 * Tests for the zero-interest card flows from the home screen: the card list, checkout and the
 * result, with the Cards helpers opening screens and registering customers. The first test starts
 * with no one logged in, so checkout sends the customer to register. It then shows the checkout
 * filled for the new customer. The second tops up a registered customer's wallet and pays from it.
 * It follows the result screen and the member centre's order list. Waits use runUntil whenever a
 * screen loads from the server.
 */
package com.evdazo.flight.card;

import static com.evdazo.flight.card.Cards.click;
import static com.evdazo.flight.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.activity.MemberBindMobileActivity;
import com.evdazo.flight.activity.MemberCenterActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.activity.PromotionCardActivity;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.activity.PromotionCardPaymentSuccessActivity;
import com.evdazo.flight.adapter.OrdersListAdapter;
import com.evdazo.flight.adapter.PromotionCardAdapter;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.widget.PullRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three zero-interest card jobs from the home screen: card list, checkout, result. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	@Test
	public void cardListShowsTheCardsAndOpensCheckoutAfterRegistering() {
		// Only the server is started: no one is logged in, which the checkout below depends on.
		TestServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.zero_card_btn);
		// The home button asks the main screen to open its "zero_card" tab.
		assertEquals("zero_card", shadowOf(home).getNextStartedActivity().getStringExtra(MainActivity.TAB));
		PromotionCardActivity list = Cards.cardList();
		PromotionCardAdapter cards = Cards.adapter(list);
		// The server offers four cards.
		assertEquals(4, cards.getCount());
		View row = cards.getView(0, null, null);
		assertEquals("零利卡3次", text(row, R.id.titles_small));
		assertEquals("已优惠￥51.0", text(row, R.id.market_prices_small));
		assertEquals("￥99", text(row, R.id.selling_value_onlines_small));
		// The big list hides the small card layout, and rows are then built in the big layout.
		click(list, R.id.card_big_list_button_selected);
		assertEquals(View.GONE, list.findViewById(R.id.small_card_add_show_layout).getVisibility());
		assertEquals("零利卡10次", text(cards.getView(2, null, null), R.id.titles_big));
		((PullRefreshListView) list.findViewById(R.id.promotion_card_list)).triggerRefresh(false);
		// The header tip returns to its idle text once the refresh is done. The count staying 4
		// shows the reload replaced the list and did not add to it.
		TestServer.runUntil(() -> text(list, R.id.head_tipsTextView).equals("下拉刷新"));
		assertEquals(4, cards.getCount());

		// nobody is logged in: checkout sends the customer to register first
		cards.getView(2, null, null).findViewById(R.id.pay_promotion_big_card_btn).performClick();
		Intent checkout = shadowOf(list).getNextStartedActivity();
		PromotionCardPaymentActivity pay = Robolectric.buildActivity(PromotionCardPaymentActivity.class, checkout).setup().get();
		// Checkout refuses a customer who is not logged in with a toast and starts the register
		// screen.
		assertEquals("请先登录后再支付", ShadowToast.getTextOfLatestToast());
		Intent register = shadowOf(pay).getNextStartedActivity();
		assertEquals(MemberRegisterActivity.class.getName(), register.getComponent().getClassName());
		Cards.quickRegister(register);
		// Registration is passed back as an OK result, after which checkout loads the new
		// customer's wallet.
		shadowOf(pay).receiveResult(register, Activity.RESULT_OK, new Intent());
		// The fast card layout is hidden once that load is done, so it waits on it.
		TestServer.runUntil(() -> pay.findViewById(R.id.fast_card_layout_promotion_card).getVisibility() == View.GONE);
		assertEquals("可用余额：￥0", text(pay, R.id.money_bag_much_promotion_card));
		assertEquals("零利卡10次", text(pay, R.id.promotion_card_title));
		// Card 2, ten uses, costs 280.
		assertEquals("应付金额：￥280", text(pay, R.id.promotion_card_order_all_price));

		// the quick-registered customer is offered to bind a mobile (the bind itself: MemberAccountTest)
		assertEquals(View.VISIBLE, list.findViewById(R.id.go_to_logon).getVisibility());
		click(list, R.id.go_to_logon);
		assertEquals(MemberBindMobileActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void walletPaysAndTheResultShowsTheCardBoughtWhichIsInTheMemberCentre() {
		TestServer.start();
		// Tops up the new customer's wallet by 300 on the server before checkout loads it.
		CustomerActions.topUp(Cards.quickRegister(null), 300);
		PromotionCardPaymentActivity pay = Cards.checkout(Cards.cardList(), 1, false);
		assertEquals("可用余额：￥300", text(pay, R.id.money_bag_much_promotion_card));
		click(pay, R.id.btn_pay_promotion_card);
		Intent paid = Cards.next(pay);
		assertTrue(paid.getBooleanExtra("paySuccess", false));
		PromotionCardPaymentSuccessActivity result = Robolectric
				.buildActivity(PromotionCardPaymentSuccessActivity.class, paid).setup().get();
		assertEquals("支付成功", text(result, R.id.promotion_card_payment_result_textView));
		// The bought card's points reach the result text only after a server call.
		TestServer.runUntil(() -> text(result, R.id.promotion_card_order_payment_info_tv).contains("5 个零利点"));
		assertEquals("立即预定", text(result, R.id.promotion_card_continue_order));
		click(result, R.id.promotion_card_continue_order);
		// Booking from the result goes to the main screen's flight search tab.
		assertEquals("flight_query", shadowOf(result).getNextStartedActivity().getStringExtra(MainActivity.TAB));

		MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
		ListView orders = centre.findViewById(R.id.list_order);
		OrdersListAdapter adapter = (OrdersListAdapter) ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter();
		// Item 0 is the wallet row and item 1 the card order, so two means the order has loaded.
		TestServer.runUntil(() -> adapter.getCount() == 2);
		View header = adapter.getView(0, null, orders), card = adapter.getView(1, null, orders);
		// 300 − 149, card 1's price, leaves 151.
		assertEquals("￥151", text(header, R.id.money_remain));
		assertEquals("5次零利卡", text(card, R.id.num_card));
		assertEquals("已支付", text(card, R.id.pay_btn_b));
		assertFalse(card.findViewById(R.id.cancel_b).getVisibility() == View.VISIBLE);
	}
}
