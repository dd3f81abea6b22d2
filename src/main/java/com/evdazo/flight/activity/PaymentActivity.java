/*
 * Pays the ticket order passed in the "order_info" extra, with the wallet, with Alipay, or with
 * the wallet plus Alipay for the part it does not cover. On start it fetches the wallet balance.
 * The two option rows toggle maxMoney and maxAlipay, and the pay button turns that choice into an
 * OrderPayRequest. A wallet payment goes straight to the result page. An Alipay payment runs
 * through the installed client or through BrowserActivity, then payValidate asks the server for
 * the charge status before PaymentSuccessActivity opens with the outcome and this screen finishes.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.FlightOrder;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.model.OrderPayRequest;
import com.evdazo.flight.model.OrderPayResponse;
import com.evdazo.flight.model.OrderPayValidateRequest;
import com.evdazo.flight.model.OrderPayValidateResponse;
import com.evdazo.flight.model.PayOrderQueryRequest;
import com.evdazo.flight.model.PayOrderQueryResponse;
import com.evdazo.flight.util.PriceUtil;
import com.evdazo.flight.util.alipay.AliPayManager;
import com.evdazo.flight.util.alipay.MessageUtil;
import com.evdazo.flight.util.alipay.MobileSecurePayHelper;

/**
 * 机票订单支付：钱包或支付宝（客户端或网页），支付后打开支付结果页
 */
public class PaymentActivity extends BaseActivity implements OnClickListener {
	private static final int REQUEST_CODE_PAY_BY_ALI_BROWSER = 0;

	private OrderInfo orderInfo;
	private ImageView moneyBagImage;
	private ImageView alipayImage;
	private TextView moneyBagMuch;

