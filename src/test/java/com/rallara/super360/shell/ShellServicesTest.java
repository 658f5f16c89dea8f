package com.rallara.super360.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.priveria.HomeActivity;
import com.priveria.baseView.AlertDialogActivity;
import com.priveria.baseView.OpenDownloadActivity;
import com.priveria.service.MemberNoticeService;
import com.priveria.receiver.InstallReceiver;
import com.priveria.service.UpdateService;
import com.priveria.ui.help.ClearYaoYaoService;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.util.NotificationUtils;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The shell's services and receivers: notice polling, shake to clean, install notices, update check, download links. */
public class ShellServicesTest extends AppTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared before each test so NotificationUtils is rebuilt on this test's application and
		// posts to the NotificationManager read above.
		ReflectionHelpers.setStaticField(NotificationUtils.class, "mNotificationUtils", null); // holds an earlier test's context
	}

	/** The intent that started this service of the app (Robolectric records service starts without running them). */
	private Intent started(Class<?> service) {
		// Drains the started-service queue. Intents for other services are thrown away, so a later
		// call cannot find them. Once the queue is empty the loop ends and the test fails.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			// Implicit intents have no component and are skipped.
			if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(service + " not started");
	}

	@Test
	public void noticePollingTurnsNewNoticesIntoANotificationAndTheMessagesBadge() throws Exception {
		HomeActivity home = Screens.launchToHome();
		Intent started = started(MemberNoticeService.class);
		View badge = home.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tips);
		// The badge must start hidden, or the wait below would pass without the poll doing
		// anything.
		assertTrue(badge.getVisibility() != View.VISIBLE);

		// The service is built from the intent the home screen recorded, so it gets whatever
		// extras were put there.
		ServiceController<MemberNoticeService> service = Robolectric.buildService(MemberNoticeService.class, started).create();
		// The poll runs off the main thread, so the badge is waited for instead of checked at
		// once.
		Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		Notification notice = shadowOf(notifications).getNotification(104);
		assertEquals("好机友提醒您", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Exactly one request, so the service polled once while it was created.
		assertEquals(1, server.requests("member/notice").size());
		service.destroy();
	}

	@Test
	public void aShakeAsksForACleanByBroadcast() throws Exception {
		// The shake setting is written before launch, so the home screen already sees it on when
		// it starts ClearYaoYaoService.
		app.getSharedPreferences("priveria_sharedpreferences_setting", Context.MODE_PRIVATE).edit()
				.putBoolean("com.priveria.set.yaoyiyao", true).commit();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The accelerometer is added before the service starts, so getDefaultSensor below returns
		// this same sensor.
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Screens.launchToHome();
		Intent started = started(ClearYaoYaoService.class);
		ServiceController<ClearYaoYaoService> service = Robolectric.buildService(ClearYaoYaoService.class, started).create().startCommand(0, 1);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Two readings 100 ms apart whose x value jumps from 0 to 40 are the movement the test
		// expects to count as a shake.
		for (float x : new float[] { 0, 40 }) {
			Thread.sleep(100);
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build());
		}
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "priveria.auto.clean.shake".equals(i.getAction())));
		service.destroy();
		// Destroying the service must unregister its sensor listener.
		assertTrue(shadowSensors.getListeners().isEmpty());
	}

	@Test
	public void installingADownloadedApkClearsItsNotice() throws Exception {
		String apk = new File("stubs/data/files/apps/notes.apk").getAbsolutePath();
		NotificationUtils.getNotificationUtils(app).installNotify("com.example.notes", "随手记", apk);
		PackageInfo notes = app.getPackageManager().getPackageArchiveInfo(apk, 0);
		// The notice id comes from the APK's own version code: versionCode 5 gives id 105.
		int id = 100 + notes.versionCode;
		assertNotNull(shadowOf(notifications).getNotification(id));

		// The package is installed before the broadcast, so the receiver finds it present.
		shadowOf(app.getPackageManager()).installPackage(notes);
		// Robolectric matches manifest receivers on actions only, so a "package:" broadcast misses them: deliver it as Android does
		new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		assertNull(shadowOf(notifications).getNotification(id));
	}

	@Test
	public void updateServiceOffersTheNewVersionInItsDialogScreen() throws Exception {
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in this
		// one-element array for use after the wait.
		Intent[] started = new Intent[1];
		Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		AlertDialogActivity dialog = Screens.start(AlertDialogActivity.class, started[0]);
		assertEquals(server.state().getJSONObject("version").getString("downloadPrompt"),
				((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.priveria_dialog_update_cancle).performClick();
		assertTrue(dialog.isFinishing());
		service.destroy();
	}

	@Test
	public void downloadLinksReachTheToolsScreen() throws Exception {
		// Both actions must end on the Tools screen. setPackage keeps each intent inside this app.
		for (String action : new String[] { "com.rallara.ui.activitys.downloaded", "com.rallara.ui.activitys.resourse.upgrade" }) {
			Intent link = new Intent(action).setPackage(app.getPackageName());
			Activity open = Screens.start(OpenDownloadActivity.class, link);
			assertTrue(open.isFinishing());
			// Each pass reads the starts of its own OpenDownloadActivity, so the first pass's
			// start cannot satisfy the second.
			assertEquals(ToolsActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
			assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
		}
	}
}
