/*
 * Starts other apps from a Context: dial, sendMessage and viewUrl each build an implicit intent
 * and launch it wrapped in a chooser. getAppsForIntent asks the PackageManager which activities
 * match an intent and logs each package name. hasAppsStartIntent uses that list to say whether any
 * app can handle an intent.
 */
package com.oblenix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class ActivityUtil {
	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + number));
		// Wrapping in a chooser with a null title asks the user to pick an app each time.
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static void sendMessage(Context context, String number, String text) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("smsto", number, null));
		// The "sms_body" extra pre-fills the message text in the SMS app.
		intent.putExtra("sms_body", text);
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static void viewUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String
				.valueOf(url)));
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static List<ResolveInfo> getAppsForIntent(Context ctx, Intent intent) {
		PackageManager packageManager = ctx.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : activities) {
			LogUtil.d("resolve info:" + resolveInfo.activityInfo.packageName);
		}
		return activities;
	}

	public static boolean hasAppsStartIntent(Context ctx, Intent intent) {
		List<ResolveInfo> activities = getAppsForIntent(ctx, intent);
		// True for one or more matching activities; an empty list gives false.
		if (activities != null && activities.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
