package com.rallara.super360.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.fl.sdk.push.PushService;
import com.priveria.ui.help.MsgSetActivity;
import com.priveria.util.PreferencesUtil;
import com.rallara.super360.R;
import com.rallara.super360.Screens;
import com.renvatec.engine.util.data.ServiceInfoEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import stub.PushSocketStub;

/** The socket push service: started at boot, it connects to the push server and shows what that sends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SocketPushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Android android = new Android();
	/**
	 * A fresh stub per test, stopped in stop().
	 */
	private PushSocketStub server;

	@Before
	public void startServer() throws Exception {
		server = PushSocketStub.start();
		// Point the socket push at the stub's loopback port.
		System.setProperty("fl.push.host", "127.0.0.1");
		System.setProperty("fl.push.port", String.valueOf(server.port()));
	}

	@After
	public void stop() throws Exception {
		android.stop();
		server.stop();
	}

	@Test
	public void bootStartsSocketPushWhoseMessageBecomesNotification() throws Exception {
		// the uid the server handed out on an earlier run, in this run's account store (Robolectric keeps app statics)
		app.getSharedPreferences("priveria_sharedpreferences_account", 0).edit().putString("com.priveria.extra.user.uid", "100001").commit();
		// The account preferences are cached in a static, so it is replaced with one over the same
		// file to read the uid written above.
		ReflectionHelpers.setStaticField(ServiceInfoEngine.class, "mAccountPreUtil", new PreferencesUtil(app, "priveria_sharedpreferences_account"));
		boot();
		android.run(PushService.class);
		Screens.waitFor(() -> !server.heartbeats.isEmpty());
		// The heartbeat carries uid and pid joined by "|".
		assertEquals("100001|1167", server.heartbeats.get(0));
		JSONObject user = new JSONObject(server.userInfos.get(0));
		assertEquals("100001|1167", user.getString("uid") + "|" + user.getString("pid"));
		server.push("{\"text\":\"你有新回复\",\"pushmsg\":{\"t\":\"回复\",\"a\":\"http://bbs.example/q?id=7\"}}");
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// The pushed text shows as notification 106, whose intent opens the "a" page.
		Screens.waitFor(() -> shadowOf(notifications).getNotification(106) != null);
		Notification n = shadowOf(notifications).getNotification(106);
		assertEquals("你有新回复", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("http://bbs.example/q?id=7", shadowOf(n.contentIntent).getSavedIntent().getDataString());
		// the server drops the connection: the app sees it at once and connects again, before a heartbeat (every 3 s) could fail
		server.dropClients();
		// Timed from the drop; a second user info message marks the reconnect.
		long dropped = System.currentTimeMillis();
		Screens.waitFor(() -> server.userInfos.size() > 1);
		long took = System.currentTimeMillis() - dropped;
		assertTrue("reconnected after " + took + " ms", took < 3000);
		user = new JSONObject(server.userInfos.get(1));
		assertEquals("100001|1167", user.getString("uid") + "|" + user.getString("pid"));
	}

	@Test
	public void pushSwitchedOffInMessageSettingsKeepsSocketPushOff() throws Exception {
		// Tapping the push row switches push off, so the boot must start no PushService and run
		// returns null.
		Screens.start(MsgSetActivity.class, null).findViewById(R.id.push_message_layout).performClick();
		boot();
		assertNull(android.run(PushService.class));
	}

	/**
	 * Registers the boot and push receivers before sending the boot broadcast, or nothing would
	 * receive it.
	 */
	private void boot() throws Exception {
		android.receivers(new Intent(Intent.ACTION_BOOT_COMPLETED), new Intent("com.fl.sdk.push"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle();
	}
}
