/*
 * Tracks which package is recorded as master for the push service. A master-changed intent goes to
 * doChangedMasterService unless its type extra is "old". That method either reconnects, when this
 * app is the named master, or stores the new master and disables and stops its own Service.
 * Removal of the stored master package re-enables and starts the service here and asks it to
 * reconnect; removal of this app or any other package is only logged.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlazo.hpe.SDK;
import com.torlazo.hpe.Service;

import unnamed.HpnsLog;
import unnamed.HpnsUtils;

public class HpnsPackageReceiver extends BroadcastReceiver {

	/**
	 * Sends the reconnect action as a service intent limited to this app's own package, with this
	 * package name and a delayTime of 10 as extras.
	 */
	private static void reConnectIntent(Context context) {
		if (null == context) {
			HpnsLog.error("HpnsPackageReceiver", "reConnectIntent | context is null!");
		} else {
			Intent reConnectIntent = new Intent("com.hpns.android.intent.RECONNECT");
			reConnectIntent.putExtra("packageName", context.getPackageName());
			reConnectIntent.putExtra("delayTime", 10);
			context.startService(reConnectIntent.setPackage(context.getPackageName()));
			HpnsLog.log("HpnsPackageReceiver", context,
					"reConnectIntent | startService, action="
							+ "com.hpns.android.intent.RECONNECT");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context) {
			HpnsLog.error("HpnsPackageReceiver", "onReceive | context is null!");
		}else if (null == intent || null == intent.getAction()) {
			HpnsLog.error("HpnsPackageReceiver", "onReceive | intent/action is null!");
		} else {
			String action = intent.getAction();
			HpnsLog.log("HpnsPackageReceiver", context, "onReceive | action: " + action);
			if ("com.hpns.android.intent.MASTERCHANGED".equals(action)) {
				String returnType = intent.getStringExtra("type");
				// Any type other than "old", including a missing extra (null), is processed.
				if (!"old".equals(returnType)) {
					doChangedMasterService(intent, context);
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// The removed package's name is the scheme-specific part of the data URI; for
				// example, "package:com.example.app" yields "com.example.app".
				if (intent.getData() != null
						&& intent.getData().getSchemeSpecificPart() != null) {
					String currentPackageName = context.getPackageName();
					// The master name is the one last saved by storeMasterPackageName in
					// doChangedMasterService.
					String masterPackageName = HpnsUtils.restoreMasterPackageName(context);
					String removedPackageName = intent.getData().getSchemeSpecificPart();
					if (removedPackageName.equals(currentPackageName)) {
						HpnsLog.log("HpnsPackageReceiver", context,
								"currentPackageName is removed.");
					} else if (removedPackageName.equals(masterPackageName)) {
						HpnsLog.log("HpnsPackageReceiver", context,
								"masterPackageName is removed.");

						// The service component is enabled first, then started, and only then sent
						// the reconnect intent.
						Service.enableService(context);
						SDK.startService(context);
						reConnectIntent(context);
					} else {
						HpnsLog.log("HpnsPackageReceiver", context,
								"otherPackageName is removed.");
					}
				}
			} else {
				HpnsLog.error("HpnsPackageReceiver", "onReceive | action is UNKNOWN!");
			}
		}
	}

	/**
	 * Each guard logs and returns early, checking in order: the context and intent, the extras
	 * bundle, a non-empty master name, a non-empty own package name, and a version above 0. If
	 * this app is the named master, it only reconnects, whatever the version. Otherwise a version
	 * below 5 is ignored; for example, version 4 logs and returns, while version 5 stores the name
	 * and shuts this app's Service down.
	 */
	private void doChangedMasterService(Intent intent, Context context) {

		if (null == context || null == intent) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | param is error!");
			return;
		}

		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | bundle is null!");
			return;
		}

		String masterPackageName = bundle.getString("master");
		if (TextUtils.isEmpty(masterPackageName)) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | masterPackageName is empty");
			return;
		}

		String currentPackageName = context.getPackageName();
		if (TextUtils.isEmpty(currentPackageName)) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | currentPackageName is empty");
			return;
		}

		int masterPackageVersion = bundle.getInt("version");
		if (masterPackageVersion <= 0) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | masterPackageVersion <= 0");
			return;
		}

		if (currentPackageName.equals(masterPackageName)) {
			HpnsLog.log("HpnsPackageReceiver", context,
					"doChangedMasterService | reConnectIntent");
			reConnectIntent(context);
			return;
		}

		if (masterPackageVersion < 5) {
			HpnsLog.log("HpnsPackageReceiver", context, "master package  "
					+ masterPackageName + ":" + masterPackageVersion
					+ " is older than current:5, ignore master-changed command");
			return;
		}

		HpnsLog.log("HpnsPackageReceiver", context, "master package changed to "
				+ masterPackageName + ":" + masterPackageVersion);

		HpnsUtils.storeMasterPackageName(context, masterPackageName);

		// The component is disabled before stopService is called. The stored master name is what
		// the package-removed branch later compares against to bring this service back.
		Service.disableService(context);
		Intent i = new Intent(context, Service.class);
		context.stopService(i);
	}
}
