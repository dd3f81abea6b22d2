/*
 * Runs the checkout screen for a promotion card product. The product comes either from an order id
 * or from a product passed in directly. onCreate reads the intent. getOrderInfo loads the wallet
 * balance, and for an existing order also the product. It then chains getFastCardInfo, which fills
 * three index-aligned lists with the customer's saved quick-pay cards. onClick toggles boolean
 * flags that record the chosen payment methods, and the pay button turns them into one
 * OrderPayRequest for orderPayment. orderPayment then opens the result screen, confirms the charge
 * with payValidate, or hands off to the Alipay app or to BrowserActivity, whose return is caught
 * in onActivityResult.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.KeyboardUtil;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.CreditCardSafeDialog;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.dialog.SingleSelectionDialog;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.AccountInfo;
import com.evdazo.flight.model.CommonOrder;
import com.evdazo.flight.model.CreditCardQueryRequest;
import com.evdazo.flight.model.CreditCardQueryResponse;
import com.evdazo.flight.model.OrderPayRequest;
import com.evdazo.flight.model.OrderPayResponse;
import com.evdazo.flight.model.OrderPayValidateRequest;
import com.evdazo.flight.model.OrderPayValidateResponse;
import com.evdazo.flight.model.PayOrderQueryRequest;
import com.evdazo.flight.model.PayOrderQueryResponse;
import com.evdazo.flight.model.Product;
import com.evdazo.flight.util.BanksTypeUtil;
import com.evdazo.flight.util.PapersTypeUtil;
import com.evdazo.flight.util.alipay.AliPayManager;
import com.evdazo.flight.util.alipay.MessageUtil;
import com.evdazo.flight.util.alipay.MobileSecurePayHelper;
import com.evdazo.flight.widget.YearMonthPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ParserError")
public class PromotionCardPaymentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for BrowserActivity. onActivityResult validates the stored charge whenever this
	 * code returns, whatever the result code.
	 */
	private final int REQUEST_CODE_PAY_BY_ALI_BROWSER = 0;

	/**
	 * Request code for the login or register screen started from onCreate. Only RESULT_OK reloads
	 * the order data.
	 */
	private final int REQUEST_CODE_REGISTER_LOGIN = 1;
	
	/**
	 * Set once in onCreate. It decides the aliPayType sent to the server and whether orderPayment
	 * pays through AliPayManager or through the browser.
	 */
	private boolean hasAliClient;

	/**
	 * Keeps the charge id across the browser round trip, because the response that carried it is
	 * out of reach when onActivityResult runs.
	 */
	private long mChargeApplyIdOfAliBrowser;

	private RelativeLayout creditcardPay, fastCardLayout;
	private ImageView creditCardPayment, alipayPayment, moneyBagPayment,
			newCardIButton, fastPaymentIV, preferentialIV1, airlineCompanyLogo,
			promotionCardIcon;
	private EditText cardNumber, textNumber, ownerName, certificateNumber,
			inputFourEditText;

	private Button usedAbleTimeBtn, selectbanksBtn, papersTypeBtn,
			fastCardBtnLong;

	private TextView orderAllPrice, moneyBagMuch, productTitleTv,
			productMarketPriceTv, productSellingValueOnlineTv, productSummaryTv;

	/**
	 * 0 means no order was passed in, so the product comes from the intent extra instead.
	 */
	private long orderId;
	/**
	 * Whole price, truncated to int from getSellingValueOnline, so 99.9 becomes 99.
	 */
	private int shouldPay;
	/**
	 * Part of the price left for the card or Alipay. With shouldPay 300, a balance of 120 and the
	 * wallet on, it is 180; with the wallet off it equals shouldPay. When the balance covers the
	 * whole price it is left as it was, and the wallet-only request does not send it.
	 */
	private int shouldPaysend;
	/**
	 * Usable wallet balance, truncated to int. It stays 0 until the getOrderInfo response arrives.
	 */
	private int moneyBagAbleUse;

	/**
	 * getOrderInfo sets this again from the loaded balance, so the starting value only holds until
	 * then.
	 */
	private boolean maxMoney = true; // 钱包开关
	/**
	 * onClick keeps maxCard and maxAlipay exclusive: turning one on turns the other off, though
	 * both may be off.
	 */
	private boolean maxCard = false; // 信用卡开关
	/**
	 * maxNewCard and maxIsFast are kept exclusive in the same way. The card branch of the pay
	 * button only sends a request when maxIsFast is true and maxNewCard false.
	 */
	private boolean maxNewCard = false; // 新卡开关
	private boolean maxAlipay = false; // 支付宝开关
	private boolean maxIsFast = true; // 快速支付卡开关
	/**
	 * Checked before the wallet-only and quick-pay requests; while false, the pay button only
	 * shows a prompt.
	 */
	private boolean productSelected = true; // 产品选择开关

	private int bankId;
	private int typeId = 0;

	/**
	 * Remembered list positions, so each selection dialog reopens with the last choice checked.
	 */
	private int bankChoosePosition = 0;
	private int typeChoosePosition = 0;
	private int fastCardChoosePosition = 0;

	/**
	 * Both default to the first saved card after getFastCardInfo, then follow the dialog choice.
	 * The quick-pay request sends them.
	 */
	private int payChannelIdSelect;// 快速支付渠道ID
	private long fastCardIdSelect;// 快速支付卡ID

	/**
	 * Three parallel lists filled in one loop in getFastCardInfo; the same index in each refers to
	 * the same saved card. They stay null until the first card query that returns a list.
	 */
	private List<Long> fastCardIdList;
	private List<Integer> payChannelIdList;
	private List<String> fastCardNameList;

	String KEY_WORD = "YOUR_KEY_WORD";// 钱包与直接支付密钥

	private Float productCost = 0f;
	private int productId = 0;

	/**
	 * Only set when the intent carries it. gotoPaySuccessPage passes it on with orderId, so a repay
	 * from the result screen reopens the same product or order.
	 */
	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_promotion_card_payment);
		super.onCreate(savedInstanceState);
		hasAliClient = new MobileSecurePayHelper(this).isMobile_spExist();
		nvSetTitle(R.string.payment);
		// customerId 0 means no one is logged in. A preference picks the login or the register
		// screen, and either one reports back to onActivityResult. The rest of onCreate still
		// runs, but getOrderInfo does nothing until customerId is set.
		if (Constants.customerId == 0) {
			showMsg("请先登录后再支付");
			if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
				Intent loginIntent = new Intent(this, MemberLoginActivity.class);
				startActivityForResult(loginIntent, REQUEST_CODE_REGISTER_LOGIN);
			} else {
				Intent registerIntent = new Intent(this,
						MemberRegisterActivity.class);
				startActivityForResult(registerIntent,
						REQUEST_CODE_REGISTER_LOGIN);

			}
		}
		// Views must be bound before the product fields below are written into them.
		initControls();
		orderId = getIntent().getLongExtra("orderId", 0);
		// Without an order id the product extra fills the screen now. With one, getOrderInfo fills
		// it from the server response instead.
		if (orderId == 0) {
			product = (Product) getIntent().getSerializableExtra("product");
			if (product != null) {
				productId = product.getProductId();
				productTitleTv.setText(product.getTitle());
				productMarketPriceTv.setText(" ￥" + product.getMarketPrice());
				productSellingValueOnlineTv.setText(" ￥"
						+ product.getSellingValueOnline());
				productSummaryTv.setText(product.getSummary());
				shouldPay = (int) product.getSellingValueOnline();
				orderAllPrice.setText("应付金额：￥" + shouldPay);
				String iconUrl = product.getIconUrl();
				// Builds the small icon URL by inserting "_small" before the last dot, so
				// "a/b/card.png" becomes "a/b/card_small.png". The URL must contain a dot:
				// lastIndexOf returns -1 otherwise and insert throws.
				StringBuffer iconUrLbuffer = new StringBuffer(iconUrl);
				iconUrLbuffer.insert(iconUrLbuffer.lastIndexOf("."), "_small");
				imageLoader.displayImage(iconUrLbuffer.toString(),
						promotionCardIcon);

			} else {
				showMsg("没有产品信息");
			}

		}
		onListener();
		// Runs after shouldPay is known, because its response derives shouldPaysend from
		// shouldPay.
		getOrderInfo();

	}

	/**
	 * Binds every view field. All later methods and response handlers assume these are non-null,
	 * so this must run before onListener and before any request.
	 */
	private void initControls() {
		creditcardPay = (RelativeLayout) findViewById(R.id.creditcard_pay_layout_promotion_card);
		fastCardLayout = (RelativeLayout) findViewById(R.id.fast_card_layout_promotion_card);
		creditCardPayment = (ImageView) findViewById(R.id.creditcard_payment_promotion_card);
		alipayPayment = (ImageView) findViewById(R.id.alipay_payment_promotion_card);
		moneyBagPayment = (ImageView) findViewById(R.id.money_bag_promotion_card);
		newCardIButton = (ImageView) findViewById(R.id.new_card_promotion_card);
		fastPaymentIV = (ImageView) findViewById(R.id.fast_payment_ImageView_promotion_card);

		preferentialIV1 = (ImageView) findViewById(R.id.preferential_imageView1);
		airlineCompanyLogo = (ImageView) findViewById(R.id.airline_company_logo);
		promotionCardIcon = (ImageView) findViewById(R.id.promotion_card_icon);
		cardNumber = (EditText) findViewById(R.id.card_number_et_promotion_card);
		usedAbleTimeBtn = (Button) findViewById(R.id.usedable_time_btn_promotion_card);
		ownerName = (EditText) findViewById(R.id.card_owner_name_et_promotion_card);
		inputFourEditText = (EditText) findViewById(R.id.input_four_editText_promotion_card);
		textNumber = (EditText) findViewById(R.id.text_number_promotion_card);
		certificateNumber = (EditText) findViewById(R.id.certificate_number_promotion_card);
		selectbanksBtn = (Button) findViewById(R.id.banks_list_promotion_card);
		papersTypeBtn = (Button) findViewById(R.id.select_papers_type_promotion_card);
		fastCardBtnLong = (Button) findViewById(R.id.fast_payment_card_long_promotion_card);
		orderAllPrice = (TextView) findViewById(R.id.promotion_card_order_all_price);
		moneyBagMuch = (TextView) findViewById(R.id.money_bag_much_promotion_card);

		productTitleTv = (TextView) findViewById(R.id.promotion_card_title);
		productMarketPriceTv = (TextView) findViewById(R.id.promotion_card_price);
		productSellingValueOnlineTv = (TextView) findViewById(R.id.promotion_card_selling_value_online);
		productSummaryTv = (TextView) findViewById(R.id.promotion_card_summary);
	}

	/**
	 * Routes all clickable rows and buttons to onClick. Some pairs, such as a button and its arrow
	 * button, open the same dialog.
	 */
	private void onListener() {
		nvGetLeftButton().setOnClickListener(this);
		findViewById(R.id.btn_pay_promotion_card).setOnClickListener(this);
		selectbanksBtn.setOnClickListener(this);
		papersTypeBtn.setOnClickListener(this);
		findViewById(R.id.alipay_payment_layout_promotion_card).setOnClickListener(
				this);
		findViewById(R.id.creditcard_layout_promotion_card).setOnClickListener(this);
		usedAbleTimeBtn.setOnClickListener(this);

		findViewById(R.id.show_layout).setOnClickListener(this);
		fastCardBtnLong.setOnClickListener(this);
		findViewById(R.id.fast_payment_layout_promotion_card).setOnClickListener(this);

		findViewById(R.id.money_bag_layout_promotion_card).setOnClickListener(this);

		findViewById(R.id.use_new_card_layout_promotion_card).setOnClickListener(
				this);
		findViewById(R.id.fast_payment_card_promotion_card).setOnClickListener(this);

		findViewById(R.id.select_papers_type_button_promotion_card)
				.setOnClickListener(this);
		findViewById(R.id.select_banks_list_button_promotion_card)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each payment row toggles its own flag and its radio image: cabin_choosed marks the
		// selected state, choose_promot the cleared one.
		switch (v.getId()) {
		case R.id.navigation_left_button:
			showExceDialog(this);
			break;
		case R.id.show_layout:
			CreditCardSafeDialog.show(this);
			break;
		case R.id.money_bag_layout_promotion_card:
			// Turning the wallet on is refused when the balance is 0. When the wallet is on and
			// the balance is short, the rest goes to shouldPaysend: price 300 and balance 120 give
			// 180.
			if (!maxMoney) {
				if (moneyBagAbleUse <= 0) {
					showMsg("您的钱包余额为0,请选择其他支付方式!");
				} else {

					moneyBagPayment.setImageResource(R.drawable.cabin_choosed);
					maxMoney = true;
					if (moneyBagAbleUse < shouldPay) {
						shouldPaysend = shouldPay - moneyBagAbleUse;
					}

				}
			} else {
				// Turning the wallet off puts the whole price on the other method.
				moneyBagPayment.setImageResource(R.drawable.choose_promot);
				maxMoney = false;
				shouldPaysend = shouldPay;
			}

			break;
		case R.id.creditcard_layout_promotion_card:
			// Selecting the card shows its form and clears Alipay, keeping the two exclusive.
			if (!maxCard) {
				creditcardPay.setVisibility(View.VISIBLE);
				creditCardPayment.setImageResource(R.drawable.cabin_choosed);
				alipayPayment.setImageResource(R.drawable.choose_promot);
				maxCard = true;
				maxAlipay = false;
			} else {
				creditcardPay.setVisibility(View.GONE);
				creditCardPayment.setImageResource(R.drawable.choose_promot);
				maxCard = false;
			}
			break;
		case R.id.use_new_card_layout_promotion_card:
			// Choosing a new card hides and clears quick pay. The pay button then sends no card
			// request, because only the quick-pay branch builds one.
			if (!maxNewCard) {
				newCardIButton.setImageResource(R.drawable.cabin_choosed);
				maxNewCard = true;
				fastCardLayout.setVisibility(View.GONE);
				fastPaymentIV.setImageResource(R.drawable.choose_promot);
				maxIsFast = false;
			} else {
				newCardIButton.setImageResource(R.drawable.choose_promot);
				maxNewCard = false;
			}
			break;
		case R.id.usedable_time_btn_promotion_card:

			// Today's year, zero-based month and day seed the picker and are the lower bound for
			// the check below.
			Calendar cal = Calendar.getInstance();
			final int yearNow = cal.get(Calendar.YEAR);
			final int monthNow = cal.get(Calendar.MONTH);
			final int dayNow = cal.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dialog = new YearMonthPicker(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.YEAR, year);
							cal.set(Calendar.MONTH, monthOfYear);
							// yyyy-MM prints the month one-based, so monthOfYear 6 shows as 07.
							String usedAbleTime = new SimpleDateFormat(
									"yyyy-MM").format(cal.getTime());
							boolean isValide = true;
							// Only year and month are compared, both zero-based as Calendar uses
							// them, so the current month is still accepted. With today in month
							// index 5 of year Y, month index 4 of Y or any month of Y-1 is
							// rejected and the field is cleared.
							if (year < yearNow) {
								isValide = false;
							} else if (year == yearNow && monthOfYear < monthNow) {
								isValide = false;
							}

							if (isValide) {
								usedAbleTimeBtn.setText(usedAbleTime);
							} else {
								showMsg("请输入今天以后正确的有效期限");
								usedAbleTimeBtn.setText("");
							}
						}
					}, yearNow, monthNow, dayNow);
			dialog.show();
			break;
		case R.id.select_papers_type_promotion_card:
			showPapersTypeSelectionDialg();
			break;
		case R.id.banks_list_promotion_card:
			showBankSelectionDialg();
			break;
		case R.id.select_banks_list_button_promotion_card:

			showBankSelectionDialg();
			break;

		case R.id.select_papers_type_button_promotion_card:

			showPapersTypeSelectionDialg();
			break;
		case R.id.fast_payment_layout_promotion_card:

			// Turning quick pay on shows the saved-card row and clears the new-card choice.
			if (!maxIsFast) {

				fastPaymentIV.setImageResource(R.drawable.cabin_choosed);
				maxIsFast = true;
				fastCardLayout.setVisibility(View.VISIBLE);
				newCardIButton.setImageResource(R.drawable.choose_promot);
				maxNewCard = false;

			} else {
				fastPaymentIV.setImageResource(R.drawable.choose_promot);
				maxIsFast = false;
				fastCardLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.fast_payment_card_long_promotion_card:

			// getFastCardInfo is asynchronous. The check below and the dialog therefore use the
			// list from the previous load; the fresh list only replaces the fields when its
			// response arrives.
			getFastCardInfo();
			if (fastCardNameList != null && !fastCardNameList.isEmpty()
					&& fastCardNameList.get(0) != null) {
				showFastCardSelectionDialg();
			}

			break;
		case R.id.fast_payment_card_promotion_card:

			getFastCardInfo();
			if (fastCardNameList != null && !fastCardNameList.isEmpty()
					&& fastCardNameList.get(0) != null) {
				showFastCardSelectionDialg();
			}

			break;
		// Selecting Alipay clears the card choice and hides the card form.
		case R.id.alipay_payment_layout_promotion_card:

			if (!maxAlipay) {

				alipayPayment.setImageResource(R.drawable.cabin_choosed);
				creditCardPayment.setImageResource(R.drawable.choose_promot);

				maxCard = false;
				maxAlipay = true;

				creditcardPay.setVisibility(View.GONE);

			} else {

				alipayPayment.setImageResource(R.drawable.choose_promot);

				maxAlipay = false;
			}
			break;
		case R.id.btn_pay_promotion_card:

			KeyboardUtil.hideSoftInput(this);
			// All branches share one request; each fills only the fields its payment type uses.
			OrderPayRequest request = new OrderPayRequest();
			OrderPayRequest.CreditCard creditCard = request.new CreditCard();// 信用卡

			// A wallet that covers the whole price pays alone with payType 1 and skips validation.
			// A short wallet falls through to the card or Alipay branch, which requests only
			// shouldPaysend. If neither is chosen, the user is asked to pick one.
			if (maxMoney) {
				if (moneyBagAbleUse >= shouldPay) {

					request.setProductType(128);
					request.setPayType(1);
					request.setPayChannelId(55);
					request.setCustomerId(Constants.customerId);
					request.setProductId(productId);
					request.setOrderId(orderId);
					if (!productSelected) {
						showMsg("请购买零利卡产品，可以优惠您的票价！");
					} else {
						// The flags say: not Alipay, no Alipay client, no validation. A success
						// therefore goes straight to the result screen.
						orderPayment(request, false, false, false);
					}
					break;
				} else {
					if (!maxCard && !maxAlipay) {
						showMsg("您的钱包余额不足,请选择其他支付方式!");
						break;
					}
				}
			} else {
				if (!maxCard && !maxAlipay) {
					showMsg("请选择支付方式!");
					break;
				}
			}

			if (maxCard) {
				// Only quick pay with a saved card is sent. A card choice with the new-card option
				// or with neither option ends here without a request or a message.
				if (maxIsFast && !maxNewCard) {

					// 快速支付
					if (!productSelected) {
						showMsg("请购买零利卡产品，可以优惠您的票价！");
						break;
					} else {
						// The button text stays empty until getFastCardInfo preselects a card, so
						// this also stops a customer with no saved cards.
						if (fastCardBtnLong.getText().toString().length() == 0) {
							showMsg("请选择快捷支付信用卡");
							break;
						}
						// Exactly four characters are required; their content is not checked here.
						if (inputFourEditText.getText().toString().length() == 0) {
							showMsg("请输入信用卡后四位");
							break;
						} else if (inputFourEditText.getText().toString()
								.length() != 4) {

							showMsg("信用卡后四位输入错误");
							break;
						}

						request.setProductType(128);
						request.setPayType(4);// 快捷
						request.setPayChannelId(payChannelIdSelect);
						request.setCustomerId(Constants.customerId);
						request.setApplyAmount(shouldPaysend);
						creditCard.setCreditCardId(fastCardIdSelect);
						creditCard.setCardNoLast4(inputFourEditText.getText()
								+ "");
						request.setCreditCardInfo(creditCard);
						request.setProductId(productId);
						request.setOrderId(orderId);
						// needValidePay true makes orderPayment confirm the charge through
						// payValidate after the request succeeds.
						orderPayment(request, false, false, true);

						break;
					}

				} else {
					break;
				}

			} else if (maxAlipay) {
				request.setProductType(128); 
				// aliPayType is 1 when the Alipay app is installed and 0 otherwise, matching the
				// path orderPayment will take.
				request.setAliPayType(hasAliClient ? 1 : 0);
				request.setApplyAmount(shouldPaysend);
				request.setCustomerId(Constants.customerId);
				request.setPayChannelId(225);
				request.setPayType(2);
				request.setProductId(productId);
				request.setOrderId(orderId);
				orderPayment(request, true, hasAliClient,true);

			}

			break;

		default:
			break;
		}

	}

	// 银行选择
	private void showBankSelectionDialg() {
		// The dialog reports an index into items. The name at that index is mapped back to a bank
		// id through BanksTypeUtil.
		final List<String> items = BanksTypeUtil.getBankNameList();
		SingleSelectionDialog dialog = new SingleSelectionDialog(this, "银行选择",

		items, bankChoosePosition, new SingleSelectionDialog.Listener() {
			@Override
			public void onItemSelected(int index, String name) {
				bankChoosePosition = index;
				String bankName = items.get(index);
				bankId = BanksTypeUtil.findTypeWithName(bankName).getId();
				selectbanksBtn.setText(bankName);
			}
		});
		dialog.show();
	}

	// 证件类型
	private void showPapersTypeSelectionDialg() {
		// Same pattern as the bank dialog: the chosen name is mapped back to a certificate type id
		// through PapersTypeUtil.
		final List<String> items = PapersTypeUtil.getPapersTypeNameList();
		SingleSelectionDialog dialog = new SingleSelectionDialog(this, "类型选择",

		items, typeChoosePosition, new SingleSelectionDialog.Listener() {
			@Override
			public void onItemSelected(int index, String name) {
				typeChoosePosition = index;
				String papersType = items.get(index);
				typeId = PapersTypeUtil.findTypeWithName(papersType).getId();
				papersTypeBtn.setText(papersType);
			}
		});
		dialog.show();
	}

	// 快捷支付卡
	private void showFastCardSelectionDialg() {

		// The chosen index reads all three parallel lists, so they must be the same length.
		// getFastCardInfo fills them in one loop.
		SingleSelectionDialog dialog = new SingleSelectionDialog(this, "信用卡选择",

		fastCardNameList, fastCardChoosePosition,
				new SingleSelectionDialog.Listener() {
					@Override
					public void onItemSelected(int index, String name) {
						fastCardChoosePosition = index;

						fastCardBtnLong.setText(fastCardNameList.get(index));

						fastCardIdSelect = fastCardIdList.get(index);
						payChannelIdSelect = payChannelIdList.get(index);

					}
				});
		dialog.show();
	}

	/**
	 * Counts card queries that found no cards. The first such answer is silent, usually the
	 * automatic query after getOrderInfo; later ones, from the user tapping the card row, show a
	 * message.
	 */
	private int emptyCardQueryCount = 0;

	void getOrderInfo() {

		// Skipped while not logged in; onActivityResult calls it again after a successful login.
		if (Constants.customerId != 0) {
			PayOrderQueryRequest request = new PayOrderQueryRequest();
			request.setCustomerId(Constants.customerId);
			request.setOrderId(orderId);
			// Asks for the order's product too, which the orderId != 0 branch below reads.
			request.setLoadProduct(true);
			CustomerManager.PayOrderQuery(request, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					PayOrderQueryResponse payOrderQueryResponse = null;
					try {
						payOrderQueryResponse = JSON.parseObject(content,
								PayOrderQueryResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						showMsg("解析数据异常");
						return;
					}
					if (payOrderQueryResponse == null) {
						showMsg("解析数据异常");
						return;
					}

					// Wallet state is reset from the fresh balance. A positive balance selects the
					// wallet; 0 or less clears it and puts the whole price on the other method.
					if (payOrderQueryResponse.isSuccess()) {
						AccountInfo accountInfo = payOrderQueryResponse.Account;
						moneyBagAbleUse = (int) accountInfo.getCanUseBalance();

						moneyBagMuch.setText("可用余额：￥" + moneyBagAbleUse);

						if (moneyBagAbleUse > 0) {// 余额大于0

							moneyBagPayment.setImageResource(R.drawable.cabin_choosed);
							maxMoney = true;
							if (moneyBagAbleUse < shouldPay) {

								shouldPaysend = shouldPay - moneyBagAbleUse;
							}

						} else {

							moneyBagPayment
									.setImageResource(R.drawable.choose_promot);
							maxMoney = false;
							shouldPaysend = shouldPay;

						}

						// For an existing order the price only arrives here. shouldPaysend was
						// worked out above with shouldPay still 0 from onCreate, so it is
						// recomputed below with the real price.
						if (orderId != 0) {
							productId = payOrderQueryResponse.Order.ProductId;
							CommonOrder.OrderProduct orderProduct = payOrderQueryResponse.Order.CommonOrder
									.getProduct();

							productTitleTv.setText(" "
									+ orderProduct.getProductName());
							productMarketPriceTv.setText(" ￥"
									+ orderProduct.getMarketPrice());
							productSellingValueOnlineTv.setText(" ￥"
									+ orderProduct.getSellingValueOnline());
							productSummaryTv.setText(" "
									+ orderProduct.getProductName());
							shouldPay = (int) orderProduct.getSellingValueOnline();
							orderAllPrice.setText("应付金额：￥" + shouldPay);

							// Same small-icon rule as in onCreate: the URL must contain a dot.
							String iconUrl = orderProduct.getIconUrl();
							StringBuffer iconUrLbuffer = new StringBuffer(
									iconUrl);
							iconUrLbuffer.insert(
									iconUrLbuffer.lastIndexOf("."), "_small");
							imageLoader.displayImage(iconUrLbuffer.toString(),
									promotionCardIcon);

							if (maxMoney) {
								if (moneyBagAbleUse < shouldPay) {

									shouldPaysend = shouldPay - moneyBagAbleUse;
								}
							} else {
								shouldPaysend = shouldPay;
							}
						}

						// The card list is only loaded after a successful order query, so a failed
						// order query leaves quick pay without cards.
						getFastCardInfo();

					} else {
						showMsg(payOrderQueryResponse.getNotice());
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
					LogUtil.d("获取数据失败:" + error);
				}
			});
		}
	}

	void getFastCardInfo() {

		CreditCardQueryRequest request = new CreditCardQueryRequest();
		request.setCustomerId(Constants.customerId);
		CustomerManager.CreditCardQuery(request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CreditCardQueryResponse creditCardQueryResponse = null;
				try {
					creditCardQueryResponse = JSON.parseObject(content,
							CreditCardQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (creditCardQueryResponse == null) {
					return;
				}

				// Success means the customer has quick-pay cards. Each success replaces all three
				// lists with new instances.
				if (creditCardQueryResponse.isSuccess()) {// 有快捷支付的卡

					// A null card list leaves the previous lists and selection untouched.
					if (creditCardQueryResponse.getCardInfo() != null) {
						// 加载快捷卡列表信息
						fastCardNameList = new ArrayList<String>();
						fastCardIdList = new ArrayList<Long>();
						payChannelIdList = new ArrayList<Integer>();

						List<CreditCardQueryResponse.CreditCardInfo> creditCardInfoList = creditCardQueryResponse
								.getCardInfo();

						for (int i = 0; i < creditCardInfoList.size(); i++) {

							fastCardNameList.add(creditCardInfoList.get(i)
									.getBankName());
							fastCardIdList.add(creditCardInfoList.get(i)
									.getCreditcardsId());
							payChannelIdList.add(creditCardInfoList.get(i)
									.getPayChannelId());
						}
						// The first card is preselected, so a quick payment can go through without
						// opening the dialog.
						if (!fastCardNameList.isEmpty()) {
							fastCardBtnLong.setText(fastCardNameList.get(0));

							fastCardIdSelect = fastCardIdList.get(0);
							payChannelIdSelect = payChannelIdList.get(0);
						}

					}

				} else {// 无快捷支付的卡
					// No cards turns quick pay off and hides its row. The card branch of the pay
					// button then stops without a request.
					if (emptyCardQueryCount > 0) {
						showMsg("未加载到您的快捷支付信用卡信息");
					}
					emptyCardQueryCount++;
					maxIsFast = false;
					fastCardLayout.setVisibility(View.GONE);
					fastPaymentIV.setImageResource(R.drawable.choose_promot);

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
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}

	/**
	 * alipay and hasAliClient pick the Alipay path. For other payments, needValidePay decides
	 * between a payValidate round and going straight to the result screen. A rejected request
	 * opens the result screen as failed only when no validation was planned, which is the
	 * wallet-only case; otherwise the user stays here to try again.
	 */
	private void orderPayment(OrderPayRequest request, final boolean alipay,
			final boolean hasAliClient,final boolean needValidePay) {

		CustomerManager.OrderPay(request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				OrderPayResponse orderPayResponse;
				try {
					orderPayResponse = JSON.parseObject(content,
							OrderPayResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (orderPayResponse == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}

				if (orderPayResponse.isSuccess()) {
					if (!alipay) {
						if(needValidePay){
							payValidate(orderPayResponse.getChargeApplyId());
						}
						else{
							gotoPaySuccessPage(true);
						}
					} else {
						if (hasAliClient) {
							// 支付宝客户端支付
							AliPayManager aliPayManager = new AliPayManager();
							// Result from the Alipay app: success confirms the charge with the
							// server through payValidate. Failure shows the reason MessageUtil
							// maps from the status code and keeps the user on this screen.
							aliPayManager.pay(PromotionCardPaymentActivity.this,
									orderPayResponse.getChargeSubmitForm(),
									new AliPayManager.ResultListener() {

										@Override
										public void onSuccess(String resultStatus,
												String memo) {
											payValidate(orderPayResponse
													.getChargeApplyId());
										}

										@Override
										public void onFailure(String resultStatus,
												String memo) {

											LogUtil.d("code:"+resultStatus);
											LogUtil.d("msg:"+memo);

											showMsg(getString(
													R.string.pay_failure_with_reason,
													MessageUtil
															.getMessageFormCode(resultStatus)));
										}
									});
						} else {
							// 使用支付宝浏览器支付
							mChargeApplyIdOfAliBrowser = orderPayResponse
									.getChargeApplyId();
							// The charge id was stored just before, because this response is out
							// of reach when BrowserActivity returns to onActivityResult.
							BrowserActivity.loadHtmlForResult(
									PromotionCardPaymentActivity.this,
									orderPayResponse.getChargeSubmitForm(),
									REQUEST_CODE_PAY_BY_ALI_BROWSER, false);

						}

					}
				} else {
					showMsg(orderPayResponse.getNotice());
					if(!needValidePay){
						gotoPaySuccessPage(false);
					}
					
				}

			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.please_wait);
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
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}

	/**
	 * Opens the result screen with the outcome, the product and the order id, then closes this one
	 * so back does not return to the paid order.
	 */
	private void gotoPaySuccessPage(boolean success) {
		Intent intent = new Intent(this, PromotionCardPaymentSuccessActivity.class);
		intent.putExtra("paySuccess", success);
		intent.putExtra("product", product);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		finish();
	}

	// 在Activity中调用，用于弹出提示框
	void showExceDialog(final Context context) {
		final MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage(R.string.order_payment_prompt_exit);
		dialog.setPositiveButton(R.string.confirm, new MessageDialog.Listener() {
			@Override
			public void onClickListener(MessageDialog dialog) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);

			}
		});
		dialog.setNegativeButton(R.string.cancel, new MessageDialog.Listener() {
			@Override
			public void onClickListener(MessageDialog dialog) {
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the navigation button.
		showExceDialog(this);
	}

	/**
	 * 支付验证接口
	 * 
	 * @param chargeApplyId
	 */
	private void payValidate(long chargeApplyId) {
		// Asks the server for the final state of the charge named by chargeApplyId. It is used
		// after quick pay, after the Alipay app and after the Alipay browser page.
		OrderPayValidateRequest request = new OrderPayValidateRequest();
		request.setCustomerId(Constants.customerId);
		request.setChargeApplyId(chargeApplyId);
		CustomerManager.OrderPayValidate(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.validating_pay_result);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				OrderPayValidateResponse response;
				try {
					response = JSON.parseObject(content,
							OrderPayValidateResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (response == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (response.isSuccess()) {
					// Only charge status 3 is reported as paid; any other status opens the result
					// screen as failed. A response that is not a success keeps the user here with
					// its notice.
					gotoPaySuccessPage(response.getChargeStatus() == 3);

					finish();
				} else {
					showMsg(response.getNotice());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showMsg(R.string.loading_server_failure);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PAY_BY_ALI_BROWSER:
			// Runs whatever the result code, so the server's charge state alone decides the
			// outcome.
			payValidate(mChargeApplyIdOfAliBrowser);
			break;
		case REQUEST_CODE_REGISTER_LOGIN:
			// Any other result, such as a cancelled login, leaves the screen without wallet or
			// order data.
			if (resultCode == Activity.RESULT_OK) {
				getOrderInfo();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
