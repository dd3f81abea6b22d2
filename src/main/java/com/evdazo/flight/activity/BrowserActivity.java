/*
 * In-app browser that either loads a URL or renders an HTML string, such as a payment submit form.
 * loadHtmlForResult starts it for a result. Pressing back first walks back through the page
 * history and only then finishes with RESULT_OK, which PaymentActivity takes as the signal to
 * check the payment with the server.
 */
package com.evdazo.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;

/**
 * 内置浏览器：打开网址（首页广告链接），或显示一段HTML（支付页面）并在返回时交回结果
 */
public class BrowserActivity extends BaseActivity {
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_HTML = "html";

	private WebView mWebView;

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	/**
	 * @param isUrl
	 *            true时content为网址，否则为HTML内容
	 */
	public static void loadHtmlForResult(Activity activity, String content, int requestCode, boolean isUrl) {
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra(isUrl ? EXTRA_URL : EXTRA_HTML, content);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before super.onCreate so that BaseActivity finds the navigation
		// bar.
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);
		final View loading = findViewById(R.id.pbar_loading);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress bar stays visible until loading reports 100.
				loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		String url = getIntent().getStringExtra(EXTRA_URL);
		// A URL extra takes priority. Otherwise the HTML extra is loaded with no base URL.
		if (url != null) {
			mWebView.loadUrl(url);
		} else {
			mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra(EXTRA_HTML), "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// Always RESULT_OK, whatever happened in the page. The caller has to confirm the real
			// outcome on its own.
			setResult(RESULT_OK);
			finish();
		}
	}
}
