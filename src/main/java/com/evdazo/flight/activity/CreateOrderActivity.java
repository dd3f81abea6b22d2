/*
 * Drives the domestic flight order form: it reads the chosen flight, cabin and cities from the
 * launching Intent, shows the fare breakdown, and loads the customer's saved people to fill the
 * passenger, contact and postal-address pickers. A saved one-key order, when passed in, preselects
 * matching people after that load completes. The total shown is recomputed through the static
 * totalFee whenever passengers, the postal choice or the insurance toggle change. Submitting
 * validates the pickers, then hands off to the static commitFlightOrder, whose response handling
 * either goes straight to payment or first asks the user to accept a changed price.
 */
package com.evdazo.flight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.FileUtil;
import com.oblenix.util.KeyboardUtil;
import com.oblenix.util.LogUtil;
import com.oblenix.util.StringUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.DomesticRuleDialog;
import com.evdazo.flight.dialog.LongMessageDialog;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.CustomerGetFriendsRequest;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.model.DomesticFlightOrderRequest;
import com.evdazo.flight.model.DomesticFlightOrderResponse;
import com.evdazo.flight.model.DomesticRuleRequest;
import com.evdazo.flight.model.DomesticRuleResponse;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;
import com.evdazo.flight.model.OneKeyOrder;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.model.TravelConstants;
import com.evdazo.flight.util.CreateOrderUtil;
import com.evdazo.flight.util.OneKeyOrderManager;
import com.evdazo.flight.util.PassengerTypeUtil;
import com.evdazo.flight.util.PriceUtil;
import com.evdazo.flight.util.Util;
import com.evdazo.flight.widget.CustomerPassengerPickerView;
import com.evdazo.flight.widget.CustomerSelectContactView;
import com.evdazo.flight.widget.CustomerSelectPostAddressView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 下单
 */
public class CreateOrderActivity extends BaseActivity implements OnClickListener {

	/**
	 * Flight, cabin and both cities come from Intent extras in initData and must all be non-null
	 * for the screen to stay open.
	 */
	private FlightSearchResponse.DeomestcFlight mFlight;
	private FlightCabin mCabin;
	private CitySelected mFromCity;
	private CitySelected mToCity;
	/**
	 * Date string that passenger ages are judged against for the on-screen total; it is assigned
	 * in onCreate before initViews, which passes it to the passenger picker.
	 */
	private String mDate;
	private CustomerPassengerPickerView mPassengerPickerView;
	private CustomerSelectContactView mSelectContactPersonView;
	private TextView mTotalFeeTextView;
	private CustomerSelectPostAddressView mSelectPostAddressView;
	
	/**
	 * Optional one-key order from the Intent; when present, its people are matched against the
	 * freshly loaded friends and preselected, and its key is reused when the order is saved again.
	 */
	private OneKeyOrder mOneKeyOrderInfo;
	/**
	 * True when the screen is used to set up a one-key order rather than to book. The flight info
	 * block is then hidden, and the flag is carried into the saved OneKeyOrder.
	 */
	private boolean isOnekeyOrderSetting = false;
	/**
	 * Cached refund and change rule response, filled on the first successful query so later taps
	 * show the dialog without another request.
	 */
	private DomesticRuleResponse mDemesticRuleResponse;
	
	/**
	 * Insurance toggle whose selected state is the on/off value. It starts selected in initViews
	 * and flips in onClick.
	 */
	private View mInsuranceCheckView;
	
	/** 一份保险20元 */
	public static final double INSURANCE_PRICE = 20;

