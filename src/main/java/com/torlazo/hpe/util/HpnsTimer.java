package com.torlazo.hpe.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.torlazo.hpe.Service;

/**
 * Alarm timers "HPNS.<id>": ids 0-10 belong to the engine, 12 re-registers and 13 re-posts the rich push.
 */
public final class HpnsTimer {
	public static final class Timer {
		public boolean active;
	}

	/**
	 * Both arrays have 14 slots, so valid timer ids are 0-13 and the index is the id.
	 */
	public static final String[] timerNames = new String[14];
	public static final Timer[] timers = new Timer[14];
	public static BroadcastReceiver timerReceiver;

	static {
		for (int i = 0; i < timers.length; i++) {
			timerNames[i] = "HPNS." + i;
			timers[i] = new Timer();
		}
	}

	private static PendingIntent alarmIntent(Context context, int id) {
		// The request code is the id, so each timer has its own PendingIntent. Setting the same id
		// again replaces its pending alarm instead of adding one.
		return PendingIntent.getBroadcast(context, id, new Intent(timerNames[id]).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Returns 0 when the alarm is set. */
	public static synchronized int setTimer(int id, int seconds) {
		Context context = Service.getContext();
		// Returns -1 without a service context or for an id outside 0-13.
		if (context == null || id < 0 || id >= timers.length) {
			return -1;
		}
		// The receiver is registered only once, on first use, for all fourteen actions at once.
		if (timerReceiver == null) {
			timerReceiver = new HpnsTimer$AlarmRecevier((byte) 0);
			IntentFilter filter = new IntentFilter();
			for (String name : timerNames) {
				filter.addAction(name);
			}
			context.registerReceiver(timerReceiver, filter);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 1000L makes the product long before multiplying, so large second counts cannot overflow
		// int. For example, 30 fires 30000 ms later on the elapsed clock, waking the device.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L,
				alarmIntent(context, id));
		timers[id].active = true;
		return 0;
	}

	public static synchronized void killTimer(int id) {
		Context context = Service.getContext();
		// An id out of range or a missing context is ignored without a sign.
		if (context != null && id >= 0 && id < timers.length) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, id));
			timers[id].active = false;
		}
	}
}
