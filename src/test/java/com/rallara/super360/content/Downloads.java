package com.rallara.super360.content;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.cymevel.downplug.DownloadService;
import com.priveria.app.App;
import com.rallara.super360.Screens;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Plays Android's part for the download service and the package installer. */
final class Downloads {
	/**
	 * Only static helpers; never instantiated.
	 */
	private Downloads() {
	}

	/** A mounted card; creates the service and hands its binder to App and to every later bindService, as Android does. */
	static DownloadService bind() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the card and internal storage fixed sizes: 400 of 1000 blocks free on the card and
		// 600 of 1000 internally.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);
		return Screens.bindDownloads();
	}

	/** The installer installs the package, with a launcher activity. */
	static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		// Derived from the code, e.g. 2 gives "2.0".
		info.versionName = versionCode + ".0";
		shadowOf(App.getContext().getPackageManager()).installPackage(info);
		// The launcher activity is named after the package, e.g. "com.example.notes.Main".
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter is added to an activity that is already registered. That lets
		// the app's "open" step find a launch activity for the package.
		shadowOf(App.getContext().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(App.getContext().getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
