package com.rallara.super360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;

import com.priveria.HomeActivity;
import com.priveria.WelcomeActivity;
import com.priveria.ui.guide.PriveriaGuideActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: Android's way in (the manifest's Application, then the launcher activity), following the
 * app's own flow with the stub server on loopback. Each screen is saved under target/screens and its texts printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

	@Test
	public void launcherShowsSplashThenGuideOnFirstRunAndMainScreenLater() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Screens.start(WelcomeActivity.class, launch);
		Screens.shot(splash, "1-splash");

		Activity guide = Screens.next(splash);
		assertTrue(guide instanceof PriveriaGuideActivity);
		// The first start activates exactly once against the stub server.
		assertEquals(1, server.requests("user/active").size());
		Screens.shot(guide, "2-guide");

		// Second launch: with the guide seen, the splash leads to the main screen.
		Activity home = Screens.next(Screens.start(WelcomeActivity.class, launch));
		assertTrue(home instanceof HomeActivity);
		// The main screen has five tabs.
		assertEquals(5, ((TabActivity) home).getTabWidget().getTabCount());
		Screens.shot(home, "3-home");
		// Still one: the later launch does not activate again.
		assertEquals(1, server.requests("user/active").size());
	}

	@Test
	public void splashGoesOnWhenTheActivationReplyCannotBeRead() throws Exception {
		// The app's HTTP goes to a reply it cannot decode. The first run must still reach the
		// guide.
		HttpServer bare = unreadableServer();
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = Screens.start(WelcomeActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertTrue(Screens.next(splash) instanceof PriveriaGuideActivity);
		bare.stop(0);
	}
}
