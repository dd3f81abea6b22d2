/*
 * Robolectric tests of the rules behind the About features. They cover VersionUtil's comparison,
 * the rule that declining an update prompt suppresses that same version but not a later one, and
 * the rule that feedback is refused when blank or logged out and sent once the login screen
 * returns OK. The offered version is set through the static CustomerActions.clientVersion, which
 * is reset after every test.
 */
package com.evdazo.flight.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.activity.SuggestBackActivity;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.server.FlightActions;
import com.oblenix.util.VersionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the About jobs rest on: the version comparison, an ignored version, refused feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutRulesTest {

	@After
	public void noNewVersion() {
		CustomerActions.clientVersion = null;
	}

	@Test
	public void versionIsNewerOnlyWhenANumberIsGreater() {
		// Parts compare as numbers, not text: 10 beats 9, and a longer version with equal leading
		// parts is newer.
		assertTrue(VersionUtil.isNewVersion("1.0.1", "1.0"));
		assertTrue(VersionUtil.isNewVersion("1.10", "1.9"));
		assertFalse(VersionUtil.isNewVersion("1.0", "1.0"));
		assertFalse(VersionUtil.isNewVersion("0.9.9", "1.0"));
		// A part that is not a number makes the result false.
		assertFalse(VersionUtil.isNewVersion("1.x", "1.0"));
	}

	static long prompts() {
		// Counts every MessageDialog shown so far in this test, dismissed ones included, so the
		// count grows across several home screens.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog).count();
	}

	static HomeActivity homeOffering(String version) {
		// fastjson accepts the unquoted keys and single quotes of this lenient JSON.
		CustomerActions.clientVersion = JSON.parseObject("{CurrentVersion:'" + version + "',MustBeUpdate:false,UpdateContent:'新版本'}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		TestServer.runUntil(() -> pager.getAdapter() != null);
		return home;
	}

	@Test
	public void anIgnoredVersionIsNotOfferedAgainButANewerOneIs() {
		TestServer.start();
		homeOffering("1.1");
		assertEquals(1, prompts());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Declining the prompt records 1.1 as ignored.
		prompt.findViewById(R.id.btn_negative).performClick();
		assertFalse(prompt.isShowing());

		homeOffering("1.1");
		// A count still at 1 means the second home showed no prompt for the ignored 1.1.
		assertEquals(1, prompts());
		homeOffering("1.2");
		assertEquals(2, prompts());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyOrNotLoggedIn() throws Exception {
		AboutTest.base = TestServer.start().baseUrl();
		int before = FlightActions.reports().size();
		SuggestBackActivity suggest = AboutTest.click(AboutTest.openAbout(), R.id.about_sugggest, SuggestBackActivity.class);
		EditText content = (EditText) suggest.findViewById(R.id.et_suggest_content);
		// Text made only of spaces counts as empty content.
		content.setText("   ");
		suggest.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		content.setText("希望增加值机提醒");
		suggest.findViewById(R.id.btn_ok).performClick();
		assertEquals("您还没登录", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult login = shadowOf(suggest).getNextStartedActivityForResult();
		assertEquals(MemberRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
		// Nothing reached the server while logged out.
		assertEquals(before, FlightActions.reports().size());

		// once registered, the screen sends what is in the box
		AboutTest.loggedIn();
		// Returning RESULT_OK from the login screen makes the feedback screen send the text still
		// in the box.
		shadowOf(suggest).receiveResult(login.intent, Activity.RESULT_OK, null);
		TestServer.runUntil(() -> FlightActions.reports().size() == before + 1);
		assertEquals("希望增加值机提醒", FlightActions.reports().get(before).getString("content"));
	}
}
