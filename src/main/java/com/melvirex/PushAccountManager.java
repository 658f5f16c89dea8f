/*
 * Asks the push service in this app's package to register or unregister. It sends an action intent
 * carrying a broadcast PendingIntent under "app", plus the numeric appId and senderId as
 * "accountId". MessageReceiver calls doRegisterAction again after a failed registration.
 */
package com.melvirex;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PushAccountManager {

	public static final String senderId = "YOUR_SENDER_ID";
	public static final int appId = 1342309805;

	public static void doUnRegisterAction(Context context) {
		doAction(context, MessageUtils.ActionUtils.ACTION_UNREGISTER);
	}

	private static void doAction(Context context, String action) {
		Intent aIntent = new Intent(action);
		PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(""), 0);
		aIntent.putExtra("app", intent);
		aIntent.putExtra("appId", appId);
		aIntent.putExtra("accountId", senderId);
		context.startService(aIntent.setPackage(context.getPackageName()));
	}

	public static void doRegisterAction(Context context) {
		doAction(context, MessageUtils.ActionUtils.ACTION_REGISTER);
	}

}
