/*
 * Shows the outcome of paying for a flight order and offers the next step: on success the main
 * button follows the booked flight, and on failure it reopens payment. onCreate reads the
 * "paySuccess" flag and the serialized OrderInfo from the intent, builds the views from that flag,
 * and loads the saved followed flights from DynamicManager. To follow the flight,
 * createFlightDynamicResultModel turns the order's FlightOrder into a flight-status model. A
 * SingleSelectionFocusDialog then collects the business type and mobile, and flightRemind posts
 * the request through AirticketManager. Back and the order layout lead to MainActivity's member
 * center tab, or back to payment after a failure.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.Device;
import com.oblenix.widget.CustomButton;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.SingleSelectionFocusDialog;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.BaseResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.model.FlightOrder;
import com.evdazo.flight.model.FlightRemindRequest;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.util.DynamicManager;
import com.evdazo.flight.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class PaymentSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Serialized order handed in by the caller; repayment passes it on, and the follow-flight
	 * model is built from its FlightOrder.
	 */
	private OrderInfo orderInfo;
	private TextView orderNumberTv;
	private TextView paymentResultText;
	private ImageView paymentResultImage;
	private RelativeLayout orderLayout;
	private TextView orderPaymentInfo;
	private TextView orderPaymentInfoTitle;
	private CustomButton continueOrderBtn;
	/**
	 * Followed flights loaded from DynamicManager in onCreate, used to detect a duplicate before
	 * following and saved with the new follow; replaced by an empty list if it is null.
	 */
	private List<FlightDynamicResultModel> flights;
	/**
	 * Set once from the intent and read through isPaySuccess() to choose the labels, the main
	 * button's action and what back does.
	 */
	private boolean isPaySuccess;
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payment_success);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.payment_success);
		Intent intent = getIntent();
		// A missing extra defaults to false, so the screen shows failure unless the caller sets
		// the flag.
		isPaySuccess = intent.getBooleanExtra("paySuccess", false);
		orderInfo = (OrderInfo) intent.getSerializableExtra("order_info");
		// Built by string concatenation, so orderId is never null.
		orderId="" + orderInfo.getOrderId();
		if(orderId==null||"".equals(orderId)) 	{
			showMsg(R.string.lack_order_info);
			finish();
		}
		
		initControls();
		onListener();
		flights = DynamicManager.read(PaymentSuccessActivity.this, false);
	}

	private void initControls() {
		orderNumberTv = (TextView) findViewById(R.id.order_number_payment_success);
		paymentResultText = (TextView) findViewById(R.id.payment_result_textView);
		paymentResultImage = (ImageView) findViewById(R.id.payment_result_imageView);
		orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
		orderPaymentInfoTitle = (TextView) findViewById(R.id.order_payment_info_title_tv);
		orderPaymentInfo = (TextView) findViewById(R.id.order_payment_info_tv);
		continueOrderBtn = (CustomButton) findViewById(R.id.continue_order);
		// Success keeps the detail layout and turns the main button into a follow-flight button;
		// failure hides the details and relabels the button to continue paying.
		if (isPaySuccess()) {
			paymentResultText.setText("支付成功");
			paymentResultImage.setImageResource(R.drawable.payment_success_icon);
			continueOrderBtn.setText("关注此航班");
		} else {
			paymentResultText.setText("支付失败");
			paymentResultImage.setImageResource(R.drawable.payment_fail_icon);
			findViewById(R.id.pay_result_detail_layout).setVisibility(View.GONE);
			continueOrderBtn.setText("继续支付");
		}
		// The order number is shown in both outcomes.
		orderNumberTv.setText("订单编号 : " + orderId);
	}

	private void onListener() {
		findViewById(R.id.continue_order).setOnClickListener(this);
		findViewById(R.id.look_order).setOnClickListener(this);
		orderLayout.setOnClickListener(this);
	}

	/**
	 * Reopens PaymentActivity with the same order and finishes this screen, so it is not left in
	 * the back stack.
	 */
	private void gotoRepay() {
		Intent repayIntent = new Intent(this, PaymentActivity.class);
		repayIntent.putExtra("order_info", orderInfo);
		startActivity(repayIntent);
		finish();
	}

	private boolean isPaySuccess() {
		return isPaySuccess;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// On failure the button repays; on success it follows the flight unless an equal flight is
		// already in the saved list.
		case R.id.continue_order: {
			if (!isPaySuccess()) {
				gotoRepay();
				return;
			}
			// Guards against DynamicManager returning null, so hasSameFlight always gets a list.
			if (flights == null)
				flights = new ArrayList<FlightDynamicResultModel>();
			final FlightDynamicResultModel model = createFlightDynamicResultModel();

			if (DynamicManager.hasSameFlight(flights, model)) {
				showMsg(R.string.has_focused_flight);
			} else {
				SingleSelectionFocusDialog dialog = new SingleSelectionFocusDialog(this, "关注此航班", orderInfo);
				dialog.setListener(new SingleSelectionFocusDialog.Listener() {
							@Override
							public void setNegativeButton() {
							}

							@Override
							public void setFocusOnButton(int bussinessType,
									FlightOrder.FlightOrderDetail fd,String mobileFocus) {
								flightRemind(model, bussinessType,
										flights,fd,mobileFocus);
							}
						});
				dialog.show();
			}
			break;
		}
		case R.id.look_order:
		case R.id.order_layout:
			viewOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Attention date is the flight's departure date; departure and arrival strings are parsed by
	 * TimeUtil and reduced to "HH:mm", e.g. a 8:05 departure becomes "08:05".
	 */
	private FlightDynamicResultModel createFlightDynamicResultModel() {
		FlightDynamicResultModel model = new FlightDynamicResultModel();
		FlightOrder fo = orderInfo.getFlightOrder();
		model.setFlightNo(fo.getFlightNo());
		model.setAirLine(fo.getAirlineName());
		model.setAttentionDate(new SimpleDateFormat("yyyy-MM-dd")
						.format(TimeUtil.getDateFromTimeString(fo.getBeginDateTime())));
		model.setSrcCity(fo.getBeginAirportName());
		model.setDstCity(fo.getEndAirportName());
		model.setOrgTerminal(fo.getBeginTerm());
		model.setDstTerminal(fo.getEndTerm());
		model.setPlanDeptime(new SimpleDateFormat("HH:mm")
						.format(TimeUtil.getDateFromTimeString(fo.getBeginDateTime())));
		model.setPlanArrtime(new SimpleDateFormat("HH:mm")
						.format(TimeUtil.getDateFromTimeString(fo.getEndDateTime())));
		model.setStatus("计划");
		return model;
	}
	
	/**
	 * Broadcasts a refresh to the member center, then brings MainActivity forward on its member
	 * center tab; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
	 * activities above it, this one included.
	 */
	private void viewOrder() {
		sendBroadcast(new Intent("com.evdazo.flight.activity.MemberCenterActivity.refresh"));
		Intent intentOrder = new Intent(this, MainActivity.class);
		intentOrder.putExtra("tab", "member_center");
		intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentOrder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentOrder);
	}
	
	/**
	 * Back never simply closes this screen: success goes to the member center, failure reopens
	 * payment.
	 */
	@Override
	public void onBackPressed() {
		if (isPaySuccess()) {
			viewOrder();
		} else {
			gotoRepay();
		}
	}
	
	/**
	 * Airport codes are the order's, and the fly date sent is the model's attention date; on
	 * success the flight is added to the saved followed flights.
	 */
	private void flightRemind(FlightDynamicResultModel model,
			int bussinessType, final List<FlightDynamicResultModel> flights,
			FlightOrder.FlightOrderDetail fd,String mobileFocus) {
		FlightRemindRequest request = new FlightRemindRequest();
		request.setBusinessType(bussinessType);
		request.setCustomerId(Constants.customerId);
		request.setDeviceToken(Device.getUniqueIdentifier(this));
		request.setDstAirportCode(orderInfo.getFlightOrder().getEndAirportCode());
		request.setOrgAirportCode(orderInfo.getFlightOrder().getBeginAirportCode());
		request.setFlightNo(model.getFlightNo());
		request.setFlyDate(model.getAttentionDate());
		request.setOSType(0);
		// A non-null order detail supplies the mobile; otherwise the number typed in the dialog is
		// used.
		if(fd!=null)
			request.setMobile(fd.getMobile());
		else
			request.setMobile(mobileFocus);
		AirticketManager.FlightRemind(request,
				new AsyncHttpResponseHandler() {
					// The loading dialog covers the request from start to finish.
					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.submitting_focus_info);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Unparseable content throws and shows the data-format message; parsed
						// content shows success or failure from isSuccess().
						try {
							BaseResponse response = JSON.parseObject(content,
									BaseResponse.class);
							if (response.isSuccess()) {
								flights.add(0, model);
								DynamicManager.save(PaymentSuccessActivity.this, flights);
								showMsg("关注成功");
							} else {
								showMsg("关注失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showMsg(R.string.data_format_illegal);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showMsg(R.string.loading_server_failure);
					}
				});
	}
}
