package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock for the push engine's work.
 */
public final class WakeLockManager {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Hpns:engine");
		}
		// Acquiring only when not held means one release always frees it.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public static synchronized void release() {
		// Does nothing if no lock was made or it is not held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
