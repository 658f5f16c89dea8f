/*
 * Watches connectivity broadcasts and tells the engine about the current network as a single flag.
 * onReceive reads whether mobile data and Wi-Fi are connected, and getFlag turns that pair into
 * one of four values. The flag reaches engineAdapter.nmsProcessNetworkStatechanged only when the
 * engine adapter exists; background-data-setting changes are ignored.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torlazo.hpe.Service;

import unnamed.HpnsLog;
import unnamed.HpnsUtils;

public class HpnsNetworkStateReceiver extends BroadcastReceiver {

	/**
	 * Returns 1 when the context is null. Otherwise the pair maps as follows: mobile and Wi-Fi
	 * give 65537, mobile only 65538, Wi-Fi only 131073, and neither 131074. With bRefresh true,
	 * the passed booleans are discarded and re-read through HpnsUtils. onReceive passes false
	 * because it has already read them.
	 */
	public static int getFlag(Context context, boolean bRefresh, boolean bMobile, boolean bWifi) {
		int flag = 0;
		if (null == context) {
			HpnsLog.error("HpnsNetworkStateReceiver", "getFlag | context is null!");
			flag = 1;
		} else {
			if (bRefresh) {
				bMobile = HpnsUtils.isMobileConnected(context);
				bWifi = HpnsUtils.isWifiConnected(context);
			}

			if (bMobile) {
				if (bWifi) {
					flag = 65537;
					HpnsLog.debug("HpnsNetworkStateReceiver", "SetGPRSAlwaysOff | ignore");
					HpnsLog.debug("HpnsNetworkStateReceiver", "SetWifiAlwaysOn | ignore");
				} else {
					flag = 65538;
					HpnsLog.debug("HpnsNetworkStateReceiver", "SetWifiAlwaysOff | ignore");
					HpnsLog.debug("HpnsNetworkStateReceiver", "SetGPRSAlwaysOn | ignore");
				}
			} else if (bWifi) {
				flag = 131073;
				HpnsLog.debug("HpnsNetworkStateReceiver", "SetWifiAlwaysOff | ignore");
				HpnsLog.debug("HpnsNetworkStateReceiver", "SetGPRSAlwaysOff | ignore");
			} else {
				flag = 131074;
				HpnsLog.debug("HpnsNetworkStateReceiver", "SetWifiAlwaysOff | ignore");
				HpnsLog.debug("HpnsNetworkStateReceiver", "SetGPRSAlwaysOff | ignore");
			}

			HpnsLog.debug("HpnsNetworkStateReceiver", "getFlag | flag=" + flag);
		}

		return flag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context) {
			HpnsLog.error("HpnsNetworkStateReceiver", "onReceive | context is null!");
		}else if (null == intent || null == intent.getAction()) {
			HpnsLog.error("HpnsNetworkStateReceiver", "onReceive | intent/action is null!");
		} else {
			boolean mobile = HpnsUtils.isMobileConnected(context);
			boolean wifi = HpnsUtils.isWifiConnected(context);

			if (ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED
					.equals(intent.getAction())) {
				// background data setting changes are ignored
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				
				int flag = getFlag(context, false, mobile, wifi);
				
				// A connectivity change that arrives before the engine adapter exists is dropped,
				// not queued.
				if(Service.engineAdapter != null)
					Service.engineAdapter.nmsProcessNetworkStatechanged(flag);
				
			} else {
				HpnsLog.error("HpnsNetworkStateReceiver", "onReceive | action is UNKNOWN!");
			}
		}
	}
}
