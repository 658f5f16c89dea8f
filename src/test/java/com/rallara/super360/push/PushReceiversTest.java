package com.rallara.super360.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import com.rallara.super360.Screens;
import com.torlazo.hpe.Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.HpnsUtils;

/** The push service's receivers (boot, screen unlock, another app's push service) and its crash handler. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushReceiversTest {
	private static final String CHECK = "com.hpns.android.intent.CHECK", OTHER = "com.other.app";
	private final Application app = RuntimeEnvironment.getApplication();
	private final Android android = new Android();

	@After
	public void stop() throws Exception {
		android.stop();
	}

	@Test
	public void bootStartsThePushServiceAndUnlockRefreshesIt() throws Exception {
		android.receivers(new Intent(Intent.ACTION_BOOT_COMPLETED), new Intent(Intent.ACTION_USER_PRESENT));
		// Cleared so only the starts the boot broadcast makes are compared.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle();
		// Boot must make exactly one start, with the CHECK action.
		assertEquals(List.of(CHECK), startedActions());
		// The service is created before the unlock; the refresh is seen only in the SDK's log
		// line, matched as the SDK spells it.
		android.run(Service.class);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Screens.idle();
		assertTrue(ShadowLog.getLogsForTag("HpnsSDK").stream().anyMatch(l -> l.msg.contains("manuleRefresh | suceesful")));
	}

	@Test
	public void newerPushServiceElsewhereTakesOverUntilItsAppIsRemoved() throws Exception {
		// The removal broadcast carries package: data, so receivers() adds the "package" scheme to
		// its filter.
		android.receivers(new Intent("com.hpns.android.intent.MASTERCHANGED"), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OTHER)));
		android.run(Service.class);
		// the check another app's push SDK of a newer version sends
		app.startService(new Intent(CHECK).setPackage(app.getPackageName()).putExtra("packageName", OTHER).putExtra("version", 6));
		// Delivers the CHECK just sent, which hands the push over to the other app.
		android.run(Service.class);
		ComponentName service = new ComponentName(app, Service.class);
		Intent[] stopped = new Intent[1];
		Screens.waitFor(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(service, stopped[0].getComponent());
		// The other app's takeover leaves this service disabled and its package stored as master.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(service));
		assertEquals(OTHER, HpnsUtils.restoreMasterPackageName(app));

		// The removal must re-enable the service and start it with RECONNECT after the earlier
		// CHECK.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OTHER)));
		Screens.idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(service));
		assertEquals(List.of(CHECK, "com.hpns.android.intent.RECONNECT"), startedActions());
	}

	@Test
	public void crashHandlerLogsTheCrashAndEndsTheProcessWhenTheManifestSaysSo() throws Exception {
		android.run(Service.class);
		// The exception reaches the default handler on the worker thread. ShadowProcess only
		// records the kill, so the test goes on, and stop() restores the handler.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker failed");
		});
		worker.start();
		worker.join();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(ShadowLog.getLogsForTag("HpnsService").stream().anyMatch(l -> l.msg.contains("worker failed")));
	}

	/** The actions of the services started so far (not by name), which the HPNS service takes. */
	private List<String> startedActions() {
		// Starts without an action are left out.
		List<String> started = new ArrayList<>();
		shadowOf(app).getAllStartedServices().stream().filter(i -> i.getAction() != null).forEach(i -> started.add(i.getAction()));
		return started;
	}
}
