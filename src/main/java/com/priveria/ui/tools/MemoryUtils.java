package com.priveria.ui.tools;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory of the phone as the activity service reports it.
 */
public class MemoryUtils {

	private static ActivityManager.MemoryInfo getMemoryInfo(Context c) {
		// The service is queried again on every call.
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** Total memory in bytes. */
	public static long getTotalMemory(Context c) {
		return getMemoryInfo(c).totalMem;
	}

	/** Available memory in bytes. */
	public static long getAvailMemory(Context c) {
		return getMemoryInfo(c).availMem;
	}

	/** Available memory in tenths of the total (0 to 10). */
	public static int getAvailMemRate(Context c) {
		ActivityManager.MemoryInfo info = getMemoryInfo(c);
		// Tenths are rounded down, so 1.5 GB free of 4 GB gives 3. A total of 0 or less returns 0
		// instead of dividing.
		return info.totalMem <= 0 ? 0 : (int) (info.availMem * 10 / info.totalMem);
	}
}
