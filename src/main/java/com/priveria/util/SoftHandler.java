package com.priveria.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Installs, opens, starts and removes apps through the system's own screens, and answers
 * questions about installed packages and apk files.
 */
public class SoftHandler {

	/** Opens the system installer for the apk at apkPath. */
	public static void install(Context context, String packageName, String apkPath) {
		// packageName is not used; only apkPath decides what is installed.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens a downloaded file with the app that handles its type (apks go to the installer). */
	public static void openFile(Context context, String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		// Apks always get the installer type, whatever the MIME table says; the check ignores
		// case.
		if (path.toLowerCase().endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Starts the launcher activity of an installed package. */
	public static void startUp(Context context, String packageName) {
		// Null when the package is not installed or has no launcher activity; then nothing is
		// started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void unInstall(Context context, String packageName) {
		// Opens the system's uninstall confirmation; the user decides.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The installed package's info, or null when it is not installed. */
	public static PackageInfo getInstallInfo(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The package info read from an apk file, or null when it is not a readable apk. */
	public static PackageInfo getFilePackageInfo(Context context, String apkPath) {
		// Flags 0: only basic fields such as versionCode are read.
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	public static Drawable getInstallIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The installed versionCode, or -1 when the package is not installed. */
	public static int getInstalledVersionCode(Context context, String packageName) {
		PackageInfo info = getInstallInfo(packageName, context);
		return info == null ? -1 : info.versionCode;
	}

	/** True when the package is installed at the apk's version or newer. */
	public static boolean isInstalledByPath(Context context, String apkPath, String packageName) {
		// e.g. installed 12 and apk 10 give true; installed 9 gives false. An unreadable apk
		// counts as installed if the package is present at all.
		int installed = getInstalledVersionCode(context, packageName);
		if (installed < 0) {
			return false;
		}
		PackageInfo fileInfo = getFilePackageInfo(context, apkPath);
		return fileInfo == null || installed >= fileInfo.versionCode;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return getInstallInfo(packageName, context) != null;
	}
}
