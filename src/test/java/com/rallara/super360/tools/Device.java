package com.rallara.super360.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.cymevel.kit.file.FileUtil;
import com.rallara.super360.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: fills Robolectric's device services (apps, processes, memory) and reads the su stand-in's log. */
public final class Device {

	static final File SU_LOG = new File(System.getenv().getOrDefault("PRIVERIA_SU_LOG", "/tmp/priveria-su.log"));

	/**
	 * Log length when this object is made. suLog() and count() read only bytes after this point,
	 * so earlier tests' lines are never seen.
	 */
	private final long mark = SU_LOG.length();

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Robolectric gives no per-process memory (a null array); a phone gives each process its size. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One entry per pid, in pid order, so callers that index the result by pid position
			// find every process with the same otherPss.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPss = 20000;
			}
			return infos;
		}
	}

	/**
	 * Delivers a broadcast to a receiver of this app if its manifest entry takes it, as Android does
	 * (Robolectric here only delivers to receivers registered at run time); false if not taken.
	 */
	static boolean deliver(Intent intent, Class<? extends BroadcastReceiver> to) throws Exception {
		// Only receivers declared in the manifest that match the intent are found. A new instance
		// is made for each delivery, as Android makes one per broadcast.
		for (ResolveInfo r : context().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			if (r.activityInfo.name.equals(to.getName())) {
				to.getConstructor().newInstance().onReceive(context(), intent);
				return true;
			}
		}
		return false;
	}

	/** Installs an app whose APK file (in the app's cache folder) has the given size. */
	static PackageInfo app(String pkg, int apkBytes) throws Exception {
		// The APK's length becomes the app's size. It sits under the cache folder so it is removed
		// with the app's data.
		File apk = new File(context().getCacheDir(), "apk/" + pkg + ".apk");
		apk.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
			out.setLength(apkBytes);
		}
		// The app is first added with a cache size of 0, then its paths are pointed at the real
		// file and it is installed again. The second install replaces the first entry.
		PackageInfo info = app(pkg, false, -1);
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(context().getPackageManager()).installPackage(info);
		return info;
	}

	/** Installs an app; cacheSize < 0 gives no size stats. */
	static PackageInfo app(String pkg, boolean system, long cacheSize) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		// The label is the text after the last dot: "com.example.chat" gives "chat". A name with
		// no dot is used whole.
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = (system ? "/system/app/" : "/data/app/") + pkg + ".apk";
		PackageStats stats = new PackageStats(pkg);
		// Size stats are still added. A negative size is stored as 0.
		stats.cacheSize = Math.max(cacheSize, 0);
		shadowOf(context().getPackageManager()).addPackage(info, stats);
		return info;
	}

	/** These packages run (each in its own process), with this app on top; memory is total/avail MB. */
	static void running(long totalMb, long availMb, String... pkgs) {
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		for (int i = 0; i < pkgs.length; i++) {
			// Pids start at 1000 and go up by one per package, so each package gets its own pid.
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkgs[i], 1000 + i, new String[] { pkgs[i] });
			processes.add(p);
		}
		shadowOf(am).setProcesses(processes);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// The top task is this app's home screen, so the app sees itself in front and not among
		// the processes it can end.
		top.topActivity = new ComponentName(context(), "com.priveria.HomeActivity");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		tasks.add(top);
		shadowOf(am).setTasks(tasks);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// MB to bytes: 2048 << 20 = 2,147,483,648. The shift is on a long, so it does not
		// overflow.
		memory.totalMem = totalMb << 20;
		memory.availMem = availMb << 20;
		shadowOf(am).setMemoryInfo(memory);
	}

	/**
	 * Before each test: the SD card is in (Robolectric's default is none), and the app's singletons
	 * made in an earlier test (with that test's device) are dropped, as a new process would have them;
	 * the download service is bound.
	 */
	static void sdCard() throws Exception {
		// Each entry is "class#static field". Setting the field to null makes the next access
		// build a fresh instance for this test's device.
		for (String f : new String[] { "com.core.accelerate.bootManager.BootManager#mInstance", "com.core.accelerate.corpse.CheckCorpse#mInstance",
				"com.priveria.prompt.ResourceUpdatePrompt#instance", "com.core.accelerate.AutoClearReceiver#mAccEngine",
				"com.priveria.ui.tools.sofetwaremanager.util.SDCardUtil#instance" }) {
			ReflectionHelpers.setStaticField(Class.forName(f.split("#")[0]), f.split("#")[1], null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app keeps the card's path of the first test in this JVM: empty that card for this test
		File card = new File(FileUtil.SDCARD_PATH);
		// Only a card under Robolectric's temp folder is wiped, so a path outside it is never
		// deleted recursively.
		if (card.getPath().startsWith("/tmp/robolectric")) {
			wipe(card);
		}
		// The card folder is made again after the wipe, so sdFile() and the app's scans find an
		// empty but existing card.
		card.mkdirs();
		// a 4 GB card (4 KB blocks) 30% free, and a 1 GB phone storage half free (Robolectric's are empty)
		ShadowStatFs.registerStats(FileUtil.SDCARD_PATH, 1 << 20, 314573, 314573);
		ShadowStatFs.registerStats(FileUtil.getSavePath(), 1 << 20, 314573, 314573);
		// 1 << 18 blocks of 4 KB is 1 GB, and 1 << 17 free is half of it.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 18, 1 << 17, 1 << 17);
		// Binding comes after the singletons are dropped, so the service is bound for this test's
		// app state.
		Screens.bindDownloads();
	}

	private static void wipe(File f) {
		File[] children = f.listFiles();
		// listFiles() gives null for a plain file or an unreadable folder. The loop guard then
		// just skips the children.
		for (int i = 0; children != null && i < children.length; i++) {
			wipe(children[i]);
		}
		// The children are deleted first, because a folder is only deleted once it is empty.
		f.delete();
	}

	/** A file of the given size on the SD card, at the root the app read when it started. */
	static File sdFile(String path, int size) throws Exception {
		// The card path is read once when the app starts. It is empty if no card was mounted then,
		// and files made elsewhere would not be seen.
		if (FileUtil.SDCARD_PATH.isEmpty()) {
			throw new IllegalStateException("the app started without an SD card");
		}
		File f = new File(FileUtil.SDCARD_PATH, path);
		f.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			out.setLength(size);
		}
		return f;
	}

	/** Lines the su/sh stand-in logged since this object was made. */
	String suLog() throws Exception {
		if (!SU_LOG.exists()) {
			return "";
		}
		try (RandomAccessFile in = new RandomAccessFile(SU_LOG, "r")) {
			// A log shorter than the mark gives an empty result, not a negative array size.
			byte[] b = new byte[(int) Math.max(0, in.length() - mark)];
			in.seek(mark);
			in.readFully(b);
			return new String(b, "UTF-8");
		}
	}

	/** How often the stand-in has logged the text since this object was made. */
	int count(String text) {
		try {
			// The text is a regular expression. The -1 limit keeps trailing empty pieces, so a
			// match at the end is counted: pieces − 1 = matches. It returns -1 if the log can't be
			// read.
			return suLog().split(text, -1).length - 1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Waits until the stand-in has logged the text. */
	void awaitSu(String text) throws Exception {
		waitFor(30, () -> {
			try {
				return suLog().contains(text);
			} catch (Exception e) {
				return false;
			}
		});
	}

	/**
	 * Like Screens.waitFor, but lets slow background work (the paced scan) run for up to secs seconds,
	 * and the main looper's clock moves on with real time, so delayed messages come due.
	 */
	static void waitFor(int secs, BooleanSupplier condition) throws InterruptedException {
		// The seconds are widened to long before the multiply.
		long end = System.currentTimeMillis() + secs * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Real time passes for background threads, and the main looper's clock moves by the
			// same 20 ms, so posted delayed work on the main thread comes due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
