/*
 * Signs a member in with mobile number and password and reports the outcome to its caller through
 * the activity result. On start it either takes the username and password handed over by the
 * registration screen, logging in at once when registration succeeded, or prefills the mobile
 * number saved by an earlier login. The register button opens MemberRegisterActivity for a result.
 * That result either closes this screen directly or feeds the new credentials into the same
 * customerLogin call the login button uses. A successful login stores the customer, updates
 * preferences, broadcasts two refresh intents and finishes with RESULT_OK.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.KeyboardUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CustomerLoginRequest;
import com.evdazo.flight.model.CustomerLoginResponse;
import com.evdazo.flight.util.CustomerUtil;

@SuppressLint("ParserError")
public class MemberLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the registration screen, the only code onActivityResult acts on.
	 */
	private static final int REQUEST_CODE_REGISTER = 0;
	private EditText mUserNameEt;
	private EditText mPasswordEt;
	private View mAutoLoginChk;
	/**
	 * Read from the from_register extra; together with the next field it decides whether onCreate
	 * fills in credentials from the intent and submits them at once.
	 */
	private boolean fromRegister;
	private boolean regisgerSuccess;
	private static final int REQUEST_CODE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.customer_login);
		super.onCreate(savedInstanceState);

		nvSetTitle(R.string.customer_login);

		initView();
		// initIntentData must run before the fromRegister check below, because both flags stay
		// false until it reads them.
		initIntentData();
		initListeners();
		
		if(fromRegister){
			Intent intent = getIntent();
			String username = intent.getStringExtra("username");
			String password = intent.getStringExtra("password");
			mUserNameEt.setText(username);
			mPasswordEt.setText(password);
			if(regisgerSuccess){
				customerLogin(username, password);
			}
		}else{
			// When not coming from registration, prefill the mobile stored by the last successful
			// login; the default is null when none was saved.
			String username = App.getPreferenceManager().getCustomerMobile(null);
			mUserNameEt.setText(username);
		}
	}

	private void initIntentData(){
		Intent intent = getIntent();
		fromRegister = intent.getBooleanExtra("from_register", false);
		regisgerSuccess = intent.getBooleanExtra("register_success", false);
	}
	
	private void initView() {
		mUserNameEt = (EditText) findViewById(R.id.login_phone_text);
		mPasswordEt = (EditText) findViewById(R.id.login_password_input);
	}

	private void initListeners(){
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		findViewById(R.id.customer_register).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_login:
			KeyboardUtil.hideSoftInput(this);
			customerLogin(mUserNameEt.getText().toString(), mPasswordEt.getText().toString());
			break;
		case R.id.find_password:
			Intent intent=new Intent(this,ResetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.customer_register:
			intent = new Intent(this, MemberRegisterActivity.class);
			intent.putExtra("from_login", true);
			startActivityForResult(intent, REQUEST_CODE_REGISTER);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the login request asynchronously; the handler shows a loading indicator on start and
	 * hides it on finish. A body fastjson cannot parse, a null result, or a successful response
	 * without a customer all show the data-format message, and an unsuccessful response shows the
	 * server's notice text.
	 */
	private void customerLogin(final String username, final String password){
		CustomerLoginRequest customerLoginRequest = new CustomerLoginRequest();
		customerLoginRequest.setMobile(username);
		customerLoginRequest.setPassword(password);
		
		CustomerManager.CustomerLogin(customerLoginRequest, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				CustomerLoginResponse customerLoginResponse;
				try {
					customerLoginResponse = JSON.parseObject(content, CustomerLoginResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (customerLoginResponse == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				
				if(customerLoginResponse.isSuccess()){
					if(customerLoginResponse.getCustomer()==null){
						showMsg(R.string.data_format_illegal);
						return;
					}
					sendBroadcast(new Intent("com.evdazo.flight.activity.PromotionCardActivity.refresh"));
					sendBroadcast(new Intent("com.evdazo.flight.activity.MemberCenterActivity.refresh"));
					// The customer was checked non-null above, so the save and getCustomerId calls
					// here have an object to work on. The mobile and password stored are the
					// values passed into this call, not the current text fields.
					App.getPreferenceManager().setFirstRegisterLogin(false);
					App.getPreferenceManager().setBindMobileNumber(true);
					CustomerUtil.save(MemberLoginActivity.this, customerLoginResponse.getCustomer());
					App.getPreferenceManager().setCustomerId(customerLoginResponse.getCustomer().getCustomerId());
					App.getPreferenceManager().setCustomerMobile(username);
					App.getPreferenceManager().setCustomerPassword(password);
					
					Constants.initUserInfo();
					
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					
				}else{
					showMsg(customerLoginResponse.getNotice());
				}
			}
			
			@Override
			public void onFinish() {
				hideLoading();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.logining);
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
		case REQUEST_CODE_REGISTER:
			// A RESULT_OK without a username extra comes from quick registration, which has
			// already saved the customer, so this screen finishes with RESULT_OK too. A result
			// carrying a username comes from normal registration and is logged in here. Any other
			// result code leaves the screen open.
			if(resultCode==RESULT_OK && data.getStringExtra("username")==null){
				// 快速注册已保存登录用户
				setResult(RESULT_OK, new Intent());
				finish();
			}else if(resultCode==RESULT_OK){
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				mUserNameEt.setText(username);
				mPasswordEt.setText(password);
				
				customerLogin(username, password);
			}
			break;
		default:
			break;
		}
	}
}