	/**
	 * Amount still owed on the order, taken from the order info once in onCreate.
	 */
	private float shouldPay;
	/**
	 * Stays 0 until getAccountInfo's response arrives, so the wallet cannot be selected before
	 * then.
	 */
	private float moneyBagAbleUse;
	private boolean maxMoney;
	/**
	 * Alipay starts selected, and the wallet starts unselected.
	 */
	private boolean maxAlipay = true;
	/**
	 * Decides both the AliPayType sent to the server and whether the client or the browser handles
	 * the payment.
	 */
	private boolean hasAliClient;
	/**
	 * Stored before BrowserActivity is opened so onActivityResult knows which charge to validate
	 * when the browser returns.
	 */
	private long mChargeApplyIdOfAliBrowser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payment);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.payment);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
		if (orderInfo == null) {
			showMsg(R.string.lack_order_info);
			finish();
			return;
		}
		hasAliClient = new MobileSecurePayHelper(this).isMobile_spExist();
		shouldPay = orderInfo.getCustomerLeftShouldPay();

		FlightOrder flight = orderInfo.getFlightOrder();
		((TextView) findViewById(R.id.payment_order_id)).setText("订单编号 : " + orderInfo.getOrderId());
		if (flight != null) {
			((TextView) findViewById(R.id.payment_flight_info)).setText(flight.getAirlineName()
					+ flight.getFlightNo() + "  " + flight.getBeginAirportName() + "-"
					+ flight.getEndAirportName() + "  " + flight.getBeginDateTime());
		}
		((TextView) findViewById(R.id.payment_order_price)).setText("应付金额：￥"
				+ PriceUtil.getPriceString(shouldPay));
		moneyBagImage = (ImageView) findViewById(R.id.money_bag_payment);
		alipayImage = (ImageView) findViewById(R.id.alipay_payment);
		moneyBagMuch = (TextView) findViewById(R.id.money_bag_much_payment);
		findViewById(R.id.money_bag_layout_payment).setOnClickListener(this);
		findViewById(R.id.alipay_payment_layout_payment).setOnClickListener(this);
		findViewById(R.id.btn_pay_payment).setOnClickListener(this);
		getAccountInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_bag_layout_payment:
			// The wallet can always be turned off, but it can only be turned on while the known
			// balance is above 0.
			if (!maxMoney && moneyBagAbleUse <= 0) {
				showMsg("您的钱包余额为0,请选择其他支付方式!");
				break;
			}
			maxMoney = !maxMoney;
			moneyBagImage.setImageResource(maxMoney ? R.drawable.cabin_choosed : R.drawable.choose_promot);
			break;
		case R.id.alipay_payment_layout_payment:
			maxAlipay = !maxAlipay;
			alipayImage.setImageResource(maxAlipay ? R.drawable.cabin_choosed : R.drawable.choose_promot);
			break;
		case R.id.btn_pay_payment:
			OrderPayRequest request = new OrderPayRequest();
			request.setProductType(1);
			request.setCustomerId(Constants.customerId);
			request.setOrderId(orderInfo.getOrderId());
			// 钱包足够时只用钱包支付，否则余下部分用支付宝支付
			if (maxMoney && moneyBagAbleUse >= shouldPay) {
				request.setPayType(1);
				request.setPayChannelId(55);
				orderPayment(request, false);
			} else if (maxAlipay) {
				request.setPayType(2);
				request.setPayChannelId(225);
				// 1 when the Alipay client is installed and 0 otherwise, matching the route
				// onSuccess takes later.
				request.setAliPayType(hasAliClient ? 1 : 0);
				request.setApplyAmount(maxMoney ? shouldPay - moneyBagAbleUse : shouldPay);
				orderPayment(request, true);
			} else {
				showMsg(maxMoney ? "您的钱包余额不足,请选择其他支付方式!" : "请选择支付方式!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询钱包余额
	 */
	private void getAccountInfo() {
		PayOrderQueryRequest request = new PayOrderQueryRequest();
		request.setCustomerId(Constants.customerId);
		request.setOrderId(orderInfo.getOrderId());
		CustomerManager.PayOrderQuery(request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					PayOrderQueryResponse response = JSON.parseObject(content, PayOrderQueryResponse.class);
					// A failed query leaves the balance at 0. A null response throws inside the
					// try and ends in the data-format message.
					if (response.isSuccess() && response.Account != null) {
						moneyBagAbleUse = response.Account.getCanUseBalance();
						moneyBagMuch.setText("可用余额：￥" + PriceUtil.getPriceString(moneyBagAbleUse));
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_illegal);
				}
			}
		});
	}

	private void orderPayment(OrderPayRequest request, final boolean alipay) {
		CustomerManager.OrderPay(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onSuccess(String content) {
				final OrderPayResponse response;
				try {
					response = JSON.parseObject(content, OrderPayResponse.class);
				} catch (Exception e) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				// The parser may return null for empty content, and that is reported the same way
				// as malformed data.
				if (response == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (!response.isSuccess()) {
					showMsg(response.getNotice());
				} else if (!alipay) {
					// A wallet-only payment needs no further step and counts as successful once
					// the server accepts it.
					gotoPaySuccessPage(true);
				} else if (hasAliClient) {
					new AliPayManager().pay(PaymentActivity.this, response.getChargeSubmitForm(),
							new AliPayManager.ResultListener() {
								@Override
								public void onSuccess(String status, String message) {
									// The client's success is not trusted on its own. The server
									// is asked for the charge status.
									payValidate(response.getChargeApplyId());
								}

								@Override
								public void onFailure(String status, String message) {
									showMsg(getString(R.string.pay_failure_with_reason,
											MessageUtil.getMessageFormCode(status)));
									gotoPaySuccessPage(false);
								}
							});
				} else {
					// Saved before the browser opens, because the response object is gone by the
					// time onActivityResult runs.
					mChargeApplyIdOfAliBrowser = response.getChargeApplyId();
					BrowserActivity.loadHtmlForResult(PaymentActivity.this,
							response.getChargeSubmitForm(), REQUEST_CODE_PAY_BY_ALI_BROWSER, false);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showMsg(R.string.loading_server_failure);
			}
		});
	}

	private void payValidate(long chargeApplyId) {
		OrderPayValidateRequest request = new OrderPayValidateRequest();
		request.setCustomerId(Constants.customerId);
		request.setChargeApplyId(chargeApplyId);
		CustomerManager.OrderPayValidate(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading(R.string.validating_pay_result);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onSuccess(String content) {
				try {
					OrderPayValidateResponse response = JSON.parseObject(content,
							OrderPayValidateResponse.class);
					if (response.isSuccess()) {
						// Only status 3 counts as paid. Any other status opens the result page
						// marked as failed. A response without success only shows its notice and
						// keeps the user on this screen.
						gotoPaySuccessPage(response.getChargeStatus() == 3);
					} else {
						showMsg(response.getNotice());
					}
				} catch (Exception e) {
					showMsg(R.string.data_format_illegal);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showMsg(R.string.loading_server_failure);
			}
		});
	}

	private void gotoPaySuccessPage(boolean success) {
		Intent intent = new Intent(this, PaymentSuccessActivity.class);
		intent.putExtra("paySuccess", success);
		intent.putExtra("order_info", orderInfo);
		startActivity(intent);
		// Finishing means back from the result page does not return to a payment screen that has
		// already been used.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAY_BY_ALI_BROWSER) {
			// Any result code leads to validation, because the browser always answers OK and the
			// server decides the outcome.
			payValidate(mChargeApplyIdOfAliBrowser);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
