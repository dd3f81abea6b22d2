/*
 * Collects free-text feedback and sends it with the app version, device model and customer details
 * through CommonSvcManager. A live counter under the text box shows the current length. When the
 * user is not logged in, submitting opens either the login or the register screen for a result,
 * and a RESULT_OK return resubmits whatever text is then in the box. After a successful send the
 * screen closes 1.5 seconds later.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CommonSvcManager;
import com.evdazo.flight.model.ClientReportRequest;
import com.evdazo.flight.util.AppManagerUtil;
import com.evdazo.flight.util.Manager;

public class SuggestBackActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Both the login and the register screens are started with this code, so onActivityResult
   * handles them the same way.
   */
  private static final int REQUEST_LOGIN_FROM_SUGGEST = 1;
  private EditText mContent;
  private TextView mNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.suggest_back);
    super.onCreate(savedInstanceState);
    nvSetTitle("意见反馈");
    initWidget();
  }

  private void initWidget() {
    findViewById(R.id.btn_ok).setOnClickListener(this);
    mContent = (EditText) findViewById(R.id.et_suggest_content);
    mNumber = (TextView) findViewById(R.id.tv_content_number);
    mContent.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // The count uses the raw text length, including spaces that getEditContent later trims; for
      // example, typing "ok " shows 3, and an empty box hides the counter.
      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
          mNumber.setVisibility(View.VISIBLE);
          mNumber.setText(getString(R.string.feedback_count, s.length()));
        } else {
          mNumber.setVisibility(View.GONE);
        }
      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        submitContent();
        break;
    }
  }

  /**
   * Trimmed, so feedback made only of whitespace counts as empty in submitContent.
   */
  public String getEditContent() {
    return mContent.getText().toString().trim();
  }

  private void submitContent() {
    if (TextUtils.isEmpty(getEditContent())) {
      showMsg(R.string.input_feedback_null);
      return;
    }
    if (Manager.hasLogin()) {
      commit(getEditContent());
    } else {
      showToast("您还没登录");
      //未注册 isFirstRegister = true，  isFirstRegister = false则为登录
      boolean isFirstRegister = App.getPreferenceManager().getFirstRegisterLogin(true);
      if (!isFirstRegister) {
        Intent loginIntent = new Intent(this, MemberLoginActivity.class);
        startActivityForResult(loginIntent, REQUEST_LOGIN_FROM_SUGGEST);
      } else {
        Intent registerIntent = new Intent(this, MemberRegisterActivity.class);
        startActivityForResult(registerIntent, REQUEST_LOGIN_FROM_SUGGEST);
      }
    }
  }

  /**
   * Builds the report from stored preferences: customer id defaults to 0 when none is stored, and
   * the mobile falls back to the number AppManagerUtil reports as in use.
   */
  private void commit(final String content) {
    PreferencesManager pm = PreferencesManager.getInstance(this);
    ClientReportRequest request = new ClientReportRequest();
    request.setAppVer(AppManagerUtil.getLocalVersionName(this));
    request.setContent(content);
    request.setCustomerId(pm.getCustomerId(0));
    Log.e("number=", AppManagerUtil.getUserMobileIsNowUsing(this));
    request.setMobile(pm.getCustomerMobile(AppManagerUtil.getUserMobileIsNowUsing(this)));
    request.setReporter(AppManagerUtil.getMobileModel());

    CommonSvcManager.ClientReport(request, new AsyncHttpResponseHandler() {
      @Override
      public void onStart() {
        showLoading(R.string.submiting);
        super.onStart();
      }

      @Override
      public void onSuccess(String content) {
        showMsg(R.string.submiting_success);
        
        // The delay keeps the success message visible before the activity finishes.
        new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 1500);
        
        super.onSuccess(content);
      }

      @Override
      public void onFailure(Throwable error, String content) {
        showMsg(R.string.loading_server_failure);
        super.onFailure(error, content);
      }

      @Override
      public void onFinish() {
        hideLoading();
        super.onFinish();
      }
    });
  }

  /**
   * Only a RESULT_OK return from login or register triggers a submit; it re-reads the text box, so
   * edits made meanwhile are what is sent.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_LOGIN_FROM_SUGGEST:
        if (resultCode == RESULT_OK) {
          commit(getEditContent());
        }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

}
