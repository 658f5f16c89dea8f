/*
 * Starts or refreshes the push service on device events. When the user unlocks the device, it
 * starts the service through SDK if Service.engineAdapter is still null and otherwise requests a
 * manual refresh. A completed boot always starts the service; any other action is only logged.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlazo.hpe.SDK;
import com.torlazo.hpe.Service;

import unnamed.HpnsLog;

public class HpnsAutoStartReeceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context) {
			HpnsLog.error("HpnsAutoStartReceiver",
					"failed to auto start service beacause context is null!");
		} else {
			String action = intent.getAction();
			if (intent == null || action == null) {
				HpnsLog.error("HpnsAutoStartReceiver",
						"failed to auto start service beacause intent is null!");
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				HpnsLog.debug("HpnsAutoStartReceiver",
						"autostart receiver receives action:" + intent.getAction());
				// engineAdapter being null selects the start path; once it is set, an unlock only
				// triggers SDK.manualRefresh.
				if (null == Service.engineAdapter) {
					SDK.startService(context);
				} else {
					SDK.manualRefresh(context);
				}
			} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				HpnsLog.debug("HpnsAutoStartReceiver",
						"autostart receiver receives action:" + intent.getAction());
				SDK.startService(context);
			} else {
				HpnsLog.debug("HpnsAutoStartReceiver",
						"autostart receiver receives other action:" + intent.getAction());
			}
		}
	}
}
