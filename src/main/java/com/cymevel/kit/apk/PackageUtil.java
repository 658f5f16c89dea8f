package com.cymevel.kit.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.core.accelerate.shellCmds.ShellCmds;
import com.cymevel.entity.RunningAppInfo;

import java.util.List;

public class PackageUtil {

	public static boolean isPackageInstalled(Context aContext, String aPkgName) {
		// True only when the package manager knows the package.
		return getPackageInfo(aContext, aPkgName) != null;
	}

	/** The installed package's info, or null when it is not installed. */
	public static PackageInfo getPackageInfo(Context aContext, String aPkgName) {
		try {
			// Flag 0 asks only for the basic info, with no components or signatures.
			return aContext.getPackageManager().getPackageInfo(aPkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The info of an APK file, or null when it is no readable APK. */
	public static PackageInfo getUninstallPackageInfo(Context aContext, String aApkPath) {
		// Reads the file without installing it.
		return aContext.getPackageManager().getPackageArchiveInfo(aApkPath, 0);
	}

	public static List<RunningAppInfo> getAllRunningAppInfo(Context aContext, boolean aSystemInclude) {
		return ShellCmds.getAllRunningAppInfo(aContext, aSystemInclude);
	}
}
