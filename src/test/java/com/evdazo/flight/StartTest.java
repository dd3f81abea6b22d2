/*
 * Robolectric checks of the start screen. A home button opens MainActivity on the matching tab and
 * finishes home. Asking for the member centre while logged out lands on flight query and opens
 * registration.
 */
package com.evdazo.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.evdazo.flight.activity.HomeActivity;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: HomeActivity's buttons open MainActivity on their tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homeButtonOpensItsTab() {
		TestServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.about_us_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Home finishes itself after starting MainActivity.
		assertTrue(home.isFinishing());

		// The intent that home started is replayed, so the tab is chosen from what home put in it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals("about", tabs.getCurrentTabTag());
	}

	@Test
	public void memberCentreAsksForLoginFirstAndSecondBackQuits() {
		TestServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent intent = new Intent(home, MainActivity.class).putExtra("tab", "member_center");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// With no customer logged in, the member centre tab is not selected and the registration
		// screen is started instead.
		assertEquals("flight_query", main.getTabHost().getCurrentTabTag());
		assertEquals(MemberRegisterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first back press leaves home open, and the second finishes both home and
		// MainActivity.
		home.onBackPressed();
		assertEquals(false, home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(main.isFinishing());
	}
}
