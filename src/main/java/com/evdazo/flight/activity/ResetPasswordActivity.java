/*
 * Drives a password-reset screen in two server round trips through CustomerManager. A click on the
 * code button sends the mobile number for a verification code, stores the serial number the server
 * returns in code, and starts a 60-second countdown on that button. A click on the submit button
 * refuses a confirmation that differs from the new password; otherwise it sends the mobile number,
 * new password, typed code and that stored serial number, then closes the screen once the server
 * reports success. The timer field is shared state: while it is non-null no
 * new code request is sent, and only the countdown's end or onDestroy clears or cancels it.
 */
package com.evdazo.flight.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.KeyboardUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CustomerResetPasswordRequest;
import com.evdazo.flight.model.CustomerResetPasswordResponse;
import com.evdazo.flight.model.VerificationCodeRequest;
import com.evdazo.flight.model.VerificationCodeResponse;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileNumber;
    private EditText verificationCOde;
    private Button resetCheckNum;
    private EditText newPassword;
    private EditText passwordAgain;

    /**
     * Set only by a successful verification-code response and sent as the code serial number on
     * reset; it stays null if no code was ever received, and a later code request overwrites it.
     */
    private String code;// 请求验证码返回的流水号

    /**
     * Non-null only while a countdown is running; this null check is what blocks repeated code
     * requests.
     */
    private CountDownTimer timer;// 倒计时
    
    @Override
		protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.reset_password);
    	super.onCreate(savedInstanceState);
    	
    	nvSetTitle(R.string.find_password);
      initView();
      initListeners();
		}
    
    private void initView() {
        
        resetCheckNum = (Button) findViewById(R.id.reset_check_num);
        mobileNumber = (EditText) findViewById(R.id.reset_phone_text);
        verificationCOde = (EditText) findViewById(R.id.reset_verfication_number);
        newPassword = (EditText) findViewById(R.id.password_input_text);
        passwordAgain = (EditText) findViewById(R.id.password_input_again);
    }

    private void initListeners() {
        resetCheckNum.setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

		@Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.reset_check_num:
            		KeyboardUtil.hideSoftInput(this);
                // While a countdown runs, a click does nothing beyond hiding the keyboard, so at
                // most one code request is sent per minute.
                if (timer == null) {
                    // Only an empty number is rejected here; its format is left to the server.
                    if (TextUtils.isEmpty(mobileNumber.getText().toString())) {
                        showMsg(R.string.input_phone_number);
                        return;
                    }
                    getVerificationCode();
                }
                break;
            case R.id.btn_setting:
            	KeyboardUtil.hideSoftInput(this);
            	resetPassword();
                break;

            default:
                break;
        }

    }

    /**
     * Sends the typed number for a code; the loading indicator spans onStart to onFinish, and the
     * countdown starts only on a success response.
     */
    private void getVerificationCode() {
        VerificationCodeRequest request = new VerificationCodeRequest();
        request.setMsisdn(mobileNumber.getText().toString());
        request.setValidateType(1);

        CustomerManager.VerificationCode(request, new AsyncHttpResponseHandler() {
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

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                VerificationCodeResponse verificationCodeResponse = JSON.parseObject(response, VerificationCodeResponse.class);
                // A body that parses to null shows a format error; a parsed body flagged
                // unsuccessful shows the server's notice, and no countdown starts in either case.
                if (verificationCodeResponse == null) {
                	showMsg(R.string.data_format_illegal);
                } else if (verificationCodeResponse.isSuccess()) {
                			code = verificationCodeResponse.getCode();
                			showMsg(R.string.get_ver_success);
                			setVerficationTime();
                } else {
                    showMsg(verificationCodeResponse.getNotice());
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
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    };

    /**
     * 设置验证码获取时间
     */
    private void setVerficationTime() {
        // Runs for 60000 ms with a tick every 1000 ms, so the button counts down about one minute.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onFinish() {
                resetCheckNum.setText(R.string.reset_check_number);
                resetCheckNum.setClickable(true);
                cancel();
                // Clearing the field reopens the code button in onClick.
                timer = null;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: a tick at 42980 ms left shows 42.
                resetCheckNum.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }
        };
        timer.start();
        // The button is also disabled directly, as well as by the timer gate in onClick.
        resetCheckNum.setClickable(false);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        if (!newPassword.getText().toString().equals(passwordAgain.getText().toString())) {
            showMsg(R.string.password_prompt);
            return;
        }
        CustomerResetPasswordRequest request = new CustomerResetPasswordRequest();
        request.setMobile(mobileNumber.getText().toString());
        request.setNewPwd(newPassword.getText().toString());
        request.setValidateCode(verificationCOde.getText().toString());
        request.setValidateCodeSerialNumber(code);

        CustomerManager.CustomerResetPassword(request, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showMsg(R.string.loading_server_failure);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                CustomerResetPasswordResponse customerResetPasswordResponse = null;
                // A body that fastjson cannot parse is logged, reported as a format error, and
                // leaves the screen open.
                try {
										customerResetPasswordResponse = JSON.parseObject(response, CustomerResetPasswordResponse.class);
									} catch (Exception e) {
										e.printStackTrace();
										showMsg(R.string.data_format_illegal);
										return;
									}
                // Only a success flag closes the activity; otherwise the server's notice (or, for an
                // empty body, the format error) is shown and the user can retry.
                if (customerResetPasswordResponse == null) {
                	showMsg(R.string.data_format_illegal);
                } else if (customerResetPasswordResponse.isSuccess()) {
                    showMsg(R.string.password_setting_success);
                    finish();
                } else {
                    showMsg(customerResetPasswordResponse.getNotice());
                }

            }

            public void onStart() {
                super.onStart();
                showLoading(R.string.loading_password);
            };
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	hideLoading();
            }
        });

    }
}
