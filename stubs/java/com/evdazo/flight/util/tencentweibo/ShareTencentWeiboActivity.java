package com.evdazo.flight.util.tencentweibo;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Tencent Weibo share screen: shareMsg hands the text to Android's share chooser
 * (Intent.ACTION_SEND, text/plain).
 */
public class ShareTencentWeiboActivity extends Activity {

	public static void shareMsg(Activity activity, String text, int requestCode) {
		activity.startActivity(createShareIntent(text));
	}

	private static Intent createShareIntent(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return Intent.createChooser(intent, "分享到腾讯微博");
	}
}
