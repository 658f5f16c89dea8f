package com.rallara.super360.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import com.core.accelerate.AutoClearReceiver;
import com.core.os.RootTools.RootTools;
import com.cymevel.kit.file.FileUtil;
import com.log.Usage.UsageUploader;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.ui.tools.phoneAccelerate.AccelerateResActivity;
import com.priveria.ui.tools.phoneAccelerate.DeepAccelerateActivity;
import com.priveria.ui.tools.phoneAccelerate.set.AccelerateSetActivity;
import com.priveria.util.PreferencesUtil;
import com.rallara.super360.AppTest;
import com.rallara.super360.R;
import com.rallara.super360.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the Tools tab's header: the one-tap scan and its fixes. */
@Config(shadows = Device.ProcessMemory.class)
public class AccelerateTest extends AppTest {

	@Before
	public void sdCard() throws Exception {
		Device.sdCard();
	}

	@Test
	public void oneTapScanCountsEachItemAndItsFixesKillFreeAndClean() throws Exception {
		// the phone: two running user apps (one white-listed), one app never used, a boot receiver,
		// 101 ROM apps, 200 KB of app cache, low memory and WeChat's folder left on the SD card
		Device.app("com.example.chat", false, 200 * 1024);
		Device.app("com.example.notes", false, -1);
		Device.app("com.example.old", false, -1);
		// Using <= gives 101 ROM apps (0 to 100), the number the ROM slimming advice below relies
		// on.
		for (int i = 0; i <= 100; i++) {
			Device.app("com.rom.app" + i, true, -1);
		}
		ResolveInfo boot = new ResolveInfo();
		boot.activityInfo = new ActivityInfo();
		boot.activityInfo.packageName = "com.example.chat";
		boot.activityInfo.name = "com.example.chat.BootReceiver";
		shadowOf(Device.context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), boot);
		Device.running(2048, 100, "com.example.chat", "com.example.notes");
		new PreferencesUtil(Device.context(), "priveria_sharedpreferences_white_list")
				.putStringList("com.priveria.white.list", new ArrayList<>(Arrays.asList("com.example.notes")));
		File leftover = Device.sdFile("tencent/MicroMsg/img.dat", 4096);
		// Root is allowed so the fixes run through su, whose commands the test reads back.
		RootTools.setAllowRoot(Device.context(), true);
		// com.example.old is left out of the usage file, which makes it the one rarely used app.
		usedApps("com.example.chat", "com.example.notes", Device.context().getPackageName());
		Device device = new Device();

		AccelerateResActivity res = scanToResult();
		String shown = Screens.shot(res, "tools-accelerate-result");
		// Two apps are running and notes is white-listed, so one process counts.
		assertTrue(shown, shown.contains("运行进程 1个"));
		// 200 × 1024 = 204,800 bytes of cache, shown in decimal units as 205 kB.
		assertTrue(shown, shown.contains("缓存文件 205 kB"));
		// The 4096-byte leftover is shown in decimal units as 4.10 kB.
		assertTrue(shown, shown.contains("检测到垃圾文件，共 4.10 kB"));
		assertTrue(shown, shown.contains("检测到开机自启项 1个"));
		assertTrue(shown, shown.contains("检测到不常用应用 1个"));
		assertTrue(shown, shown.contains("建议对系统Rom瘦身"));

		res.findViewById(R.id.acc_one_key).performClick();
		// Every fix row must show its done mark before the su log is read.
		Device.waitFor(30, () -> rowDone(res, R.id.item1_1) && rowDone(res, R.id.item1_2) && rowDone(res, R.id.item1_3) && rowDone(res, R.id.item1_4));
		Device.waitFor(10, () -> !leftover.getParentFile().exists());
		String su = device.suLog();
		assertTrue(su, su.contains("service call activity 42 s16 com.example.chat"));
		// The white-listed app must never be killed.
		assertTrue(su, !su.contains("s16 com.example.notes"));
		assertTrue(su, su.contains("echo 3 > /proc/sys/vm/drop_caches"));
		shown = Screens.shot(res, "tools-accelerate-fixed");
		assertTrue(shown, shown.contains("进程清理完毕") && shown.contains("无缓存文件需要清理") && shown.contains("无垃圾文件需要清理"));

		// the rarely used app is listed for uninstalling
		((ViewGroup) res.findViewById(R.id.item2_2)).findViewById(R.id.wjbd_item_btn).performClick();
		Activity corpses = Screens.next(res);
		ListView unused = (ListView) corpses.findViewById(R.id.file_list);
		Device.waitFor(10, () -> unused.getAdapter() != null && unused.getAdapter().getCount() == 1);
		assertTrue(Screens.shot(corpses, "tools-corpses").contains("old"));

