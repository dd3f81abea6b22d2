/*
 * Lets a user bind a mobile number and password: it prefills the number from the device, requests
 * an SMS verification code, and then sends a register request with the entered code and the serial
 * number the server returned for it. A successful code request stores that serial in code and
 * starts a 60-second CountDownTimer that blocks the get-code button; a null timer field is what
 * allows a new code request. A successful bind saves the returned customer and the credentials to
 * preferences, marks the number as bound and finishes with RESULT_OK.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.Device;
import com.oblenix.util.KeyboardUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CustomerRegisterRequest;
import com.evdazo.flight.model.CustomerRegisterResponse;
import com.evdazo.flight.model.VerificationCodeRequest;
import com.evdazo.flight.model.VerificationCodeResponse;
import com.evdazo.flight.util.CustomerUtil;

public class MemberBindMobileActivity extends BaseActivity implements View.OnClickListener {
	private Button getCheckNum;
	private TextView loginBack;
	private EditText passwordAgain;
	private EditText passwordText ;
	private EditText regiestText;
	private EditText verificationText;
	private CountDownTimer timer;
	private String code; // 验证码流水号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with the
		// views already in place.
		setContentView(R.layout.customer_binding);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.binding_mobile_phone_number);
		initView();
		initListeners();
		
	}
	private void initView() {
		getCheckNum = (Button) findViewById(R.id.get_check_num);
		loginBack = (TextView) findViewById(R.id.back_login_btn);
		regiestText = (EditText) findViewById(R.id.register_phone_text);
		passwordText = (EditText) findViewById(R.id.password_input_text);
		passwordAgain = (EditText) findViewById(R.id.password_input_again);
		verificationText = (EditText) findViewById(R.id.verfication_number);
		// Removes every "+86" occurrence from the device number so the field holds only the local
		// number.
		regiestText.setText(Device.getMobileNumber(this).replace("+86", "")); //获取本机手机号
	}
	private void initListeners() {
		getCheckNum.setOnClickListener(this);
		findViewById(R.id.btn_bind).setOnClickListener(this);
		loginBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.get_check_num:
			KeyboardUtil.hideSoftInput(this);
			// While a countdown runs, timer is non-null and taps are ignored; the timer's onFinish
			// sets it back to null.
			if(timer == null) {
				if(regiestText.getText().toString() == null || "".equals(regiestText.getText().toString())) {
					showMsg(R.string.input_phone_number);
					return ;
				}
				getVerificationCode();   //获取验证码
			} 
			break;
		case R.id.btn_bind:
			KeyboardUtil.hideSoftInput(this);
			// Only checks that the two password fields match; two empty fields pass and go to the
			// server.
			if(passwordText.getText().toString().equals(passwordAgain.getText().toString())) { //密码一致性验证
				bindMobileNumber();
			} else {
				showMsg(R.string.password_prompt);
			}
			break;
		case R.id.back_login_btn:
			// Goes back by starting the login screen and closing this one, rather than returning a
			// result.
			Intent intent = new Intent(this,MemberLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}
	private void getVerificationCode(){  //获得验证码
		//参数列表
		VerificationCodeRequest request = new VerificationCodeRequest();
		request.setMsisdn(regiestText.getText().toString()); //手机号
		request.setValidateType(0);
		CustomerManager.VerificationCode(request, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				VerificationCodeResponse response = null;
				try {
					// A parse exception and a null result both show the same format message and
					// stop, leaving code and timer unchanged.
					response = JSON.parseObject(content, VerificationCodeResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (response == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				if(response.isSuccess()) {
					// Serial kept for bindMobileNumber; before any successful code request it is
					// still null.
					code = response.getCode();
					showMsg(R.string.get_ver_success);
					setVerficationTime();		
				}else {
					showMsg(response.getNotice());
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.getting_validate_code);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
		});
	}
	@Override
	protected void onDestroy() {   //销毁计时器
		// Stops pending ticks from updating the button after the activity is gone.
		if (timer != null) {
			timer.cancel();		
		}
		super.onDestroy();
	}
	private void setVerficationTime() {
		// Cancels any running timer so that two countdowns never write to the button.
		if(timer != null) {
			timer.cancel();
		}
		// 60000 ms in total with 1000 ms ticks; onTick shows whole seconds by integer division, so
		// 59500 ms left shows 59.
		timer = new CountDownTimer(60*1000, 1*1000) {
			@Override
			public void onFinish() {
				getCheckNum.setText(R.string.reset_check_number);
				getCheckNum.setClickable(true);
				// Nulling the field reopens the get-code path in onClick.
				timer = null;
			}
			@Override
			public void onTick(long millisUntilFinished) {		
				getCheckNum.setText(millisUntilFinished/1000 + "秒后重新获取");
			}
		};
		
		timer.start();
		getCheckNum.setClickable(false);
	}
	
	private void bindMobileNumber(){ //手机绑定请求
		final String username = regiestText.getText().toString(); 
		final String password = passwordText.getText().toString();//密码
		String verification = verificationText.getText().toString(); //验证码
		CustomerRegisterRequest request = new CustomerRegisterRequest();
		request.setMobile(username);//手机号已填写
		request.setOrganizationId(3125);
		request.setPassword(password);
		request.setCustomerId(Constants.customerId);//保存的顾客ID
		request.setDeviceId(Device.getUniqueIdentifier(this));
		request.setValidateCode(verification); //验证码输入
		request.setValidateCodeSerialNumber(code); // 获取到的验证码流水号
		CustomerManager.CustomerRegister(request, new AsyncHttpResponseHandler(){

			@Override
			public void onFinish() {
				// Hides the loading view after both success and failure.
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading_binding);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CustomerRegisterResponse response = null;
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
				if(response.isSuccess()) {
					// A success reply without a customer is treated as bad data, and nothing is
					// saved.
					if(response.getCustomer() == null) {
						showMsg(R.string.data_format_illegal);
						return ;
					}
					showMsg(R.string.bind_mobile_success);
					// Saves the customer object, then the id, number, password and bound flag to
					// preferences, so later screens can read them.
					CustomerUtil.save(MemberBindMobileActivity.this, response.getCustomer());
					App.getPreferenceManager().setCustomerId(response.getCustomer().getCustomerId());  //保存顾客ID
					App.getPreferenceManager().setCustomerMobile(username);  //保存绑定成功的手机号
					App.getPreferenceManager().setCustomerPassword(password); //保存用户密码
					App.getPreferenceManager().setBindMobileNumber(true); //标记绑定成功状态
					
					Intent intent = new Intent();
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					// The caller only receives RESULT_OK, with no data intent.
					setResult(RESULT_OK);
					finish();
				} else {
					showMsg(response.getNotice());
				}
			}
			
		});
	}
}
