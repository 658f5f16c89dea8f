package com.rallara.super360.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;

import com.rallara.super360.AppTest;
import com.rallara.super360.Screens;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.jni.HpnsEngineAdapter;
import com.torlazo.richpush.Popup;
import com.torlazo.richpush.richContentTypeView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.EventStore;
import unnamed.HpnsUtils;

/** The HPNS push: the push service the app starts, its registration and the messages it hands on. */
public class HpnsPushTest extends AppTest {
	private static final int APP_ID = 1342309805, RICH_PUSH_ID = 1074136085;
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
	private final Android android = new Android();

	@Before
	public void startApp() throws Exception {
		// Registered before launch, so the first registration's broadcasts already reach the app.
		android.receivers(new Intent("com.hpns.android.intent.REGISTRATION"), new Intent("com.hpns.android.intent.RECEIVE"));
		Screens.launchToHome();
		HpnsEngineAdapter.nextRegistrationFailure = 104; // the engine turns down the app's first registration
		// Delivers the push service start the launch asked for.
		android.run(Service.class);
	}

	@After
	public void stop() throws Exception {
		android.stop();
	}

	@Test
	public void pushOnStartsServiceAndItsRegistrationReachesTheServer() throws Exception {
		Screens.waitFor(() -> android.run(Service.class) != null); // the app registers again
		// The registration id the engine stored for this app id must be what the server gets as
		// the reg command's content.
		Screens.waitFor(() -> !server.requests("push/reg").isEmpty());
		String regId = app.getSharedPreferences("hpnsEngine", 0).getString("regId_" + APP_ID, null);
		assertEquals(regId, server.requests("push/reg").get(0).getJSONObject("commandInfo").getString("content"));
		// The info post is checked once the app has stored its info index.
		Screens.waitFor(() -> HpnsUtils.restoreAppInfoIndex(app, APP_ID) != null);
		JSONObject info = server.requests("postsdkinfo.php").get(0);
		assertEquals(APP_ID + "", info.getString("appId"));
		assertEquals(app.getPackageName(), info.getString("pkgname"));
	}

	@Test
	public void pushedTextMessageBecomesTheAppsNotification() throws Exception {
		String message = "{\"t\":\"今日推荐\",\"a\":\"http://news.example/today\"}";
		// The payload is Base64 of UTF-8 JSON: "t" becomes the notification text and "a" the page
		// its intent opens.
		assertTrue(HpnsEngineAdapter.push(APP_ID, Base64.encodeToString(message.getBytes("UTF-8"), Base64.NO_WRAP)));
		assertEquals("http://news.example/today", shadowOf(notification("今日推荐").contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void richPushBecomesNotificationOrPopupWhoseButtonDownloadsCallsOrOpensThePage() throws Exception {
		richPushRegistered();
		HpnsEngineAdapter.push(RICH_PUSH_ID, "ad:Sale`Half price today`shop.example/sale");
		assertEquals("http://shop.example/sale", shadowOf(notification("Half price today").contentIntent).getSavedIntent().getDataString());

		// With flag 1 the notification opens the pop-up; type 2 gives it a download button.
		HpnsEngineAdapter.push(RICH_PUSH_ID, richMessage(1, 2, 7, "apps.example/game.apk"));
		Intent popup = shadowOf(notification("Ad 7").contentIntent).getSavedIntent();
		assertEquals("http://apps.example/game.apk", pressPopupButton(popup, "download").getDataString());

		// Cleared so the pop-up that flag 4 starts directly is the next started activity.
		shadowOf(app).clearNextStartedActivities();
		HpnsEngineAdapter.push(RICH_PUSH_ID, richMessage(4, 3, 8, "10086"));
		Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("tel:10086", pressPopupButton(shadowOf(app).getNextStartedActivity(), "call").getDataString());
		Screens.waitFor(() -> server.requests("hpnsReceiveStat.php").size() == 4 && storedEvents() == 0); // each pop-up's shown and opened events

		HpnsEngineAdapter.push(RICH_PUSH_ID, richMessage(1, 5, 9, "rich.example/page"));
		Intent page = pressPopupButton(shadowOf(notification("Ad 9").contentIntent).getSavedIntent(), "open");
		// Type 5 opens the page in richContentTypeView, with the message's param and title as
		// extras.
		assertEquals(richContentTypeView.class.getName() + " http://rich.example/page Offer",
				page.getComponent().getClassName() + " " + page.getStringExtra("param") + " " + page.getStringExtra("title"));
	}

	@Test
	public void richPushEventsAreStoredAndPostedWhenThereAreTen() throws Exception {
		richPushRegistered();
		// Nine events are stored and none is posted yet.
		for (int adId = 1; adId <= 9; adId++) {
			HpnsEngineAdapter.push(RICH_PUSH_ID, richMessage(0, 1, adId, "shop.example"));
		}
		// Waiting for the ninth notification ensures all nine pushes are handled before the count.
		notification("Ad 9");
		assertEquals(9, storedEvents());
		assertTrue(server.requests("hpnsReceiveStat.php").isEmpty());

		// The tenth posts all ten in one stat and empties the store; the tenth event is index 9.
		HpnsEngineAdapter.push(RICH_PUSH_ID, richMessage(0, 1, 10, "shop.example"));
		Screens.waitFor(() -> storedEvents() == 0);
		JSONObject stat = new JSONObject(server.requests("hpnsReceiveStat.php").get(0).getString("stat"));
		assertEquals(10, stat.getInt("count"));
		assertEquals(HpnsUtils.restoreRichPushRegId(app), stat.getString("regID"));
		JSONArray events = stat.getJSONArray("event");
		assertEquals(10, events.getJSONObject(9).getInt("adID"));
		assertEquals(1, events.getJSONObject(9).getInt("event"));
	}

	/** The service's start-up task registers the rich push 5 s after it starts; the registration is then posted. */
	private void richPushRegistered() throws Exception {
		// The paused main looper moves only when told, so its clock is advanced 5 s to run the
		// delayed task.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Screens.waitFor(() -> android.run(Service.class) != null);
		Screens.waitFor(() -> HpnsUtils.restoreRichPushIndex(app) != null);
	}

	private int storedEvents() {
		// try-with-resources closes the cursor.
		try (Cursor events = EventStore.getInstance(app).queryAll()) {
			return events.getCount();
		}
	}

	private static String richMessage(int flag, int type, int adId, String param) throws Exception {
		return new JSONObject().put("app", "richpush").put("title", "Offer").put("content", "Ad " + adId).put("param", param)
				.put("flag", flag).put("seq", 1).put("adid", adId).put("type", type).toString();
	}

	/** Waits for the notification with this text. */
	private Notification notification(String text) throws Exception {
		Notification[] found = new Notification[1];
		// String.valueOf turns a missing text into "null", so a notification without text is
		// skipped instead of throwing.
		Screens.waitFor(() -> (found[0] = shadowOf(notifications).getAllNotifications().stream()
				.filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null)) != null);
		return found[0];
	}

	/** Opens the pop-up as Android does and presses its button (of this text); returns what that started. */
	private Intent pressPopupButton(Intent popup, String text) throws Exception {
		Screens.start(Popup.class, popup);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The button label is checked before the click, so a pop-up of the wrong type fails here.
		assertEquals(text, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's started activity be recorded.
		Screens.idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
