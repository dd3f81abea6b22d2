package com.evdazo.flight.util.sinaweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Sina Weibo share SDK: hands the text to Android's share chooser
 * (Intent.ACTION_SEND, text/plain).
 */
public class SinaWeiboManager {

	public SinaWeiboManager(Context context) {
	}

	public void share2Weibo(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到新浪微博"));
	}
}