	/**
	 * Exits straight away through finish when any required extra is missing. Otherwise it sets the
	 * title and prompt for the mode, then builds the views, listeners, friend loading and first
	 * total in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views from activity_create_order already
		// exist while the base class's onCreate runs.
		setContentView(R.layout.activity_create_order);
		super.onCreate(savedInstanceState);
		
		if (initData()) {
			if (isOnekeyOrderSetting) {
				nvSetTitle(R.string.onekey_order_setting);
				this.findViewById(R.id.tv_onekey_order_prompt).setVisibility(View.VISIBLE);
				this.findViewById(R.id.flight_info_layout).setVisibility(View.GONE);
				
			} else {
				nvSetTitle(R.string.fill_in_order);

				this.findViewById(R.id.tv_onekey_order_prompt).setVisibility(View.GONE);
				this.findViewById(R.id.flight_info_layout).setVisibility(View.VISIBLE);
				
			}
			// The departure date used for passenger-type checks is taken from the flight's departure
			// time, getOrgDateTime. totalFee and commitFlightOrder use the same value, so the two
			// computations agree.
			mDate = mFlight.getOrgDateTime();
			// initViews must run before initListeners and setTotalFeeToView, because both use view
			// fields that only initViews assigns.
			initViews();
			initListeners();
			loadData();
			setTotalFeeToView();
		} else {
			finish();
		}
	}
	
	/**
	 * Reads every extra and logs it. It returns false after showing a message when the flight,
	 * cabin or either city is missing; the one-key order and mode flag may be absent.
	 */
	private boolean initData() {
		Intent intent = this.getIntent();
		mFlight = (DeomestcFlight) intent.getSerializableExtra("flight");
		mCabin = (FlightCabin) intent.getSerializableExtra("cabin");
		mFromCity = (CitySelected) intent.getSerializableExtra("from");
		mToCity = (CitySelected) intent.getSerializableExtra("to");
		mOneKeyOrderInfo = (OneKeyOrder) intent.getSerializableExtra("one_key_order_info");
		isOnekeyOrderSetting = intent.getBooleanExtra("isOnekeyOrderSetting", false);

		LogUtil.d("flight is " + JSON.toJSONString(mFlight));
		LogUtil.d("cabin is " + JSON.toJSONString(mCabin));
		LogUtil.d("from city is " + mFromCity);
		LogUtil.d("to city is " + mToCity);
		LogUtil.d("mOneKeyOrderInfo is " + mOneKeyOrderInfo);
		
		if (mFlight != null 
				&& mCabin != null 
				&& mFromCity != null 
				&& mToCity != null) {
			return true;
		} else {
			showMsg(R.string.data_format_illegal);
			return false;
		}
	}

