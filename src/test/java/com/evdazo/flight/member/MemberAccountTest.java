/*
 * Drives the account screens under Robolectric against TestServer, clicking real views and
 * checking toasts, the saved customer, the preferences and Constants.customerId for registration,
 * login, password reset and mobile binding. Verification codes are read back with
 * CustomerActions.lastCode once askCode has waited for the sent toast, and Backend makes accounts
 * straight at the server when a test only needs one to exist. Each screen is built on its own, so
 * a finished screen's result is passed to its caller by hand with receiveResult. Replies are
 * switched to empty with TestServer.emptyReplies and back with TestServer.start.
 */
package com.evdazo.flight.member;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.activity.MemberBindMobileActivity;
import com.evdazo.flight.activity.MemberCenterActivity;
import com.evdazo.flight.activity.MemberLoginActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.activity.ResetPasswordActivity;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.util.CustomerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register (with a code and quick), login with the auto-login at start, reset password and bind mobile. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {

	@Before
	public void startServer() {
		// Runs before each test; the tests below also call it partway through to bring normal
		// replies back after emptyReplies.
		TestServer.start();
	}

	@Test
	public void registerWithCodeFromHomeLogsTheNewMemberIn() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.member_center_btn).performClick();
		// In a fresh test the member-centre button leads to the register screen; the login test
		// below gets the login screen from the same button once the first-register flag is
		// cleared.
		Intent toRegister = shadowOf(home).getNextStartedActivity();
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class, toRegister).setup().get();
		askCode(register, R.id.register_phone_text, R.id.get_check_num, "13900000101");
		type(register, R.id.password_input_text, "pw0101");
		type(register, R.id.password_input_again, "pw0101");
		type(register, R.id.verfication_number, CustomerActions.lastCode("13900000101"));
		register.findViewById(R.id.btn_regist).performClick();
		// A successful registration does not finish this screen but starts the login screen, so
		// the wait is for that started activity.
		TestServer.runUntil(() -> shadowOf(register).peekNextStartedActivity() != null);

		Intent toLogin = shadowOf(register).getNextStartedActivity();
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class, toLogin).setup().get();
		// Nothing is typed on this login screen: it finishes by itself after the registration, and
		// the asserts check that Constants, the preferences and the saved customer agree on the
		// new member.
		TestServer.runUntil(login::isFinishing);
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
		assertNotEquals(0, Constants.customerId);
		assertEquals(Constants.customerId, App.getPreferenceManager().getCustomerId(0));
		assertEquals("13900000101", CustomerUtil.getSavedCustomer(login).getMobile());

		// Results go back by hand, login to register and register to home; home then starts
		// MainActivity on the member_center tab.
		shadowOf(register).receiveResult(toLogin, RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(RESULT_OK, shadowOf(register).getResultCode());
		shadowOf(home).receiveResult(toRegister, RESULT_OK, new Intent());
		Intent toMain = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals("member_center", toMain.getStringExtra("tab"));
	}

	@Test
	public void registerRefusesEmptyFieldsDifferingPasswordsAndAWrongCode() {
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberRegisterActivity.class)).setup().get();
		// Each row holds mobile, password, confirmation, code and the expected toast; each row
		// leaves one field empty or makes the two passwords differ.
		String[][] cases = { { "", "a1", "a1", "1", "请输入正确的手机号码" }, { "13900000102", "", "a1", "1", "请您输入密码！" },
				{ "13900000102", "a1", "", "1", "请您输入确认密码！" }, { "13900000102", "a1", "a1", "", "请您输入验证码！" },
				{ "13900000102", "a1", "a2", "1", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(register, R.id.register_phone_text, c[0]);
			type(register, R.id.password_input_text, c[1]);
			type(register, R.id.password_input_again, c[2]);
			type(register, R.id.verfication_number, c[3]);
			register.findViewById(R.id.btn_regist).performClick();
			// Asserted right after the click with no wait, so each of these checks is made on the
			// screen before any request goes out.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		askCode(register, R.id.register_phone_text, R.id.get_check_num, "13900000102");
		// Chooses a code that cannot equal the one just sent: 111111 when the sent code is 000000,
		// otherwise 000000.
		String wrong = CustomerActions.lastCode("13900000102").equals("000000") ? "111111" : "000000";
		// The password field still holds a1 from the last case, so only the confirmation is set
		// back to match it.
		type(register, R.id.password_input_again, "a1");
		type(register, R.id.verfication_number, wrong);
		register.findViewById(R.id.btn_regist).performClick();
		waitToast("验证码错误");
		// The wrong code is refused by the server: the screen stays open and no customer is logged
		// in.
		assertFalse(register.isFinishing());
		assertEquals(0, Constants.customerId);
	}

	@Test
	public void quickRegisterFromTheLoginScreenLeavesTheNewCustomerLoggedIn() {
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberLoginActivity.class)).setup().get();
		login.findViewById(R.id.customer_register).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class, toRegister).setup().get();
		// Quick register needs no typed fields; the screen finishes with a customer already saved.
		register.findViewById(R.id.quick_register).performClick();
		TestServer.runUntil(register::isFinishing);
		int id = CustomerUtil.getSavedCustomer(register).getCustomerId();
		assertNotEquals(0, id);
		assertEquals(id, Constants.customerId);
		assertEquals(id, App.getPreferenceManager().getCustomerId(0));

		ShadowActivity r = shadowOf(register);
		// The register screen's own result code and intent are handed to the login screen, which
		// then finishes with RESULT_OK as well.
		shadowOf(login).receiveResult(toRegister, r.getResultCode(), r.getResultIntent());
		TestServer.runUntil(login::isFinishing);
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(id, Constants.customerId);
	}

	@Test
	public void loginSavesTheCustomerAndAStaleSavedLoginIsDroppedAtStart() {
		// Backend.register creates the account at the server without touching the app's saved
		// login.
		int id = Backend.register("13900000103", "pw0103");
		// With this flag cleared, the member-centre button below opens the login screen rather
		// than the register screen.
		App.getPreferenceManager().setFirstRegisterLogin(false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.member_center_btn).performClick();
		Intent toLogin = shadowOf(home).getNextStartedActivity();
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class, toLogin).setup().get();
		type(login, R.id.login_phone_text, "13900000103");
		type(login, R.id.login_password_input, "pw0103");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.runUntil(login::isFinishing);
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(id, Constants.customerId);
		assertEquals(id, App.getPreferenceManager().getCustomerId(0));
		assertEquals(id, CustomerUtil.getSavedCustomer(login).getCustomerId());
		// A successful login also keeps the typed password, which the next start uses to log in
		// again.
		assertEquals("pw0103", App.getPreferenceManager().getCustomerPassword(""));
		shadowOf(home).receiveResult(toLogin, RESULT_OK, new Intent());
		assertEquals("member_center", shadowOf(home).getNextStartedActivity().getStringExtra("tab"));

		// empty replies to a start's check-in and login: the start goes on and the customer stays logged in
		TestServer.emptyReplies();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits one wall-clock second, since nothing on screen marks the end of the start's
		// requests.
		long end = System.currentTimeMillis() + 1000;
		TestServer.runUntil(() -> System.currentTimeMillis() > end);
		assertEquals(id, Constants.customerId);
		// Normal replies again, so the password change below reaches the server.
		TestServer.start();

		// the password is changed elsewhere: the next start logs the saved customer in again, is refused, and drops it
		String serial = TestServer.post("getverificationcode",
				"{\"msisdn\":\"13900000103\",\"validateType\":1}").getString("Code");
		// The serial from a validateType 1 request plus the last code sent reset the password at
		// the server alone, leaving the app's saved password stale.
		TestServer.post("resetpassword", "{\"mobile\":\"13900000103\",\"newPwd\":\"other\",\"validateCode\":\""
				+ CustomerActions.lastCode("13900000103") + "\",\"validateCodeSerialNumber\":\"" + serial + "\"}");
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The new start's login is refused, which logs the customer out: the id drops to 0 and the
		// saved customer is removed.
		TestServer.runUntil(() -> Constants.customerId == 0);
		assertNull(CustomerUtil.getSavedCustomer(login));
	}

	@Test
	public void resetPasswordLetsOnlyTheNewPasswordLogIn() {
		int id = Backend.register("13900000104", "old104");
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberLoginActivity.class)).setup().get();
		login.findViewById(R.id.find_password).performClick();
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		askCode(reset, R.id.reset_phone_text, R.id.reset_check_num, "13900000104");
		type(reset, R.id.reset_verfication_number, CustomerActions.lastCode("13900000104"));
		type(reset, R.id.password_input_text, "new104");
		type(reset, R.id.password_input_again, "new105");
		reset.findViewById(R.id.btn_setting).performClick();
		// The mismatch is caught on the screen, so the toast is there at once.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.password_input_again, "new104");
		TestServer.emptyReplies(); // an empty reply shows the format error and the screen stays
		reset.findViewById(R.id.btn_setting).performClick();
		waitToast("数据格式错误");
		TestServer.start();
		// The same filled form is sent again with normal replies and now succeeds, finishing the
		// screen.
		reset.findViewById(R.id.btn_setting).performClick();
		TestServer.runUntil(reset::isFinishing);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_phone_text, "13900000104");
		type(login, R.id.login_password_input, "old104");
		login.findViewById(R.id.btn_login).performClick();
		// The old password is refused by the server; the login screen stays open and nobody is
		// logged in.
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals(0, Constants.customerId);
		type(login, R.id.login_password_input, "new104");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.runUntil(login::isFinishing);
		assertEquals(id, Constants.customerId);
	}

	@Test
	public void bindMobileRefusesNoMobileThenBindsItToTheQuickCustomerAndSavesTheBoundOne() {
		MemberRegisterActivity quick = Robolectric.buildActivity(MemberRegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberRegisterActivity.class)).setup().get();
		quick.findViewById(R.id.quick_register).performClick();
		TestServer.runUntil(quick::isFinishing);
		int id = Constants.customerId;

		MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class)).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.list_order);
		// Item 1 is the account row; the wait lets its data load before the button is read.
		TestServer.runUntil(() -> list.getAdapter().getItem(1) != null);
		TextView button = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.customer_btn);
		// For the quick-registered customer the account row's button offers mobile binding.
		assertEquals("绑定手机号", button.getText().toString());
		button.performClick();
		// The bind screen is started for a result, so the centre's handling of RESULT_OK can be
		// driven further down.
		ShadowActivity.IntentForResult toBind = shadowOf(centre).getNextStartedActivityForResult();
		MemberBindMobileActivity bind = Robolectric.buildActivity(MemberBindMobileActivity.class, toBind.intent).setup().get();
		bind.findViewById(R.id.btn_bind).performClick(); // every field empty: refused, the customer stays
		waitToast("请输入手机号码");
		assertFalse(bind.isFinishing());
		assertEquals(id, CustomerUtil.getSavedCustomer(bind).getCustomerId());
		askCode(bind, R.id.register_phone_text, R.id.get_check_num, "13900000105");
		type(bind, R.id.password_input_text, "pw0105");
		type(bind, R.id.password_input_again, "pw0105");
		type(bind, R.id.verfication_number, CustomerActions.lastCode("13900000105"));
		bind.findViewById(R.id.btn_bind).performClick();
		TestServer.runUntil(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000105", CustomerUtil.getSavedCustomer(bind).getMobile());
		assertEquals(id, CustomerUtil.getSavedCustomer(bind).getCustomerId());
		// A direct server login with the new mobile and password returns the same id, so binding
		// changed the existing account instead of making another.
		assertEquals(id, TestServer.post("login", "{\"mobile\":\"13900000105\",\"password\":\"pw0105\"}")
				.getJSONObject("Customer").getIntValue("CustomerId"));

		shadowOf(centre).receiveResult(toBind.intent, RESULT_OK, null);
		// After RESULT_OK the centre rebuilds the account row, whose button now offers logging
		// out.
		assertEquals("退出登录", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.customer_btn)).getText().toString());
	}

	@Test
	public void emptyRepliesOnTheAccountScreensShowTheFormatError() {
		Activity login = Robolectric.buildActivity(MemberLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberLoginActivity.class)).setup().get();
		Activity register = Robolectric.buildActivity(MemberRegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberRegisterActivity.class)).setup().get();
		Activity bind = Robolectric.buildActivity(MemberBindMobileActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberBindMobileActivity.class)).setup().get();
		type(login, R.id.login_phone_text, "13900000106");
		type(login, R.id.login_password_input, "pw0106");
		// Register and bind share these field ids, so one loop fills both; every field is filled
		// so the screen checks pass and each tap reaches the server.
		for (Activity screen : new Activity[] { register, bind }) {
			type(screen, R.id.register_phone_text, "13900000106");
			type(screen, R.id.password_input_text, "pw0106");
			type(screen, R.id.password_input_again, "pw0106");
			type(screen, R.id.verfication_number, "123456");
		}
		TestServer.emptyReplies();
		Object[][] taps = { { login, R.id.btn_login }, { register, R.id.get_check_num }, { register, R.id.btn_regist },
				{ register, R.id.quick_register }, { bind, R.id.get_check_num }, { bind, R.id.btn_bind } };
		for (Object[] tap : taps) {
			// Cleared before each tap so the wait cannot be met by the previous tap's identical
			// toast.
			ShadowToast.reset();
			((Activity) tap[0]).findViewById((Integer) tap[1]).performClick();
			waitToast("数据格式错误");
		}
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types the mobile, asks for a code and waits until the screen says it was sent. */
	static void askCode(Activity screen, int phone, int button, String mobile) {
		type(screen, phone, mobile);
		// Cleared first so a sent toast left from an earlier request cannot end the wait early.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		waitToast("验证码已发送，请注意查收短信");
	}

	static void waitToast(String text) {
		// Only the latest toast is compared, and an older matching toast counts too, which is why
		// callers reset toasts before requests that repeat one.
		TestServer.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
