package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.RegInfoLogger;

/** Opens the registration log on the SD card when it is mounted and drops it when it goes away. */
public class HpnsMediaStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other broadcast this receiver gets, not only an unmount, resets the log file.
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			RegInfoLogger.rotateLogFile();
		} else {
			RegInfoLogger.resetLogFile();
		}
	}
}
