/*
 * Shows the result of paying for a promotion card, then loads the customer's account to show how
 * many usable times it holds. The "paySuccess" flag and the serialized Product from the intent
 * choose the labels. The single button opens MainActivity's flight query tab on success, or
 * reopens PromotionCardPaymentActivity with the same product or order on failure. getOrderInfo runs on
 * every open whatever the outcome, though its text goes into the detail layout that failure hides.
 * Back leads to the member center on success and to repayment on failure.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.LogUtil;
import com.oblenix.widget.CustomButton;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.AccountInfo;
import com.evdazo.flight.model.PayOrderQueryRequest;
import com.evdazo.flight.model.PayOrderQueryResponse;
import com.evdazo.flight.model.Product;

public class PromotionCardPaymentSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Serialized product passed back to the payment screen when repaying.
	 */
	private Product product;
	private TextView paymentResultText;
	private ImageView paymentResultImage;
	private TextView orderPaymentInfo;
	private CustomButton continueOrderBtn;
	/**
	 * Read from the intent, defaulting to false, so a missing extra shows failure.
	 */
	private boolean isPaySuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promotion_card_payment_success);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.payment_success);
		Intent intent = getIntent();
		isPaySuccess = intent.getBooleanExtra("paySuccess", false);
		product = (Product) intent.getSerializableExtra("product");
		initControls();
		onListener();
		getOrderInfo();
	}

	private void initControls() {
		paymentResultText = (TextView) findViewById(R.id.promotion_card_payment_result_textView);
		paymentResultImage = (ImageView) findViewById(R.id.promotion_card_payment_result_imageView);
		orderPaymentInfo = (TextView) findViewById(R.id.promotion_card_order_payment_info_tv);
		continueOrderBtn = (CustomButton) findViewById(R.id.promotion_card_continue_order);
		// Success relabels the button to book now; failure hides the detail layout and relabels it
		// to continue paying.
		if (isPaySuccess()) {
			paymentResultText.setText("支付成功");
			paymentResultImage.setImageResource(R.drawable.payment_success_icon);
			continueOrderBtn.setText("立即预定");
		} else {
			paymentResultText.setText("支付失败");
			paymentResultImage.setImageResource(R.drawable.payment_fail_icon);
			findViewById(R.id.promotion_card_pay_result_detail_layout).setVisibility(View.GONE);
			continueOrderBtn.setText("继续支付");
		}
	}

	private void onListener() {
		findViewById(R.id.promotion_card_continue_order).setOnClickListener(this);
	}
	
	/**
	 * Finishes after starting payment, so this result screen leaves the back stack.
	 */
	private void gotoRepay() {
		Intent repayIntent = new Intent(this, PromotionCardPaymentActivity.class);
		repayIntent.putExtra("product", product);
		repayIntent.putExtra("orderId", getIntent().getLongExtra("orderId", 0));
		startActivity(repayIntent);
		finish();
	}

	private boolean isPaySuccess() {
		return isPaySuccess;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promotion_card_continue_order: 
			// Failure repays and returns early; success goes on to the flight query tab.
			if (!isPaySuccess()) {
				gotoRepay();
				return;
			}
			gotoOrder();
			break;
		}
	}
	
	/**
	 * Sends the refresh_when_resume action rather than viewOrder's refresh, then brings
	 * MainActivity forward on its flight query tab, clearing the activities above it.
	 */
	private void gotoOrder(){
		sendBroadcast(new Intent("com.evdazo.flight.activity.MemberCenterActivity.refresh_when_resume"));
		Intent intentOrder = new Intent(this, MainActivity.class);
		intentOrder.putExtra("tab", "flight_query");
		intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentOrder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentOrder);
	}
	
	/**
	 * Used only by back on success: refreshes the member center and opens its tab.
	 */
	private void viewOrder() {
		sendBroadcast(new Intent("com.evdazo.flight.activity.MemberCenterActivity.refresh"));
		Intent intentOrder = new Intent(this, MainActivity.class);
		intentOrder.putExtra("tab", "member_center");
		intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentOrder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentOrder);
	}
	
	@Override
	public void onBackPressed() {
		if (isPaySuccess()) {
			viewOrder();
		} else {
			gotoRepay();
		}
	}
	
	//获取账户详细信息
	void getOrderInfo(){
		PayOrderQueryRequest request = new PayOrderQueryRequest();
		request.setCustomerId(Constants.customerId);
		request.setLoadProduct(true);
		CustomerManager.PayOrderQuery(request, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				PayOrderQueryResponse payOrderQueryResponse = null;
				try {
					payOrderQueryResponse = JSON.parseObject(content , PayOrderQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("解析数据异常");
					return;
				}
				if (payOrderQueryResponse == null) {
					showMsg("解析数据异常");
					return;
				}
				// An unsuccessful response changes nothing and shows no message.
				if(payOrderQueryResponse.isSuccess()){
					AccountInfo accountInfo = payOrderQueryResponse.Account;
					// The usable-times count is put straight into the message, e.g. 3 gives a text
					// saying the account has 3.
					int times = accountInfo.getLingLiUseableTimes();
					orderPaymentInfo.setText("您零利账户目前已有  " + times + " 个零利点，赶紧去预订机票吧！");
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog stays up until onFinish hides it.
				showLoading(R.string.loading);
			};
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			};
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showMsg(R.string.loading_server_failure);
				LogUtil.d("获取数据失败:" + error );
			}
			
		});
	}
}
