package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.HpnsUtils;

/** Keeps the SDK's locale in step with the system's. */
public class HpnsLanguageStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are ignored. Every broadcast this receiver gets re-reads the
		// locale.
		HpnsUtils.initLocale();
	}
}
