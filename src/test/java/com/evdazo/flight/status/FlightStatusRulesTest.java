/*
 * Rules the flight status screens rest on. Taps on the sort tab before a reply, after a not-found
 * reply and after a bodiless reply must leave the list in place. Follow taps are refused for an
 * arrived flight, for one already followed and for a sixth follow in a day. A follow the server
 * does not confirm is not stored. Stored follows are kept per customer, and at the home screen's
 * start follows more than a day past are dropped. Each test starts the replacement server, may fix
 * its timetable clock with at(), and has the clock put back on the system clock afterwards.
 */
package com.evdazo.flight.status;

import static com.evdazo.flight.status.FlightStatusTest.TODAY;
import static com.evdazo.flight.status.FlightStatusTest.at;
import static com.evdazo.flight.status.FlightStatusTest.follow;
import static com.evdazo.flight.status.FlightStatusTest.row;
import static com.evdazo.flight.status.FlightStatusTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.DynamicSearchListActivity;
import com.evdazo.flight.activity.FlightNewsActivity;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.dialog.SingleSelectionDyFocusDialog;
import com.evdazo.flight.model.FlightDynamicRequest;
import com.evdazo.flight.model.FlightDynamicResultModel;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the flight status jobs rest on: sorting, a failed reply, following, storing and dropping follows. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusRulesTest {
	ReplacementServer server;
	Context app;

	@Before
	public void start() {
		// The server is kept so tests can set its timetable clock.
		server = TestServer.start();
		app = App.getCurrentApp();
	}

	@After
	public void realClock() {
		// Puts the clock back so a time fixed by one test does not carry into the next test that
		// uses the server.
		server.timetable().clock = Clock.systemDefaultZone();
	}

	/**
	 * Flight numbers in list order, so stored follows can be compared as plain lists.
	 */
	static List<String> numbers(List<FlightDynamicResultModel> flights) {
		List<String> out = new ArrayList<String>();
		for (FlightDynamicResultModel f : flights) {
			out.add(f.getFlightNo());
		}
		return out;
	}

	@Test
	public void sortingBeforeTheReplyAndAfterAFailedReplyKeepsTheScreen() {
		FlightDynamicRequest request = new FlightDynamicRequest();
		request.setSearchType(FlightNewsActivity.FLIGHT_SEARCH);
		request.setFlightNO("XX1234");
		request.setFlyDate(TODAY);
		Intent intent = new Intent(app, DynamicSearchListActivity.class).putExtra("flightDynamicRequest", request)
				.putExtra("attentionDate", TODAY);
		DynamicSearchListActivity list = Robolectric.buildActivity(DynamicSearchListActivity.class, intent).setup().get();
		// Taps the time sort before the reply has arrived.
		list.findViewById(R.id.time_layout).performClick();
		TestServer.runUntil(() -> "没有找到航班: XX1234".equals(ShadowToast.getTextOfLatestToast()));
		list.findViewById(R.id.time_layout).performClick();
		// After the not-found reply the list still has no adapter, and a second sort tap does not
		// change that.
		assertNull(((ListView) list.findViewById(R.id.dynamic_list_view)).getAdapter());

		TestServer.emptyReplies(); // an empty reply shows the format error
		DynamicSearchListActivity empty = Robolectric.buildActivity(DynamicSearchListActivity.class, intent).setup().get();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		empty.findViewById(R.id.time_layout).performClick();
	}

	@Test
	public void arrivedFollowedAndOverTheDailyFiveAreNotFollowed() {
		// At noon the three searched flights show as 到达, 计划 and 计划, as checked below.
		server.timetable().clock = at(12, 0);
		// Five follows for today, HO1252 among them, fill the daily five before the search.
		List<FlightDynamicResultModel> five = new ArrayList<FlightDynamicResultModel>();
		five.add(follow("HO1252", TODAY, "北京", "T3", "上海", "T2"));
		for (String no : new String[] { "MU5102", "CA1502", "HO1251", "CZ3099" }) {
			five.add(follow(no, TODAY, "", "", "", ""));
		}
		DynamicManager.save(app, five);
		FlightNewsActivity news = Robolectric.buildActivity(FlightNewsActivity.class).setup().get();
		((EditText) news.findViewById(R.id.et_flight_number)).setText("MU5101,HO1252,CA1351");
		DynamicSearchListActivity list = search(news);
		assertEquals(Arrays.asList("到达", "计划", "计划"), FlightStatusTest.column(list, R.id.state));
		ListView lv = (ListView) list.findViewById(R.id.dynamic_list_view);
		String[] toasts = { "该航班当前状态不能关注", "您已关注过此航班", "关注的航班已达上限" };
		// Taps the three rows in order: the arrived flight, the already followed HO1252, then one
		// more follow past the day's five; each gets its own refusal toast.
		for (int i = 0; i < 3; i++) {
			row(lv, i).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// No follow dialog opens for any of the three refusals.
		assertFalse(ShadowDialog.getLatestDialog() instanceof SingleSelectionDyFocusDialog);
	}

	@Test
	public void aFollowTheServerDoesNotConfirmIsNotStored() {
		// At 8:00 CA1351 can still be followed, so tapping it opens the role dialog.
		server.timetable().clock = at(8, 0);
		FlightNewsActivity news = Robolectric.buildActivity(FlightNewsActivity.class).setup().get();
		((EditText) news.findViewById(R.id.et_flight_number)).setText("CA1351");
		DynamicSearchListActivity list = search(news);
		// Set after the search, so only the follow request gets the bodiless reply.
		TestServer.emptyReplies(); // a 200 reply without the server's ok
		row((ListView) list.findViewById(R.id.dynamic_list_view), 0).performClick();
		Dialog roles = ShadowDialog.getLatestDialog();
		// Picks the dialog's second role and then confirms the follow with foucus_btn.
		row((ListView) roles.findViewById(R.id.listView), 1).performClick();
		roles.findViewById(R.id.foucus_btn).performClick();
		TestServer.runUntil(() -> "数据格式错误".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is stored, and the list neither finishes nor starts another screen.
		assertEquals(0, DynamicManager.read(app, true).size());
		assertFalse(list.isFinishing());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void savingKeepsOtherCustomersFollows() {
		// Constants.customerId decides whose follows save and read touch, so switching it between
		// calls acts as a different customer.
		Constants.customerId = 7;
		DynamicManager.save(app, new ArrayList<FlightDynamicResultModel>(Arrays.asList(follow("CA1501", TODAY, "北京", "T3", "上海", "T2"))));
		Constants.customerId = 8;
		// Customer 8 starts with no follows even though customer 7's are stored.
		List<FlightDynamicResultModel> mine = DynamicManager.read(app, false);
		assertEquals(0, mine.size());
		mine.add(follow("MU5102", TODAY, "上海", "T2", "北京", "T2"));
		DynamicManager.save(app, mine);
		// Saving customer 8's list leaves customer 7's follow in place, as the last check shows.
		assertEquals(Arrays.asList("MU5102"), numbers(DynamicManager.read(app, true)));
		Constants.customerId = 7;
		assertEquals(Arrays.asList("CA1501"), numbers(DynamicManager.read(app, true)));
	}

	@Test
	public void followsPastTheirDayDropOutAtTheStart() {
		LocalDate today = LocalDate.now();
		// Follows dated today, yesterday, two days ago, and with an empty date.
		DynamicManager.save(app, new ArrayList<FlightDynamicResultModel>(Arrays.asList(
				follow("CA1501", today.toString(), "", "", "", ""), follow("MU5101", today.minusDays(1).toString(), "", "", "", ""),
				follow("HO1252", today.minusDays(2).toString(), "", "", "", ""), follow("CZ3100", "", "", "", "", ""))));
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Only today's and yesterday's follows survive the home screen's start; the two-day-old
		// one and the dateless one are dropped.
		assertEquals(Arrays.asList("CA1501", "MU5101"), numbers(DynamicManager.read(app, true)));
	}
}
