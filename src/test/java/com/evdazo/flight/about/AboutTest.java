/*
 * Robolectric tests of the About screens against the replacement server. They cover the About rows
 * with the pages, shares and dialler they open, feedback arriving on the server with customer and
 * device, the update prompt and its download, and a home banner opening the browser page. Static
 * helpers here open screens, follow clicks into the next activity, read titles and row labels,
 * unwrap chooser intents and log in a registered customer, and AboutRulesTest reuses them. Each
 * test starts with TestServer.start, which resets the app's cached state and points it at the
 * server.
 */
package com.evdazo.flight.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.AboutActivity;
import com.evdazo.flight.activity.AssistantActivity;
import com.evdazo.flight.activity.BrowserActivity;
import com.evdazo.flight.activity.CompanyIntroduceActivity;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.SuggestBackActivity;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.server.FlightActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Job 15 (About tab, feedback, assistant and company pages, browser page) and the version prompt of job 1. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Server base URL, kept static so AboutRulesTest can set it too and banner links can be
	 * checked against it.
	 */
	static String base;

	@Before
	public void startServer() {
		base = TestServer.start().baseUrl();
	}

	@After
	public void noNewVersion() {
		// Clears the version the server offers, so later tests see no update prompt.
		CustomerActions.clientVersion = null;
	}

	/** The About tab as MainActivity starts it (Home → 关于我们 → that tab: StartTest). */
	static AboutActivity openAbout() {
		// Built directly rather than through MainActivity's tabs.
		return Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	/** Clicks a view of an activity and builds the screen it starts. */
	static <T extends Activity> T click(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the click started a different screen than expected.
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The started intent is passed on, so the new screen sees the extras the clicked one put
		// in it.
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	static String rowText(Activity a, int row) {
		// Each About row has its own tv_way label inside it, so the lookup goes through the row
		// first.
		return ((TextView) a.findViewById(row).findViewById(R.id.tv_way)).getText().toString();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.navigation_title_textView)).getText().toString();
	}

	/** The shared or dialled intent inside the chooser the row opened. */
	static Intent chosen(Activity a, int row) {
		a.findViewById(row).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Rows wrap their share or dial intent in a chooser, and the inner intent sits in
		// EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** A customer the server knows, logged in as the app keeps it. */
	static int loggedIn() throws Exception {
		// Registers through the server, stores the returned id in preferences and reloads
		// Constants, so the app sees the customer as logged in.
		int id = TestServer.post("register", "{}").getIntValue("CustomerId");
		App.getPreferenceManager().setCustomerId(id);
		Constants.initUserInfo();
		return id;
	}

	@Test
	public void aboutRowsOpenTheirPagesSharesAndDialler() {
		AboutActivity about = openAbout();
		assertEquals("关于我们", title(about));
		assertEquals("公司介绍", rowText(about, R.id.about_company_introduce));
		assertEquals("合作伙伴", rowText(about, R.id.about_partner));
		assertEquals("客户服务", rowText(about, R.id.about_service));
		// Shows the installed version name.
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		assertEquals("公司介绍", title(click(about, R.id.about_company_introduce, CompanyIntroduceActivity.class)));
		click(about, R.id.about_sugggest, SuggestBackActivity.class);
		assertEquals("出行关怀", title(click(about, R.id.about_service_third, AssistantActivity.class)));
		int[] shares = { R.id.about_focus_weibo, R.id.about_focus_tencentweibo, R.id.about_focus_weixin };
		for (int row : shares) {
			Intent share = chosen(about, row);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			// Each share text ends with the same download address.
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("下载地址：http://www.company.example"));
		}
		Intent dial = chosen(about, R.id.about_lin_dial_phone);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4006-000-000", dial.getDataString());
	}

	@Test
	public void feedbackReachesTheServerWithCustomerAndDevice() throws Exception {
		AboutActivity about = openAbout();
		int customer = loggedIn();
		SuggestBackActivity suggest = click(about, R.id.about_sugggest, SuggestBackActivity.class);
		assertEquals("意见反馈", title(suggest));
		int before = FlightActions.reports().size();
		((EditText) suggest.findViewById(R.id.et_suggest_content)).setText("改签入口不好找");
		// The counter follows the text: 改签入口不好找 is seven characters, so it reads 已输入7个字.
		assertEquals("已输入7个字", ((TextView) suggest.findViewById(R.id.tv_content_number)).getText().toString());
		suggest.findViewById(R.id.btn_ok).performClick();
		// Sending happens off the main thread, so the looper runs until the success toast appears.
		TestServer.runUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject report = FlightActions.reports().get(before);
		assertEquals("改签入口不好找", report.getString("content"));
		assertEquals(customer, report.getIntValue("customerId"));
		// The device model is sent as the reporter.
		assertEquals(Build.MODEL, report.getString("reporter"));
		// The screen closes itself within 1.5 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(suggest.isFinishing());
	}

	/** Check-in names 1.1 (installed 1.0): home offers it and the upgrade fetches the server's file. */
	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// The server names 1.1 while the installed version is 1.0, so home prompts.
		CustomerActions.clientVersion = JSON.parseObject("{CurrentVersion:'1.1',MustBeUpdate:false,UpdateContent:'修复了若干问题'}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestServer.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("修复了若干问题", TestServer.text(prompt.getWindow().getDecorView(), R.id.tv_msg));
		assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.btn_positve)).getText().toString());

		prompt.findViewById(R.id.btn_positve).performClick();
		// The download runs in the background, and idling until an activity start lets the install
		// intent arrive.
		TestServer.runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's file URI points at the downloaded copy, whose bytes must match what the
		// server served.
		assertEquals("stand-in download of the new version",
				new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
	}

	@Test
	public void bannerLinkOpensTheBrowserPage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		// Banner pages are added once the server's list loads.
		TestServer.runUntil(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).findViewById(R.id.imageview_home_images).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		BrowserActivity banner = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView web = (WebView) banner.findViewById(R.id.webView);
		// The expected URL is built from the server base, so the banner link comes from the
		// replacement server.
		assertEquals(base + "pages/card.html", shadowOf(web).getLastLoadedUrl());
	}
}