	/**
	 * Looks up the picker widgets and fills the static flight text and fare labels. Each headline
	 * price is the true variant of the Util price helpers, the same variant totalFee adds up. The
	 * detail lines show the false variant next to the summed airport and fuel taxes, or the summed
	 * child construction and fuel fees.
	 */
	private void initViews() {
		mPassengerPickerView = (CustomerPassengerPickerView) findViewById(R.id.passengers_picker_view);
		// The picker gets mDate here, so mDate has to be set before this call.
		mPassengerPickerView.setValues(this, mDate);
		mSelectContactPersonView = (CustomerSelectContactView) findViewById(R.id.select_contact_person_layout);
		mSelectContactPersonView.setBaseActivity(this);
		mSelectPostAddressView = (CustomerSelectPostAddressView) findViewById(R.id.post_info);
		mSelectPostAddressView.setBaseActivity(this);

		((TextView) findViewById(R.id.flight_number_textView)).setText(mFlight
				.getAirlineName()
				+ mFlight.getFlightNo()
				+ " - " + mCabin.getCabinTypeName());
		((TextView) findViewById(R.id.from_city_textView)).setText(mFromCity
				.getCityName());
		((TextView) findViewById(R.id.from_time_textView)).setText(mFlight
				.getOrgDateTime());
		((TextView) findViewById(R.id.from_address_textView))
				.setText(mFlight.getOrgAirportName()
						+ mFlight.getOrgTerm());

		((TextView) findViewById(R.id.to_city_textView)).setText(mToCity
				.getCityName());
		((TextView) findViewById(R.id.to_time_textView)).setText(mFlight
				.getDstDateTime());
		((TextView) findViewById(R.id.to_address_textView))
				.setText(mFlight.getDstAirportName()
						+ mFlight.getDstTerm());
		
		((TextView) findViewById(R.id.adult_price_textView)).setText(getString(
				R.string.symbol_money_n,
				PriceUtil.getPriceString(Util.getPriceAdultWithJJRY(mFlight, mCabin, true))));
		((TextView) findViewById(R.id.adult_price_detail_textView)).setText(
				getString(
						R.string.ticket_price_detail, 
						PriceUtil.getPriceString(Util.getPriceAdultWithJJRY(mFlight, mCabin, false)),
						PriceUtil.getPriceString(mFlight.getAirportTax() + mFlight.getFuelTax())));

		((TextView) findViewById(R.id.child_price_textView)).setText(getString(
				R.string.symbol_money_n,
				PriceUtil.getPriceString(Util.getPriceChildWithJJRY(mFlight, mCabin, true))));

		((TextView) findViewById(R.id.child_price_detail_textView)).setText(
				getString(
						R.string.ticket_price_detail, 
						PriceUtil.getPriceString(Util.getPriceChildWithJJRY(mFlight, mCabin, false)),
						PriceUtil.getPriceString(mFlight.getChildConstructFee() + mFlight.getChildFuelFee())));
		
		mInsuranceCheckView = findViewById(R.id.insurance_check_view);
		// Insurance starts selected, so the first total includes INSURANCE_PRICE for every adult,
		// child or infant passenger.
		mInsuranceCheckView.setSelected(true);
		
		mTotalFeeTextView = (TextView) findViewById(R.id.total_fee_textView);
		
		((TextView) findViewById(R.id.insurance_title_textView)).setText(getString(R.string.create_order_insurance_title, PriceUtil.getPriceString(INSURANCE_PRICE)));
	}

	private void loadData() {
		loadFriends();
	}

