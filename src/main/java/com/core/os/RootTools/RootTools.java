package com.core.os.RootTools;

import android.content.Context;

import com.priveria.util.PreferencesUtil;

import java.io.File;

/**
 * Root state of the phone and the user's choice to let the app use it.
 */
public class RootTools {

	private static final String[] SU_PATHS = { "/system/xbin/su", "/system/bin/su", "/sbin/su" };

	/**
	 * The root shell. The System property "priveria.su" names a stand-in off the device;
	 * otherwise the device's su.
	 */
	public static String getSu() {
		String su = System.getProperty("priveria.su");
		if (su != null) {
			return su;
		}
		for (String aPath : SU_PATHS) {
			if (new File(aPath).exists()) {
				return aPath;
			}
		}
		return SU_PATHS[0];
	}

	/** The plain shell; the System property "priveria.sh" names a stand-in off the device. */
	public static String getSh() {
		return System.getProperty("priveria.sh", "/system/bin/sh");
	}

	public static boolean isRootSystem() {
		return new File(getSu()).exists();
	}

	public static boolean getAllowRoot(Context c) {
		return new PreferencesUtil(c, "priveria_sharedpreferences_root").getBoolean(
				"com.priveria.key.allow.root", false);
	}

	public static void setAllowRoot(Context c, boolean allow) {
		new PreferencesUtil(c, "priveria_sharedpreferences_root").putBoolean(
				"com.priveria.key.allow.root", allow);
	}
}
