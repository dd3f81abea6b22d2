/*
 * Base class for the app's screens. A subclass calls setContentView before super.onCreate, so the
 * navigation bar views already exist when they are looked up here. Each instance joins App's
 * activity list on create and leaves it on destroy. It also offers title and button helpers,
 * toasts, and a single reusable loading dialog that stops working once the screen is destroyed.
 */
package com.evdazo.flight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblenix.util.ActivityUtil;

/**
 * 界面基类：绑定布局中的导航栏（子类在super.onCreate之前设置布局），提供提示、加载框等公共方法
 */
public class BaseActivity extends Activity {
	/**
	 * Set in onDestroy so that network callbacks arriving late do not show a dialog on a dead
	 * window, as showLoading checks.
	 */
	public boolean isDestroyed = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView mNvTitle;
	private View mNvLeftButton;
	private View mNvRightButton;
	private ProgressDialog mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so the list only holds screens that have not been
		// destroyed.
		App.getCurrentApp().getActivities().add(this);
		mNvTitle = (TextView) findViewById(R.id.navigation_title_textView);
		mNvLeftButton = findViewById(R.id.navigation_left_button);
		mNvRightButton = findViewById(R.id.navigation_right_button);
		// Layouts without a navigation bar give null here, so each navigation helper tolerates a
		// missing view.
		if (mNvLeftButton != null) {
			mNvLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * 标签页（MainActivity里的页面）的返回交给标签宿主，否则finish会关闭整个标签宿主
	 */
	@Override
	public void onBackPressed() {
		if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		// Dismissed before the window goes away so a visible loading dialog is not left attached
		// to a destroyed screen.
		hideLoading();
		App.getCurrentApp().getActivities().remove(this);
		super.onDestroy();
	}

	public void nvSetTitle(int resId) {
		nvSetTitle(getString(resId));
	}

	public void nvSetTitle(String title) {
		if (mNvTitle != null) {
			mNvTitle.setText(title);
		}
	}

	public void nvShowRightButton(boolean show) {
		if (mNvRightButton != null) {
			mNvRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public View nvGetLeftButton() {
		return mNvLeftButton;
	}

	public void showMsg(int resId) {
		showMsg(getString(resId));
	}

	public void showMsg(String msg) {
		// Short toast. showToast below uses the long duration.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showLoading(int resId) {
		if (isDestroyed) {
			return;
		}
		// A single non-cancelable dialog is created lazily and reused, so repeated calls only
		// change its message.
		if (mLoading == null) {
			mLoading = new ProgressDialog(this);
			mLoading.setCancelable(false);
		}
		mLoading.setMessage(getString(resId));
		mLoading.show();
	}

	public void hideLoading() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
	}

	public void openSystemDialPage(Context context, String number) {
		ActivityUtil.dial(context, number);
	}
}
