package com.evdazo.flight.card;

import static com.evdazo.flight.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.activity.PromotionCardActivity;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.adapter.PromotionCardAdapter;

import org.robolectric.Robolectric;

/** Test steps shared by the zero-interest card tests: the screens as the app joins them. */
final class Cards {

	/** Quick-registers a customer on the register screen (started by the given intent, or null); returns its id. */
	static int quickRegister(Intent intent) {
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class, intent).setup().get();
		register.findViewById(R.id.quick_register).performClick();
		TestServer.runUntil(register::isFinishing);
		return Constants.customerId;
	}

	/** The card list as the 0利卡 tab starts it, once the cards are loaded. */
	static PromotionCardActivity cardList() {
		PromotionCardActivity list = Robolectric.buildActivity(PromotionCardActivity.class).setup().get();
		TestServer.runUntil(() -> adapter(list).getCount() > 0);
		return list;
	}

	static PromotionCardAdapter adapter(Activity list) {
		ListView view = list.findViewById(R.id.promotion_card_list);
		return (PromotionCardAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	/** Taps the buy button of a small row and opens the checkout it starts, once wallet and then saved cards are loaded. */
	static PromotionCardPaymentActivity checkout(PromotionCardActivity list, int row, boolean savedCards) {
		adapter(list).getView(row, null, null).findViewById(R.id.pay_promotion_small_card_btn).performClick();
		return open(shadowOf(list).getNextStartedActivity(), savedCards);
	}

	static PromotionCardPaymentActivity open(Intent intent, boolean savedCards) {
		PromotionCardPaymentActivity pay = Robolectric.buildActivity(PromotionCardPaymentActivity.class, intent).setup().get();
		TestServer.runUntil(() -> savedCards ? text(pay, R.id.fast_payment_card_long_promotion_card).length() > 0
				: pay.findViewById(R.id.fast_card_layout_promotion_card).getVisibility() == View.GONE);
		return pay;
	}

	/** Waits for the next activity the screen starts. */
	static Intent next(Activity activity) {
		TestServer.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