	/**
	 * Fetches the customer's saved friends for Constants.customerId. The three pickers are hidden
	 * before the request runs and shown again in onFinish, whatever the outcome. Only a successful
	 * response with a non-null list reaches handleFriends; parse errors and server notices just
	 * show a message.
	 */
	public  void loadFriends() {
		CustomerGetFriendsRequest request = new CustomerGetFriendsRequest();
		request.setCustomerId(Constants.customerId);
		CustomerManager.CustomerGetFriend(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			}

			// Runs after both success and failure, so the spinner is always hidden and the pickers
			// always reappear.
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				mPassengerPickerView.setVisibility(View.VISIBLE);
				mSelectContactPersonView.setVisibility(View.VISIBLE);
				mSelectPostAddressView.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mPassengerPickerView.setVisibility(View.GONE);
				mSelectContactPersonView.setVisibility(View.GONE);
				mSelectPostAddressView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					CustomerGetFriendsResponse response = JSON.parseObject(
							content, CustomerGetFriendsResponse.class);
					// A successful response with a null friend list leaves the pickers as they
					// are.
					if (response.isSuccess()) {
						if (response.getFriends() != null) {
							handleFriends(response.getFriends());
						}
					} else {
						showMsg(response.getNotice());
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
	
	/**
	 * Sorts friends by the digit codes in friendType. "0" marks a passenger, "1" a contact and "2"
	 * a postal address, so one friend can land in several lists. For example, type "01" goes into
	 * both passengers and contacts. Contacts stop at the first three found. Each picker is filled
	 * only if it does not already hold data, then the one-key order's saved people are selected.
	 */
	private void handleFriends(List<Friend> friends) {
		List<Friend> passengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
		List<Friend> contacts = new ArrayList<CustomerGetFriendsResponse.Friend>();
		List<Friend> posts = new ArrayList<CustomerGetFriendsResponse.Friend>();
		for (Friend friend : friends) {
			String friendType = friend.getFriendType();
			if (friendType.contains("0")) {
				passengers.add(friend);
			}
			// The size check comes before the add, so at most three contacts are offered, taken in
			// response order.
			if (friendType.contains("1") && contacts.size() < 3) {
				contacts.add(friend);
			}
			if (friendType.contains("2")) {
				posts.add(friend);
			}
		}
		// 如果没有加载过数据
		if (mPassengerPickerView.getAllPassengers().size() == 0) {
			mPassengerPickerView.setPassengers(passengers, true);
		}
		if (mSelectContactPersonView.getContacts().size() == 0) {
			mSelectContactPersonView.setContacts(contacts);
		}
		// Unlike the other pickers, the address list is replaced while it holds zero or one entry,
		// not only when it is empty.
		if (mSelectPostAddressView.getAllAddress().size() <= 1) {
			mSelectPostAddressView.setAddress(posts);
		}
		
		// 设置一键下单信息
		if (mOneKeyOrderInfo != null) {
			if(mOneKeyOrderInfo.getPassengerList() != null){
				// A saved passenger counts as a match only when both its friendsId and a non-null
				// name equal a loaded passenger's. There is no break, so every loaded passenger
				// that matches is selected.
				for (Friend oneKeyFriend : mOneKeyOrderInfo.getPassengerList()) {
					for (Friend f : passengers) {
						if (
								oneKeyFriend.getFriendsId() == f.getFriendsId()
								&&
								oneKeyFriend.getFriendsName() != null
								&& oneKeyFriend.getFriendsName().equals(f.getFriendsName())) { // 一个人，同样的ID,相同的名字
							mPassengerPickerView.selectPassenger(f);
						}
					}
				}
			}
			if (mOneKeyOrderInfo.getContackPerson() != null) {
				// The contact and postal matches use the same id-plus-name test but stop at the
				// first hit, so at most one of each is selected.
				for (Friend f : contacts) {
					if (f.getFriendsId() == mOneKeyOrderInfo.getContackPerson()
							.getFriendsId()
							&& f.getFriendsName() != null
							&& f.getFriendsName().equals(
									mOneKeyOrderInfo.getContackPerson()
											.getFriendsName())) { // 一个人，同样的ID,相同的名字
						mSelectContactPersonView.selectContact(f);
						break;
					}
				}
			}
			if(mOneKeyOrderInfo.getPostAddress() != null){
				for (Friend f : posts) {
					if (f.getFriendsId() == mOneKeyOrderInfo.getPostAddress()
							.getFriendsId()
							&& f.getFriendsName() != null
							&& f.getFriendsName().equals(
									mOneKeyOrderInfo.getPostAddress()
											.getFriendsName())) { // 一个人，同样的ID,相同的名字
						mSelectPostAddressView.selectAddress(f);
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Wires the commit, rule, insurance and back buttons to this activity. Passenger and postal
	 * changes also call setTotalFeeToView, so every input that feeds totalFee refreshes the shown
	 * total.
	 */
	private void initListeners() {
		findViewById(R.id.commit_button).setOnClickListener(this);
		findViewById(R.id.return_change_layout).setOnClickListener(this);

		nvGetLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nav-bar back button and the hardware back button both go through this
				// confirmation rather than closing at once.
				showExitDialog();
			}
		});

		// 乘客发生变化时，更新总价
		mPassengerPickerView.setListener(new CustomerPassengerPickerView.Listener() {

			@Override
			public void onSelectedChanged() {
				setTotalFeeToView();
			}

			
		});
		// 邮寄状态发生变化时，更新总价。
		mSelectPostAddressView.setListener(new CustomerSelectPostAddressView.Listener() {
			
			@Override
			public void onPostStateChanged(boolean needPost) {
				setTotalFeeToView();
			}
		});
		
		findViewById(R.id.insurance_layout).setOnClickListener(this);
		findViewById(R.id.about_insurance_textView).setOnClickListener(this);
	}
	
	/**
	 * Closes the activity only on confirm; cancel's listener is empty, so the user stays on the
	 * form.
	 */
	public void showExitDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage(R.string.create_order_exit_prompt);
		dialog.setPositiveButton(R.string.confirm,
				new MessageDialog.Listener() {

					@Override
					public void onClickListener(MessageDialog dialog) {
						finish();
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new MessageDialog.Listener() {

					@Override
					public void onClickListener(MessageDialog dialog) {
					}
				});
		dialog.show();
	}

	/**
	 * 计算下单总价
	 * 
	 * @param passengers
	 * @param flightInfo
	 * @param flightCabin
	 * @param flightDate
	 * @param needPost
	 */
	public static double totalFee(List<Friend> passengers,
			DeomestcFlight flightInfo, FlightCabin flightCabin,
			String flightDate,
			boolean needPost,
			boolean withInsurance) {
		// Adds one fare per passenger by the type found for flightDate, plus INSURANCE_PRICE per
		// counted passenger when withInsurance is set, plus the delivery fee when needPost is set.
		// For example, two adults at 800 with insurance and a delivery fee of 15 give 2 × (20 +
		// 800) + 15 = 1655.
		double totalFee = 0;
		double adultPrice = Util.getPriceAdultWithJJRY(flightInfo, flightCabin, true);
		double childPrice = Util.getPriceChildWithJJRY(flightInfo, flightCabin, true);
		double infantPrice = Util.getPriceInfantWithJJRY(flightInfo, flightCabin, true);	
		double insurancePrice = INSURANCE_PRICE;
		LogUtil.d("adult price is " + adultPrice);
		LogUtil.d("child price is " + childPrice);
		LogUtil.d("infant price is " + infantPrice);
		for (Friend passenger : passengers) {
			int passengerType = passenger.getPassengerType(flightDate);
			switch (passengerType) {
			case PassengerTypeUtil.typeIdAdult:
				totalFee += (withInsurance ? insurancePrice : 0) + adultPrice;
				break;
			case PassengerTypeUtil.typeIdInfant:
				totalFee += (withInsurance ? insurancePrice : 0) + infantPrice;
				break;
			case PassengerTypeUtil.typeIdChild:
				totalFee += (withInsurance ? insurancePrice : 0) + childPrice;
				break;
			// A passenger whose type is none of adult, infant or child adds nothing, neither fare
			// nor insurance.
			default:
				break;
			}
		}
		if (needPost) { // 需要邮寄车票，计算邮寄费
			// The delivery fee is read from the preference manager, with 15.0 passed as the
			// fallback value.
			totalFee += App.getPreferenceManager().getPartnerInfoExpressDeliveryFee(15.0F);
		}
		return totalFee;
	}

	/**
	 * Feeds the live picker state into totalFee, using mDate as the date for passenger types.
	 */
	private double getTotalFee() {
		// 计算总价
		List<Friend> passengers = mPassengerPickerView.getSelectedPassengers();
		return totalFee(passengers, mFlight, mCabin, mDate,
				mSelectPostAddressView.needPost(),
				mInsuranceCheckView.isSelected());
	}
	
	protected void setTotalFeeToView() {
		mTotalFeeTextView.setText(getString(R.string.symbol_money_n,
				PriceUtil.getPriceString(getTotalFee())));
	}

	/**
	 * Single click handler for the views registered in initListeners. The insurance row flips the
	 * toggle and refreshes the total, the about link shows the about_insurance asset text in a
	 * dialog, and the commit and rule rows delegate to their methods.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.insurance_layout:
			// 点击单人保险选择
			mInsuranceCheckView.setSelected(!mInsuranceCheckView.isSelected());
			setTotalFeeToView();
			break;
		case R.id.about_insurance_textView:
			// The about_insurance asset is read again on each tap; the text is not cached.
			String aboutInsurance = FileUtil.readAssets(this, "about_insurance");
			LogUtil.d("aboutInsurance:" + aboutInsurance);
			LongMessageDialog dialog = new LongMessageDialog(this);
			dialog.setTitle(R.string.insurance_introductions);
			dialog.setMessage(aboutInsurance);
			dialog.setPositiveButton(R.string.confirm, new LongMessageDialog.Listener() {
				
				@Override
				public void onClickListener(LongMessageDialog dialog) {
					
				}
			});
			dialog.show();
			break;
		case R.id.commit_button:
			commit();
			break;
		case R.id.return_change_layout:
			showReturnChangeRuleData();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交国内机票订单
	 * 
	 * @param baseActivity
	 * @param flightInfo
	 * @param flightCabin
	 * @param contactPerson
	 * @param postInfo
	 * @param passengers
	 * @param saveAsOneKeyOrder
	 * @param oldOneKeyOrderKey
	 * @param isOnekeyOrderSetting
	 */
	public static void commitFlightOrder(final BaseActivity baseActivity,
			final DeomestcFlight flightInfo,
			final FlightCabin flightCabin,
			final Friend contactPerson,
			final Friend postInfo,
			final List<Friend> passengers,
			final boolean saveAsOneKeyOrder,
			final String oldOneKeyOrderKey,
			final boolean withInsurance,
			final boolean isOnekeyOrderSetting
			) {
		
		// The MemberCenterActivity refresh broadcast goes out at the very start, before the
		// infant-name check, so it is sent even when that check stops the submission.
		baseActivity.sendBroadcast(new Intent("com.evdazo.flight.activity.MemberCenterActivity.refresh_when_resume"));
		
		// 判断有无婴儿名姓格式不对
		for (Friend p : passengers) {
			// Passenger types here, and in the total and passenger list below, are judged against
			// the arrival time getDstDateTime, whereas the on-screen total uses the date held in
			// mDate.
			if (p.getPassengerType(flightInfo.getDstDateTime()) == PassengerTypeUtil.typeIdInfant) {
				// 婴儿
				if (!Util.isInfantNameValid(p.getFriendsName())) {
					baseActivity.showMsg(R.string.infant_name_must_be_format_n);
					return;
				}
			}
		}
		// This total is kept only to show the old amount in the price-change dialog. A null
		// postInfo means no delivery fee.
		final double totalFee = totalFee(passengers, flightInfo, flightCabin, flightInfo.getDstDateTime(), postInfo != null, withInsurance);

		DomesticFlightOrderRequest request = new DomesticFlightOrderRequest();
		request.setFlightCabinInfoList(CreateOrderUtil.getFlightsInfo(
				flightInfo, flightCabin));
		request.setContactPerson(CreateOrderUtil
				.getContackPerson(contactPerson));
		request.setCustomerId(Constants.customerId);
		request.setOrderPostInfo(CreateOrderUtil
				.getPostInfoFromFriend(postInfo));
		request.setPassengerList(CreateOrderUtil.getPassengerInfoFromFriends(
				passengers, flightInfo.getDstDateTime(), withInsurance));

		// Reusing oldOneKeyOrderKey makes a re-saved order replace its earlier entry through
		// addOrUpdateOneKeyOrder. A null key gets a fresh random UUID, which creates a new entry.
		final OneKeyOrder order = new OneKeyOrder(contactPerson, postInfo,
				passengers, oldOneKeyOrderKey == null ? UUID.randomUUID()
						.toString() : oldOneKeyOrderKey, withInsurance, isOnekeyOrderSetting);

		AirticketManager.DomesticFlightOrder(request,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						baseActivity.showLoading(R.string.please_wait);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						baseActivity.hideLoading();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The reply can arrive after the activity is gone; returning here avoids
						// showing dialogs or starting activities from a destroyed activity.
						if (baseActivity.isDestroyed) {
							return;
						}
						
						DomesticFlightOrderResponse response;
						try {
							response = JSON.parseObject(content, DomesticFlightOrderResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							baseActivity.showMsg(R.string.loading_server_failure_order_submit);
							return;
						}
						// A body that parses to null is treated like a parse failure, with the
						// same submit-failure message.
						if (response == null) {
							baseActivity.showMsg(R.string.loading_server_failure_order_submit);
							return;
						}
						if (response.isSuccess()) {
							// The one-key order is saved only after the server reports success, so
							// rejected or failed submissions are never stored.
							if (saveAsOneKeyOrder) {
								OneKeyOrderManager manager = new OneKeyOrderManager(
										baseActivity);
								manager.addOrUpdateOneKeyOrder(order);
							}
							handleOrderResponse(baseActivity, flightInfo,
									response, totalFee);
						} else {
							baseActivity.showMsg(response.getNotice());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						baseActivity
								.showMsg(R.string.loading_server_failure_order_submit);
					}

				});
	}

	/**
	 * Checks the form in this order: at least one passenger, then a contact, then, only when
	 * postage is wanted, a chosen address with a non-empty address text. Only the first failing
	 * check shows its message. Once all pass, it submits with saveAsOneKeyOrder set to true.
	 */
	private void commit() {
		KeyboardUtil.hideSoftInput(this);
		
		if (mPassengerPickerView.getSelectedPassengers().size() == 0) {
			showMsg(R.string.please_select_passengers);
		} else if (mSelectContactPersonView.getContact() == null) {
			showMsg(R.string.please_select_contact);
		} else if (mSelectPostAddressView.needPost()
				&& mSelectPostAddressView.getPostAddress() == null) {
			showMsg(R.string.please_select_post_address);
		} else if (mSelectPostAddressView.needPost() && StringUtil.isNullOrEmpty(mSelectPostAddressView.getPostAddress().getAddress())) {
			showMsg("收件人没有地址信息，请修改收件人地址信息！");
		} else {
			commitFlightOrder(this, mFlight, mCabin,
					mSelectContactPersonView.getContact(),
					mSelectPostAddressView.getPostAddress(),
					mPassengerPickerView.getSelectedPassengers(), true,
					mOneKeyOrderInfo == null ? null : mOneKeyOrderInfo.getKey(), 
					mInsuranceCheckView.isSelected(), isOnekeyOrderSetting);
		}
	}

	/**
	 * Reads the first order in the response, or shows lack_order_info when the list is null or
	 * empty. The price-change state then decides the next step: NotChange goes straight to
	 * payment, while the two change states show a dialog with the old and new amounts. Any other
	 * state does nothing.
	 */
	private static void handleOrderResponse(final BaseActivity baseActivity,
			final DeomestcFlight flight,
			final DomesticFlightOrderResponse response, final double totalFee) {
		if (response.getOrderList() == null
				|| response.getOrderList().size() <= 0) {
			baseActivity.showMsg(R.string.lack_order_info);
		} else {
			final OrderInfo orderInfo = response.getOrderList().get(0);
			switch (response.getOrderPriceChangeState()) {
			// When the price drops, the dialog offers only confirm and cannot be cancelled, so the
			// user always goes on to payment.
			case TravelConstants.OrderPriceChangeState.LowerThanBefore:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						baseActivity);
				builder.setTitle(R.string.prompt);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage(baseActivity.getString(
						R.string.flight_price_change_total_fee_has_changed_from_n_to_n,
						flight.getFlightNo(),
						PriceUtil.getPriceString(totalFee),
						PriceUtil.getPriceString(orderInfo
								.getCustomerLeftShouldPay())));
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								gotoPay(baseActivity, orderInfo);

							}
						});
				builder.setCancelable(false);
				builder.show();
				break;
			// When the price rises, the user may continue to payment or cancel. Cancelling goes
			// back to the flight list via cancleReOrder. The dialog cannot be dismissed without
			// choosing one.
			case TravelConstants.OrderPriceChangeState.AboveThanBefore:
				AlertDialog.Builder builderDown = new AlertDialog.Builder(
						baseActivity);
				builderDown.setTitle(R.string.prompt);
				builderDown.setIcon(android.R.drawable.ic_dialog_info);
				builderDown.setMessage(baseActivity.getString(
						R.string.flight_price_change_total_fee_has_changed_from_n_to_n,
						flight.getFlightNo(),
						PriceUtil.getPriceString(totalFee),
						PriceUtil.getPriceString(orderInfo
								.getCustomerLeftShouldPay())));
				builderDown.setPositiveButton(R.string.continue_this_order,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								gotoPay(baseActivity, orderInfo);
							}
						});
				builderDown.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancleReOrder(baseActivity);
							}
						});
				builderDown.setCancelable(false);
				builderDown.show();
				break;
			case TravelConstants.OrderPriceChangeState.NotChange:
				gotoPay(baseActivity, orderInfo);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens PaymentActivity with the order, returns the same order as RESULT_OK to whatever
	 * started this activity, then closes the form.
	 */
	private static void gotoPay(BaseActivity baseActivity, OrderInfo orderInfo) {
		Intent intent = new Intent(baseActivity, PaymentActivity.class);
		intent.putExtra("order_info", orderInfo);
		baseActivity.startActivity(intent);
		baseActivity.setResult(RESULT_OK, new Intent().putExtra("order_info", orderInfo));
		baseActivity.finish();
	}

	/**
	 * Returns to the flight list with recreate set. CLEAR_TOP with SINGLE_TOP brings back the
	 * existing FlightListActivity instance, if one is on the stack, instead of stacking a new one,
	 * and this form is finished.
	 */
	private static void cancleReOrder(BaseActivity baseActivity) {
		Intent intent = new Intent(baseActivity, FlightListActivity.class);
		intent.putExtra("recreate", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		baseActivity.startActivity(intent);
		baseActivity.finish();
	}

	/**
	 * Shows the refund and change rules for this flight and cabin. The cached response is used
	 * when present; otherwise the rules are queried with the airline, cabin code, both airports
	 * and the departure date.
	 */
	private void showReturnChangeRuleData() {
		FlightSearchResponse.DeomestcFlight flight = mFlight;
		FlightCabin cabin = mCabin;
		if (mDemesticRuleResponse != null) {
			DomesticRuleDialog.show(CreateOrderActivity.this,
					mDemesticRuleResponse);
		} else {
			// The rule query sends only the date part, meaning the text before the first space in
			// the departure date-time.
			String dateTime = flight.getOrgDateTime().split(" ")[0];
			DomesticRuleRequest req = new DomesticRuleRequest();
			req.setAirLine(flight.getAirline());
			req.setCabinNo(cabin.getCode());
			req.setOrgAirport(flight.getOrgAirport());
			req.setDstAirport(flight.getDstAirport());
			req.setFlyDate(dateTime);

			AirticketManager.DomesticRule(req, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);

					try {
						DomesticRuleResponse ruleRsponse = JSON.parseObject(
								response, DomesticRuleResponse.class);
						if (ruleRsponse.isSuccess()) {
							if (ruleRsponse.getInfo() == null) {
								showMsg(R.string.data_format_illegal);
							} else {
								DomesticRuleDialog.show(
										CreateOrderActivity.this, ruleRsponse);
								// Only a successful response with non-null info is cached;
								// failures and empty info are queried again on the next tap.
								mDemesticRuleResponse = ruleRsponse;
							}

						} else {
							showMsg(ruleRsponse.getNotice());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showMsg(R.string.data_format_illegal);
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					showLoading(R.string.loading);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideLoading();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showMsg(R.string.loading_server_failure);
				}
			});
		}
	}
	
	/**
	 * Routes the hardware back key through the same exit confirmation as the nav-bar button.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
}
