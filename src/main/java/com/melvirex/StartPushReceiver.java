package com.melvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives reads the push setting through startPushService.
 */
public class StartPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushEngine.startPushService(context);
	}

}
