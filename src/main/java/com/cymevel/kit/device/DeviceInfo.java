package com.cymevel.kit.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Device identity; each value is null when the device won't tell it. */
public class DeviceInfo {

	@SuppressWarnings("deprecation")
	public static String initIMEI(Context aContext) {
		try {
			// getDeviceId itself may return null; a missing permission or service also ends as
			// null.
			return telephony(aContext).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String initIMSI(Context aContext) {
		try {
			return telephony(aContext).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getWifiMac(Context aContext) {
		try {
			WifiManager wifi = (WifiManager) aContext.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// null when there is no connection info.
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPhoneMODEL() {
		return Build.MODEL;
	}

	private static TelephonyManager telephony(Context aContext) {
		return (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
