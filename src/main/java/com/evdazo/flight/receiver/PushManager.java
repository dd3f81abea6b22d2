/*
 * Schedules the next wake-up alarm that fires PushReceiver. initAlarm chooses the time. When the
 * list read through DynamicManager is empty, it targets the next of four fixed hours. Otherwise it
 * targets about five minutes ahead. It saves the chosen time in the preferences and passes it to
 * setAlarm, which replaces any pending alarm for the same broadcast.
 */
package com.evdazo.flight.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.util.DynamicManager;

import java.util.Calendar;

public class PushManager {
	private Context context;

	/**
	 * Five minutes in milliseconds (5 * 60 * 1000 = 300000).
	 */
	private long INTERVAL_HAS_ATTENTIONED_FLIGHTS = 5 * 60 * 1000;

	public PushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void initAlarm() {
		long nextPushTime = 0;
		long savedPushTime = App.getPreferenceManager().getPushNextPushTime(0);

		// Worked cases: at 13:40 the loop stops at 17, giving today 17:00 plus random seconds. At
		// 20:15 no listed hour is later, so nextDay moves to tomorrow at 09:00.
		if (DynamicManager.read(context, false).size() == 0) {
			// 每天九点，十二点，十七点，二十点
			int[] clock = { 9, 12, 17, 20 };
			// 当前时间
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);

			boolean nextDay = true;

			for (int i : clock) {
				if (hour < i) {
					c.set(Calendar.HOUR_OF_DAY, i);
					nextDay = false;
					break;
				}
			}

			if (nextDay) {
				c.add(Calendar.DATE, 1);
				c.set(Calendar.HOUR_OF_DAY, clock[0]);
			}
			// 去掉分钟，添加随机秒
			c.set(Calendar.MINUTE, 0);
			// Seconds fall between 0 and 29, which spreads fetches across the first half minute of
			// the hour.
			c.set(Calendar.SECOND, (int) (Math.random() * 30));

			nextPushTime = c.getTimeInMillis();

		} else {

			long curTime = System.currentTimeMillis();
			nextPushTime = curTime + INTERVAL_HAS_ATTENTIONED_FLIGHTS;
			// A saved time strictly between now and now plus five minutes is kept, so repeated
			// calls do not push an imminent alarm further back. A past or farther time is replaced
			// by now plus five minutes.
			if (savedPushTime > curTime
					&& savedPushTime < (curTime + INTERVAL_HAS_ATTENTIONED_FLIGHTS)) {
				nextPushTime = savedPushTime;
			}

		}

		App.getPreferenceManager().setPushNextPushTime(nextPushTime);

		setAlarm(nextPushTime);
	}

	private void setAlarm(long time) {
		LogUtil.d("start Alarm");
		LogUtil.d("time remain " + ((time - System.currentTimeMillis()) / 1000f) + "s");
		context = context.getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PushReceiver.class);
		// The same intent and request code 0 with FLAG_CANCEL_CURRENT mean only one such alarm
		// exists. Cancel then set replaces it, and RTC_WAKEUP fires even while the device sleeps.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}
}
