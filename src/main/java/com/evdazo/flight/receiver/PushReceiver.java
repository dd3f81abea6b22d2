/*
 * Fetches pending notices from the server each time the push alarm fires and shows them as
 * status-bar notifications. onReceive calls getPush, which sends a request with the customer id,
 * device identifier, phone number and last saved pull time. A successful reply stores its new pull
 * time and passes its notices to handleNotices, which builds one notification per notice through
 * makeNotification. Whatever the outcome, onFinish calls PushManager.initAlarm, so each fetch
 * schedules the next alarm and the cycle continues.
 */
package com.evdazo.flight.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.Device;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.http.CommonSvcManager;
import com.evdazo.flight.model.GetNoticeRequest;
import com.evdazo.flight.model.GetNoticeResponse;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = PushReceiver.class.getSimpleName();
	/**
	 * Static, so it is shared by every call in the process. It serves as the notification id, so
	 * each notice gets its own slot instead of replacing the previous one.
	 */
	private static int notificationId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(TAG, "onReceive");
		getPush(context);
	}

	public static void getPush(final Context context) {
		GetNoticeRequest request = new GetNoticeRequest();
		request.setCustomerId(Constants.customerId);
		request.setDeviceToken(Device.getUniqueIdentifier(context));
		request.setMobile(Device.getMobileNumber(context));
		// Null on the first run, before any reply has stored a pull time.
		request.setPullTime(App.getPreferenceManager().getPushLastPushTime(null));

		CommonSvcManager.GetNotice(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtil.d(TAG, "getPush.onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.d(TAG, "getPush.onFinish");
				// The handler runs this after both success and failure, so the next alarm is
				// always scheduled and polling does not stop after a failed request.
				new PushManager(context).initAlarm();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.d(TAG, "getPush.onSuccess");
				// Parse errors are caught and only logged, so a bad reply shows no notices but
				// still leads to onFinish and rescheduling.
				try {
					GetNoticeResponse response = JSON.parseObject(content,
							GetNoticeResponse.class);
					if (response.isSuccess()) {
						// The pull time is stored before notices are shown, so the next request
						// asks only from this point on.
						App.getPreferenceManager().setPushLastPushTime(response.getPullTime());
						if (response.getInfo() == null) {
							response.setInfo(new ArrayList<GetNoticeResponse.NoticeInfo>());
						}
						handleNotices(context, response.getInfo());
					}
				} catch (Exception e) {
					LogUtil.d("getPushException:" + e);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d(TAG, "getPush.onFailure:" + content);
			}
		});
	}

	public static void handleNotices(Context context, List<GetNoticeResponse.NoticeInfo> notices) {
		if (notices != null) {
			int len = notices.size();
			for (int i = 0; i < len; i++) {
				GetNoticeResponse.NoticeInfo msg = notices.get(i);
				// Only the first notice plays a sound, so a batch of several makes one sound.
				makeNotification(context, msg, i == 0);
			}
		}
	}

	public static void makeNotification(Context context, GetNoticeResponse.NoticeInfo pushInfo,
			boolean withSound) {
		Notification notification = new Notification(R.drawable.ic_launcher, pushInfo.getContent(),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (withSound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		Intent intentNotification = new Intent(Intent.ACTION_MAIN);
		intentNotification.addCategory(Intent.CATEGORY_LAUNCHER);
		intentNotification.setClass(context, HomeActivity.class);

		// A new task is required because the context here comes from a receiver, not an activity.
		intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pt = PendingIntent.getActivity(context, 0, intentNotification, 0);
		notification.setLatestEventInfo(context, context.getString(R.string.app_name),
				pushInfo.getContent(), pt);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationId++;
		// Ids cycle from 1 to 500. After 500 the next is 1, so the 501st notice reuses and
		// replaces the first slot.
		if (notificationId > 500) {
			notificationId = 1;
		}
		nm.notify(notificationId, notification);
	}
}
