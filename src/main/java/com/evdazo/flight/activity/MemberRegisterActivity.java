/*
 * Registers a member either with mobile number, password and SMS verification code, or by one-tap
 * quick registration keyed on the device identifier. Requesting a code stores the serial number
 * the server returns in the code field and starts a 60-second countdown that blocks further
 * requests; customerRegister later sends that serial with the typed code. After a normal
 * registration the credentials are either returned to a calling MemberLoginActivity or handed to a
 * new MemberLoginActivity that logs in automatically. Quick registration saves the customer itself
 * and finishes with RESULT_OK, and so does this screen whenever a login it started reports
 * RESULT_OK.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.Device;
import com.oblenix.util.KeyboardUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CustomerRegisterRequest;
import com.evdazo.flight.model.CustomerRegisterResponse;
import com.evdazo.flight.model.VerificationCodeRequest;
import com.evdazo.flight.model.VerificationCodeResponse;
import com.evdazo.flight.util.CustomerUtil;

public class MemberRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for login screens started from here; onActivityResult finishes this screen when
	 * such a login returns RESULT_OK.
	 */
	private static final int REQUEST_CODE_LOGIN = 0;
	private EditText regiestText;
	private Button getCheckNum;
	private EditText passwordText;
	private EditText passwordAgain;
	private EditText verificationText;
	/**
	 * Non-null while a countdown runs; the get-code click is ignored until onFinish sets this back
	 * to null.
	 */
	private CountDownTimer timer;
	/**
	 * True when opened from MemberLoginActivity; a successful registration then goes back to that
	 * screen instead of opening a new login.
	 */
	private boolean fromLogin;
	/**
	 * Serial number from the last successful verification-code response, sent with the
	 * registration; null until a code has been obtained.
	 */
	private String code;
	private TextView loginBack;
	private LinearLayout quickLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.customer_register);

		super.onCreate(savedInstanceState);

		nvSetTitle(R.string.customer_register);
		fromLogin = getIntent().getBooleanExtra("from_login", false);
		initView();
		initListeners();

	}

	private void initView() {
		getCheckNum = (Button) findViewById(R.id.get_check_num);
		regiestText = (EditText) findViewById(R.id.register_phone_text);
		passwordText = (EditText) findViewById(R.id.password_input_text);
		passwordAgain = (EditText) findViewById(R.id.password_input_again);
		verificationText = (EditText) findViewById(R.id.verfication_number);
		loginBack = (TextView)findViewById(R.id.back_login_btn);
		quickLayout = (LinearLayout)findViewById(R.id.quick_layout);
		
		// 从本地读取历史手机号,历史为空,则取当前手机号
		PreferencesManager pm =PreferencesManager.getInstance(this);
		// Prefill only when no mobile was saved before and the device reports a number longer than
		// 9 characters, with a leading +86 removed.
		if (pm.getCustomerMobile("").equals("")
				&& Device.getMobileNumber(this).length()>9) {
			regiestText.setText(Device.getMobileNumber(this).replace("+86", ""));
		}
		
		// The back-to-login link is hidden when this screen was opened from the login screen,
		// which already sits below it in the back stack.
		if(fromLogin){
			loginBack.setVisibility(View.INVISIBLE);
		}else{
			loginBack.setVisibility(View.VISIBLE);
		}
		
		// The quick-register section shows until a quick registration succeeds and stores false;
		// the preference defaults to true.
		if(App.getPreferenceManager().getQuickRegister(true)){
			quickLayout.setVisibility(View.VISIBLE);
		}else{
			quickLayout.setVisibility(View.GONE);
		}
		
	}

	private void initListeners() {
		getCheckNum.setOnClickListener(this);
		loginBack.setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.quick_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.back_login_btn:
			 Intent intent = new Intent(this, MemberLoginActivity.class);
			 // Opens login with from_register but without username, password or register_success.
			 // The login screen therefore skips the saved-mobile prefill and does not log in
			 // automatically.
			 intent.putExtra("from_register", true);
			 startActivityForResult(intent, REQUEST_CODE_LOGIN);
			break;
		case R.id.get_check_num:
			KeyboardUtil.hideSoftInput(this);
			// 60秒只可获取一次
			if (timer == null) {
				if (regiestText.getText().toString() != null
						&& !"".equals(regiestText.getText().toString())) {
					getVerificationCode();
				} else {
					showMsg(R.string.input_phone_number);
				}
			}

			break;
		case R.id.btn_regist:
			KeyboardUtil.hideSoftInput(this);
			// Checks run in order and only the first missing field is reported; registration is
			// sent only when all four fields are filled and both passwords match.
			if (TextUtils.isEmpty(regiestText.getText().toString())) {
				showMsg(R.string.input_phone_number);
			} else if (TextUtils.isEmpty(passwordText.getText().toString())) {
				showMsg("请您输入密码！");
			} else if (TextUtils.isEmpty(passwordAgain.getText().toString())) {
				showMsg("请您输入确认密码！");
			} else if (TextUtils.isEmpty(verificationText.getText().toString())) {
				showMsg("请您输入验证码！");
			} else if (passwordText.getText().toString()
					.equals(passwordAgain.getText().toString())) {
				customerRegister();
			} else {
				showMsg(R.string.password_prompt);
			}
			break;

		case R.id.quick_register:
			KeyboardUtil.hideSoftInput(this);
			quickRegister();
			break;
		default:
			break;
		}

	}

	/**
	 * Registers without user input: the request carries only the device identifier and
	 * organization id 3125. On success the customer is saved, its id stored and quick registration
	 * switched off before finishing with RESULT_OK and an intent without extras, which
	 * MemberLoginActivity treats as a finished sign-in.
	 */
	private void quickRegister() {
		CustomerRegisterRequest request = new CustomerRegisterRequest();
		request.setDeviceId(Device.getUniqueIdentifier(this));
		request.setOrganizationId(3125);
		
		CustomerManager.CustomerRegister(request, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading_quick_register);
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
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				CustomerRegisterResponse response;
				try {
					response = JSON.parseObject(content, CustomerRegisterResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (response == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				
				if(response.isSuccess()){
					if(response.getCustomer()==null){
						showMsg(R.string.data_format_illegal);
						return;
					}
					
					quickLayout.setVisibility(View.GONE);
					CustomerUtil.save(MemberRegisterActivity.this, response.getCustomer());
					App.getPreferenceManager().setCustomerId(response.getCustomer().getCustomerId());
					App.getPreferenceManager().setQuickRegister(false);
					Constants.initUserInfo();

					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					
				}else{
					showMsg(response.getNotice());
				}
				
			}
		});
		
	}

	private void getVerificationCode() {
		VerificationCodeRequest vcr = new VerificationCodeRequest();
		vcr.setMsisdn(regiestText.getText().toString());
		vcr.setValidateType(0);
		CustomerManager.VerificationCode(vcr,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						VerificationCodeResponse response;
						try {
							response = JSON.parseObject(content,
									VerificationCodeResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							showMsg(R.string.data_format_illegal);
							return;
						}
						if (response == null) {
							showMsg(R.string.data_format_illegal);
							return;
						}

						// Only a successful response stores the serial and starts the countdown,
						// so after a failed request the button can be used again at once.
						if (response.isSuccess()) {
							code = response.getCode();
							showMsg(R.string.get_ver_success);
							setVerficationTime();
						} else {
							showMsg(response.getNotice());
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showMsg(R.string.loading_server_failure);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.getting_validate_code);
					}

					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}

	/**
	 * Cancels a running countdown so its tick and finish callbacks stop updating the button once
	 * the screen is destroyed.
	 */
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Runs 60000 ms with 1000 ms ticks; each tick shows whole seconds left, so 42500 ms remaining
	 * shows 42 before the retry text. Any earlier timer is cancelled first so only one counts
	 * down.
	 */
	private void setVerficationTime() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				getCheckNum.setText(millisUntilFinished / 1000 + "秒后重新获取");

			}

			public void onFinish() {
				// 时间完毕，进入可点击状态
				getCheckNum.setText(R.string.reset_check_number);
				getCheckNum.setClickable(true);
				// Clearing the field lets the timer == null guard in onClick pass again.
				timer = null;
			}

		};
		timer.start();
		getCheckNum.setClickable(false);
	}

	/**
	 * Sends the typed phone, password and code together with the stored serial; the serial is null
	 * if no code was obtained in this screen.
	 */
	private void customerRegister() {

		final String username = regiestText.getText().toString();
		final String password = passwordText.getText().toString();
		String validateCode = verificationText.getText().toString();

		CustomerRegisterRequest request = new CustomerRegisterRequest();

		request.setMobile(username);
		request.setOrganizationId(3125);
		request.setPassword(password);
		request.setValidateCode(validateCode);
		request.setValidateCodeSerialNumber(code);

		CustomerManager.CustomerRegister(request,
				new AsyncHttpResponseHandler() {

					public void onFinish() {
						hideLoading();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.loading_register);
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						CustomerRegisterResponse customerRegiserResponse;
						try {
							customerRegiserResponse = JSON.parseObject(content,
									CustomerRegisterResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							showMsg(R.string.data_format_illegal);
							return;
						}
						if (customerRegiserResponse == null) {
							showMsg(R.string.data_format_illegal);
							return;
						}

						if (customerRegiserResponse.isSuccess()) {
							if (customerRegiserResponse.getCustomer() == null) {
								showMsg(R.string.data_format_illegal);
								return;
							}
							showMsg(R.string.register_success);
		
							Intent intent = new Intent();
							// The credentials travel in the intent. With fromLogin they return to
							// the calling login screen through setResult. Otherwise they go to a
							// new MemberLoginActivity flagged to log in at once, and its RESULT_OK
							// then closes this screen in onActivityResult.
							intent.putExtra("username", username);
							intent.putExtra("password", password);
							if(fromLogin){
								setResult(RESULT_OK, intent);
								finish();
							}else{
								intent.setClass(MemberRegisterActivity.this, MemberLoginActivity.class);
								intent.putExtra("from_register", true);
								intent.putExtra("register_success", true);
								startActivityForResult(intent, REQUEST_CODE_LOGIN);
							}
						} else {
							showMsg(customerRegiserResponse.getNotice());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
		}
	}
}