		// Tapping the same button a second time, after the fixes, closes the screen with the
		// solved flag set.
		res.findViewById(R.id.acc_one_key).performClick();
		assertTrue(res.isFinishing());
		assertEquals(true, shadowOf(res).getResultIntent().getBooleanExtra("soved", false));
		// back on the Tools tab the header shows the score
		shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivityForResult().intent, 0, shadowOf(res).getResultIntent());
		// With every item fixed, the returned result gives a full score.
		assertEquals("100分", ((TextView) tools.findViewById(R.id.percent_text)).getText().toString());
	}

	@Test
	public void settingsTurnOnEachAutoAccelerateAndDeepAccelerateOptimisesThenRestores() throws Exception {
		Device.app("com.example.chat", false, -1);
		Device.running(2048, 100, "com.example.chat");
		Device device = new Device();
		AccelerateResActivity res = scanToResult();
		((ViewGroup) res.findViewById(R.id.item2_4)).findViewById(R.id.wjbd_item_btn).performClick();
		AccelerateSetActivity set = (AccelerateSetActivity) Screens.next(res);

		// deep accelerate: the root dialog (refused: the screen closes, nothing backed up; then granted),
		// the back-up, then optimise (CPU high) and restore (CPU normal)
		File backup = new File(FileUtil.SDCARD_PATH + "/data/" + set.getPackageName() + "/" + Build.MODEL, "optimize_bck.sh");
		set.findViewById(R.id.topline).performClick();
		DeepAccelerateActivity refused = (DeepAccelerateActivity) Screens.next(set);
		// Gives the root dialog time to come up before getLatestDialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbut).performClick();
		// Refusing root closes the screen, leaves root off and writes no backup.
		assertTrue(refused.isFinishing() && !RootTools.getAllowRoot(refused) && !backup.exists());
		set.findViewById(R.id.topline).performClick();
		DeepAccelerateActivity deep = (DeepAccelerateActivity) Screens.next(set);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
		assertTrue(RootTools.getAllowRoot(deep));
		Device.waitFor(10, () -> {
			try {
				// The backup is treated as written once it holds this line. Read errors while the
				// file is still missing count as not yet.
				return new String(Files.readAllBytes(backup.toPath())).contains("> /sys/devices/virtual/bdi/179:0/read_ahead_kb");
			} catch (Exception e) {
				return false;
			}
		});
		deep.findViewById(R.id.acc_btn).performClick();
		Device.waitFor(10, () -> ((Button) deep.findViewById(R.id.acc_btn)).getText().toString().equals("加 速 完 成"));
		device.awaitSu("sh /data/data/" + deep.getPackageName() + "/optimize.sh");
		assertTrue(device.suLog().contains("echo performance > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"));
		set.findViewById(R.id.topline).performClick();
		DeepAccelerateActivity again = (DeepAccelerateActivity) Screens.next(set);
		// The settings are already optimised, so reopening the screen offers the restore instead.
		assertEquals("一 键 还 原", ((Button) again.findViewById(R.id.acc_btn)).getText().toString());
		again.findViewById(R.id.acc_btn).performClick();
		device.awaitSu("> /proc/sys/vm/swappiness");
		assertTrue(device.suLog().contains("echo ondemand > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"));

		// the timed clean: its picker saves the hour and minute
		Calendar now = Calendar.getInstance();
		// The picker is set to the current time. The label pads with %02d, so 9:05 shows as
		// "09:05".
		set.findViewById(R.id.check_accelerate_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(String.format("%02d:%02d自动清理加速手机", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
				((TextView) set.findViewById(R.id.time_view)).getText().toString());

		// each trigger of AutoClearReceiver cleans once when its setting is on (shake is off: no clean)
		set.findViewById(R.id.check_boot_clear).performClick();
		// Shake is first in the list because its setting starts off. The first pass turns it on
		// and triggers again.
		String[] actions = { "priveria.auto.clean.shake", Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT,
				"priveria.speed.time.action", "priveria.auto.clean.member" };
		String kill = "service call activity 42 s16 com.example.chat", free = "echo 3 > /proc/sys/vm/drop_caches";
		for (int i = 0; i < actions.length; i++) {
			// The counts are taken before each trigger, so every trigger must add exactly one kill
			// and one free.
			int kills = device.count(kill), frees = device.count(free);
			// Fails if AutoClearReceiver does not match the action.
			assertTrue(Device.deliver(new Intent(actions[i]), AutoClearReceiver.class));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			if (i == 0) {
				set.findViewById(R.id.check_yao_yao).performClick();
				Device.deliver(new Intent(actions[0]), AutoClearReceiver.class);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			Device.waitFor(10, () -> device.count(kill) == kills + 1 && device.count(free) == frees + 1);
		}
	}

	/**
	 * Kept from scanToResult, so a test can later hand the result screen's answer back to the
	 * Tools tab.
	 */
	private ToolsActivity tools;

	private AccelerateResActivity scanToResult() throws Exception {
		tools = (ToolsActivity) Screens.tab(Screens.launchToHome(), 0);
		tools.findViewById(R.id.start_accelerate_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Device.waitFor(30, () -> shadowOf(tools).peekNextStartedActivity() != null);
		return (AccelerateResActivity) Screens.next(tools);
	}

	/**
	 * A row is done once its done mark is visible.
	 */
	private static boolean rowDone(Activity a, int row) {
		return ((ViewGroup) a.findViewById(row)).findViewById(R.id.wjbd_item_ok).getVisibility() == View.VISIBLE;
	}

	/** A usage-stats file, as root copies it from the system, naming the apps that were used. */
	private static void usedApps(String... pkgs) throws Exception {
		// The write order is the file's layout: a leading 1, the package count, then each package
		// name followed by the same fixed fields.
		Parcel p = Parcel.obtain();
		p.writeInt(1);
		p.writeInt(pkgs.length);
		for (String pkg : pkgs) {
			p.writeString(pkg);
			p.writeInt(3);
			p.writeLong(1000);
			p.writeInt(0);
		}
		// The file goes in UsageUploader's cache path, where the scan reads usage.
		File dir = new File(new UsageUploader(Device.context()).getCachePathHeader());
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "usage-1"))) {
			out.write(p.marshall());
		}
		p.recycle();
	}
}
