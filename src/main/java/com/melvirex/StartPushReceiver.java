package com.melvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives starts the socket push service (when pushes are on) through startPushService.
 */
public class StartPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushEngine.startPushService(context);
	}

}
