/*
 * Drives the app's flight status screens under Robolectric against a local replacement server,
 * with the server's timetable clock fixed per test so that a flight's state (departed, arrived)
 * follows the chosen time of day. Robolectric records started activities instead of launching
 * them, so each test builds the next screen by hand from the Intent the previous one recorded.
 * Server replies come back asynchronously, so every check on them waits with TestServer.runUntil
 * instead of asserting at once. start resets the server before each test and realClock puts the
 * timetable clock back afterwards.
 */
package com.evdazo.flight.status;

import static com.evdazo.flight.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.CityActivity;
import com.evdazo.flight.activity.DynamicFoucsListActivity;
import com.evdazo.flight.activity.DynamicSearchListActivity;
import com.evdazo.flight.activity.FlightNewsActivity;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.receiver.PushReceiver;
import com.evdazo.flight.server.ReplacementServer;
import com.evdazo.flight.util.DynamicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Flight status jobs from the app's start: status search, follow, the followed list and notices. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {
	/**
	 * Computed once at class load. Follow dates and notification texts are compared with this
	 * value.
	 */
	static final String TODAY = LocalDate.now().toString();
	ReplacementServer server;

	@Before
	public void start() {
		server = TestServer.start();
		// Runs before every test because statusSearchByFlightNumberAndByCitiesSortedByTime expects
		// openSearch to give a form with no flight number, so that the first search click only
		// raises the missing-number toast.
		FlightNewsActivity.clearQueryInfo();
	}

	@After
	public void realClock() {
		// JUnit runs this even when an assertion failed, so a clock fixed with at() never reaches
		// the next test.
		server.timetable().clock = Clock.systemDefaultZone();
	}

	/** The server's clock fixed at that time today. */
	static Clock at(int hour, int minute) {
		// Today's date at the given hour and minute in the default zone; at(14, 30), for example,
		// is today 14:30 local. A fixed clock never advances, so the server sees that one instant
		// on every request until the field is replaced.
		return Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
	}

	/** HomeActivity's 航班动态 button with nothing followed opens the status search form. */
	static FlightNewsActivity openSearch() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.trend_btn).performClick();
		// The click only records the Intent, so the form is built from it directly.
		return Robolectric.buildActivity(FlightNewsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Clicks search on the form and waits for the result screen's list. */
	static DynamicSearchListActivity search(FlightNewsActivity news) {
		news.findViewById(R.id.btn_search_dynamic).performClick();
		DynamicSearchListActivity list = Robolectric.buildActivity(DynamicSearchListActivity.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.dynamic_list_view);
		// Until the search reply sets an adapter, getAdapter() is null and column() would throw,
		// so the wait is needed before any row is read.
		TestServer.runUntil(() -> lv.getAdapter() != null);
		return list;
	}

	/**
	 * Gives item i's view from the data adapter. When a HeaderViewListAdapter wraps it, that
	 * wrapper is removed so that index 0 is the first data item and not a header. Passing null as
	 * convertView makes the adapter build a fresh row on each call.
	 */
	static View row(ListView lv, int i) {
		ListAdapter a = lv.getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		return a.getView(i, null, lv);
	}

	/**
	 * Reads one text view from every row in adapter order, so that a sort can be checked as one
	 * list, such as [CZ3100, CA1351].
	 */
	static List<String> column(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(R.id.dynamic_list_view);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(text(row(lv, i), id));
		}
		return out;
	}

	/**
	 * A followed-flight record with only these six fields set, ready for DynamicManager.save.
	 */
	static FlightDynamicResultModel follow(String no, String date, String src, String orgTerm, String dst, String dstTerm) {
		FlightDynamicResultModel m = new FlightDynamicResultModel();
		m.setFlightNo(no);
		m.setAttentionDate(date);
		m.setSrcCity(src);
		m.setOrgTerminal(orgTerm);
		m.setDstCity(dst);
		m.setDstTerminal(dstTerm);
		return m;
	}

	@Test
	public void statusSearchByFlightNumberAndByCitiesSortedByTime() {
		server.timetable().clock = at(8, 0);
		FlightNewsActivity news = openSearch();
		// With an empty flight number the search stops at a toast and starts no activity.
		news.findViewById(R.id.btn_search_dynamic).performClick();
		assertEquals("请输入要查询的航班号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(news).getNextStartedActivity());

		((EditText) news.findViewById(R.id.et_flight_number)).setText("MU5101");
		DynamicSearchListActivity list = search(news);
		assertEquals(Arrays.asList("MU5101"), column(list, R.id.dynamic_flight_num));
		assertEquals(Arrays.asList("起飞"), column(list, R.id.state));
		assertEquals(Arrays.asList("07:00"), column(list, R.id.dynamic_begin_actual));

		// The airline tab switches to the search by cities, which needs a departure city first.
		news.findViewById(R.id.tab_airline).performClick();
		news.findViewById(R.id.btn_search_dynamic).performClick();
		assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
		news.findViewById(R.id.btn_city_start).performClick();
		Intent pick = shadowOf(news).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
		View hot = city.findViewById(R.id.hot_city_bookMarkContainer);
		// The first hot-city tap sets the start city and the second sets the end city, as the
		// checks below confirm. The picker's result is handed back by hand, because Robolectric
		// does not deliver activity results.
		TestServer.click(hot, "北京");
		TestServer.click(hot, "广州");
		shadowOf(news).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("北京", text(news.getWindow().getDecorView(), R.id.btn_city_start));
		assertEquals("广州", text(news.getWindow().getDecorView(), R.id.btn_city_end));

		list = search(news);
		// The default order is by planned departure ascending: 08:00 comes before 14:00.
		assertEquals(Arrays.asList("CZ3100", "CA1351"), column(list, R.id.dynamic_flight_num));
		assertEquals(Arrays.asList("08:00", "14:00"), column(list, R.id.dynamic_beigin_expect));
		// Each click on the time header reverses the order, so a second click restores the
		// ascending order.
		list.findViewById(R.id.time_layout).performClick();
		assertEquals(Arrays.asList("CA1351", "CZ3100"), column(list, R.id.dynamic_flight_num));
		list.findViewById(R.id.time_layout).performClick();
		assertEquals(Arrays.asList("CZ3100", "CA1351"), column(list, R.id.dynamic_flight_num));
	}

	/** Fires the notice poll the app's alarm has set and waits until it sets the next; returns the notifications' texts. */
	static List<String> poll(Context context) throws Exception {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).getNextScheduledAlarm().operation.send(); // taken off the schedule
		TestServer.runUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null);
		List<String> texts = new ArrayList<String>();
		// This reads every notification the manager holds, including those from earlier polls, so
		// callers compare counts across polls rather than looking for new items.
		for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			texts.add(shadowOf(n).getContentText().toString());
		}
		return texts;
	}

	@Test
	public void followAFlightStoresItShowsItFollowedAndNotifiesItsStatusChanges() throws Exception {
		server.timetable().clock = at(8, 0);
		// Customer 7 is set and initUserInfo is called before the follow, so that the stored
		// record carries that id (checked below).
		App.getPreferenceManager().setCustomerId(7);
		Constants.initUserInfo();
		FlightNewsActivity news = openSearch();
		((EditText) news.findViewById(R.id.et_flight_number)).setText("CA1351");
		DynamicSearchListActivity list = search(news);
		// Tapping the result row opens the role dialog. Item 1 is the pick-up role, which later
		// shows as pick_icon in the followed list.
		row((ListView) list.findViewById(R.id.dynamic_list_view), 0).performClick();
		Dialog roles = ShadowDialog.getLatestDialog();
		ListView roleList = (ListView) roles.findViewById(R.id.listView);
		assertEquals("按接机人身份关注", text(row(roleList, 1), R.id.name_textView));
		row(roleList, 1).performClick();
		roles.findViewById(R.id.foucus_btn).performClick();
		// The follow reply arrives asynchronously. The search list then starts the followed list
		// and finishes itself.
		TestServer.runUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());

		List<FlightDynamicResultModel> stored = DynamicManager.read(list, true);
		assertEquals(1, stored.size());
		assertEquals(Integer.valueOf(7), stored.get(0).getCustomerId());
		assertEquals(TODAY, stored.get(0).getAttentionDate());
		DynamicFoucsListActivity focus = Robolectric.buildActivity(DynamicFoucsListActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		View r = row((ListView) focus.findViewById(R.id.myfocus_list), 0);
		assertEquals("CA1351", text(r, R.id.dynamic_flight_no));
		// CA1351's planned departure and arrival times.
		assertEquals("14:00-17:10", text(r, R.id.plan_time_infor));
		assertEquals(R.drawable.pick_icon, shadowOf(((ImageView) r.findViewById(R.id.focus_icon)).getDrawable()).getCreatedFromResId());

		// the follow's five-minute poll once the flight has taken off: one notification of it, none on the next poll
		server.timetable().clock = at(14, 30);
		List<String> texts = poll(list);
		// Exactly one text names CA1351, today and 起飞. Passing texts.toString() as the message
		// prints all texts if the check fails.
		assertEquals(texts.toString(), 1, Collections.frequency(texts, "您关注的航班CA1351（" + TODAY + "）状态：起飞"));
		// A second poll with the status unchanged adds no notification, so the count stays the
		// same.
		assertEquals(texts.size(), poll(list).size());
	}

	@Test
	public void followedListRefreshesByPullAndByTimerWithWeather() {
		server.timetable().clock = at(8, 0);
		// Saved directly, so the followed list has a row without going through the search.
		DynamicManager.save(App.getCurrentApp(), new ArrayList<FlightDynamicResultModel>(
				Arrays.asList(follow("CA1501", TODAY, "北京", "T3", "上海", "T2"))));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.trend_btn).performClick();
		// With a follow stored, the home button goes to MainActivity's flight status tab instead
		// of the search form.
		assertEquals(MainActivity.TAB_FLIGHT_NEWS, shadowOf(home).getNextStartedActivity().getStringExtra("tab"));
		// the tab's activity, started with the Intent MainActivity gives it
		DynamicFoucsListActivity focus = Robolectric.buildActivity(DynamicFoucsListActivity.class,
				new Intent(home, DynamicFoucsListActivity.class)).setup().get();
		final ListView lv = (ListView) focus.findViewById(R.id.myfocus_list);
		// The refreshed plan time 08:30-10:40 shows that the server's reply has reached the
		// adapter.
		TestServer.runUntil(() -> text(row(lv, 0), R.id.plan_time_infor).equals("08:30-10:40"));
		// r is a single inflated view. The weather replies fill it in later, so the wait polls
		// that same view until both temperatures end in ℃.
		final View r = row(lv, 0);
		TestServer.runUntil(() -> text(r, R.id.arrive_weather_temper).endsWith("℃")
				&& text(r, R.id.begin_weather_temper).endsWith("℃"));
		assertTrue(text(r, R.id.begin_weather_text).length() > 0);
		// At 08:00 the flight has not departed, so it has no actual time.
		assertEquals("", text(r, R.id.actur_time_infor));

		// a pull after the minute between refreshes: taken off
		server.timetable().clock = at(9, 0);
		// Zeroed so that this refresh is not held back by the refresh just made.
		App.getPreferenceManager().setFlightsDynamicLastRefreshTime(0);
		long t = SystemClock.uptimeMillis();
		// Down, a 600-pixel downward drag, and up, all at x=10 and sharing downTime t, make the
		// pull gesture.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		// "08:30-" means departed but not yet arrived at 09:00.
		TestServer.runUntil(() -> text(row(lv, 0), R.id.actur_time_infor).equals("08:30-"));

		// the timer's refresh five minutes on: arrived
		server.timetable().clock = at(11, 0);
		App.getPreferenceManager().setFlightsDynamicLastRefreshTime(0);
		// Advancing the main looper by five minutes runs the list's timer refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		TestServer.runUntil(() -> text(row(lv, 0), R.id.actur_time_infor).equals("08:30-10:40"));

		// an empty reply to the next timer's refresh: the format error, the list as it was
		TestServer.emptyReplies();
		App.getPreferenceManager().setFlightsDynamicLastRefreshTime(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("08:30-10:40", text(row(lv, 0), R.id.actur_time_infor));
		Constants.initServer(server.baseUrl()); // back to the replacement server

		// a second follow, not yet departed; a row recycled for it before the weather replies of the flight it
		// showed come keeps neither that flight's time nor its weather
		List<FlightDynamicResultModel> follows = DynamicManager.read(focus, false);
		follows.add(follow("CA1351", TODAY, "北京", "T3", "广州", ""));
		DynamicManager.save(focus, follows);
		DynamicFoucsListActivity.reload(focus, true);
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		TestServer.runUntil(() -> a.getCount() == 2);
		// Row 0's view is passed as convertView for position 1, the way ListView reuses a row,
		// while replies for the flight it showed may still be coming.
		View recycled = a.getView(0, null, lv);
		TestServer.emptyReplies(); // the second flight's weather gets no answer
		a.getView(1, recycled, lv);
		long end = System.currentTimeMillis() + 1000; // the replies come within that second
		TestServer.runUntil(() -> System.currentTimeMillis() > end);
		// The reused view must show CA1351 with no actual time and no departure temperature, so
		// nothing from CA1501 is left in it.
		assertEquals("CA1351", text(recycled, R.id.dynamic_flight_no));
		assertEquals("", text(recycled, R.id.actur_time_infor));
		assertEquals("", text(recycled, R.id.begin_weather_temper));
	}

	@Test
	public void theStartsAlarmPollsNoticesAndPostsNotificationsThatOpenTheApp() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		// Setting up HomeActivity alone schedules an alarm whose PendingIntent targets
		// PushReceiver.
		assertEquals(PushReceiver.class.getName(),
				shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// The first poll yields two notifications, with no follow stored.
		assertEquals(2, poll(home).size());
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("易达机票", shadowOf(n).getContentTitle());
		assertEquals("出行高峰期间机场客流量大，请您提前2小时到达机场办理乘机手续。", shadowOf(n).getContentText());
		// Tapping the notification opens HomeActivity with ACTION_MAIN.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, open.getAction());
	}
}
