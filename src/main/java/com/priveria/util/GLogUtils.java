package com.priveria.util;

import android.util.Log;

/**
 * Log helper; messages go to logcat only while DEBUG is on.
 */
public class GLogUtils {
	/**
	 * Public and mutable: setting it false anywhere silences all three methods.
	 */
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, msg);
	}
}
