package com.evdazo.flight.util.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the WeChat share SDK: hands the title and the text to Android's share chooser
 * (Intent.ACTION_SEND, text/plain). The thumbnail and the timeline flag are not used.
 */
public class WeiXinManager {

	public enum ShareType {
		LINK
	}

	public WeiXinManager() {
	}

	public void share2Weixin(Activity activity, String title, String description, String webUrl, Bitmap thumb,
			ShareType shareType, boolean isTimeline) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, description);
		activity.startActivity(Intent.createChooser(intent, "分享到微信"));
	}
}
