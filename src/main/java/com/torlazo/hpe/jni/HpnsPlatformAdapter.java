/*
 * Acts as a static bridge between the push engine and the Android platform. It forwards received
 * notifications and acknowledgements to Service, reports device properties (MAC, IMEI, IMSI,
 * model, OS version, screen size, language code, access point name, network type), runs timers and
 * the wake lock, starts background DNS and exception-log threads, and resolves storage paths. Most
 * lookups go through Service.getContext(), so real values depend on Service having a context. When
 * a lookup fails, the method logs and returns "" or a fixed default number instead of a null
 * string.
 */
package com.torlazo.hpe.jni;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.torlazo.hpe.Service;
import com.torlazo.hpe.struct.SHpnsRegInfo;
import com.torlazo.hpe.util.HpnsTimer;

import java.util.Locale;

import unnamed.DnsResolveTask;
import unnamed.ExceptionLogTask;
import unnamed.HpnsLog;
import unnamed.HpnsUtils;
import unnamed.WakeLockManager;

public final class HpnsPlatformAdapter {
	public static final String TAG = "HpnsPlatformAdapter";

	/** hand a received notification over to the service **/
	public static void ProcessNotification(Object obj) {
		// The argument must be an SHpnsRegInfo; any other type throws ClassCastException here, and
		// the same holds for SendNotificationToNS.
		Service.sendMsgInfoMessage((SHpnsRegInfo) obj);
	}

	public static void SendNotificationToNS(Object obj) {
		Service.sendRequestAck((SHpnsRegInfo) obj);
	}

	/** get mac adress of this phone **/
	public static String adpterGetMacAdress() {
		WifiManager wm = (WifiManager) (Service.getContext()
				.getSystemService(Context.WIFI_SERVICE));

		// The value starts empty so that both failure branches fall through to the single
		// emptiness check below; that check also turns a null from getMacAddress into "".
		String macAdress = "";
		if (wm == null) {
			HpnsLog.error("HpnsCommon",
					"failed to get mac address because wifi manager is null!");
		} else {
			WifiInfo wi = wm.getConnectionInfo();

			if (wi == null) {
				HpnsLog.error("HpnsCommon",
						"failed to get mac address because wifi info is null!");
			} else {
				macAdress = wi.getMacAddress();
			}
		}
		if (TextUtils.isEmpty(macAdress)) {
			HpnsLog.warn(TAG, "the mac address is null");
			macAdress = "";
		}
		return macAdress;
	}

	/** get the language code of this phone **/
	public static int adpterGetMobileLanguage() {
		String language = null;
		Locale locale_obj = Locale.getDefault();
		language = locale_obj.toString();
		// The default locale's string form, for example "en_US", is mapped by
		// HpnsUtils.localeToCode and the result is parsed, so a non-numeric code makes parseInt
		// throw NumberFormatException instead of returning a default.
		language = HpnsUtils.localeToCode(language);
		return Integer.parseInt(language);

	}

	/** get the height of this phone screen **/
	public static int adpterGetHeight() {
		// -1 marks "not read": a missing context or WindowManager leaves it unchanged, and the
		// check below replaces it with the fixed fallback 222. Any height the display reports is
		// returned as is.
		int height = -1;
		Context context = Service.getContext();
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"failed to get display metrics because context is null!");
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (wm == null) {
				HpnsLog.error(
						"HpnsCommon",
						"failed to get display metrics because WindowManager is null!");
			} else {
				height = wm.getDefaultDisplay().getHeight();
			}
		}
		if (height == -1) {
			height = 222;
		}
		return height;
	}

	/** get the width of this phone screen **/
	public static int adpterGetWidth() {
		// Same scheme as adpterGetHeight, but the fallback for an unread width is 111.
		int width = -1;
		Context context = Service.getContext();
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"failed to get display metrics because context is null!");
		} else {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (wm == null) {
				HpnsLog.error(
						"HpnsCommon",
						"failed to get display metrics because WindowManager is null!");
			} else {

				width = wm.getDefaultDisplay().getWidth();
			}
		}
		if (width == -1) {
			width = 111;
		}
		return width;
	}

	/** get the model of this phone **/
	public static String adpterGetModel() {
		String model = "";
		model = Build.MODEL;
		// Build.MODEL is normalised so callers get "" rather than null; adpterGetOsVersion does
		// the same with Build.VERSION.RELEASE.
		if (TextUtils.isEmpty(model)) {
			HpnsLog.warn(TAG, "the medel is null");
			model = "";
		}
		return model;
	}

	/** get the operation system version of this phone(android)**/
	public static String adpterGetOsVersion() {
		String aosVersion = "";
		aosVersion = Build.VERSION.RELEASE;
		if (TextUtils.isEmpty(aosVersion)) {
			HpnsLog.warn(TAG, "the os version is null");
			aosVersion = "";
		}
		return aosVersion;
	}

	/** get imei of this phone **/
	public static String getIMEI() {
		String imeiString = "";
		imeiString = HpnsUtils.getIMEI(Service.getContext());
		// TextUtils.isEmpty covers both null and "", so this method returns a non-null string;
		// getIMSI follows the same pattern.
		if (TextUtils.isEmpty(imeiString)) {
			HpnsLog.warn(TAG, "getIMEI | imei is empty!");
			imeiString = "";
		} else {
			HpnsLog.debug(TAG, "getIMEI | imei read");
		}

		return imeiString;
	}

	/** get imsi of this phone **/
	public static String getIMSI() {
		String imsiString = "";

		imsiString = HpnsUtils.getIMSI(Service.getContext());
		if (TextUtils.isEmpty(imsiString)) {
			HpnsLog.warn(TAG, "getIMSI | imsi is empty!");
			imsiString = "";
		} else {
			HpnsLog.debug(TAG, "getIMSI | imsi read");
		}

		return imsiString;
	}

	/** get the name of current connected AP **/
	public static String getAPName() {
		String name = "";
		Context context = Service.getContext();

		if (context == null) {
			HpnsLog.error("HpnsCommon", "getActiveNetworkInfo | context is null!");
		} else {
			android.net.NetworkInfo ani = HpnsUtils.getActiveNetworkInfo(Service.getContext());
			if (ani == null) {
				HpnsLog.error("HpnsCommon", "getApnName | networkInfo is null!");
			} else {
				// Only two network types are named. Wi-Fi gives the SSID reported by WifiManager,
				// and mobile gives the literal "gprs". Any other type leaves the name empty, and
				// the method returns "".
				if (ani.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wi = wifiManager.getConnectionInfo();
					name = wi.getSSID();
				} else if (ani.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
					name = "gprs";
				}
			}
		}

		if (TextUtils.isEmpty(name)) {
			HpnsLog.warn(TAG, "getAPName | result is empty, return null");
			name = "";
		} else {
			HpnsLog.debug(TAG, "getAPName | name=" + name);
		}

		return name;
	}

	/**
	 * get the type of current active network(0 is mobile, 1 is wifi)
	 **/
	public static int getAPNType() {
		// The result codes are as follows. 1 means Wi-Fi. 0 means no active network, a non-Wi-Fi,
		// non-mobile type, or an unlisted mobile radio type. -1 means the context or
		// TelephonyManager is missing on a mobile connection. 2 to 9 (skipping 3 and 4) mark
		// specific mobile radio types; for example, mobile on HSDPA gives 9.
		int apnType = 0;
		android.net.NetworkInfo ani = HpnsUtils.getActiveNetworkInfo(Service.getContext());
		if (ani == null) {
			HpnsLog.warn(TAG, "getAPNType | networkInfo is null!");
		} else {
			HpnsLog.debug(TAG, "APN type (0 is mobile, 1 is wifi) is: " + ani.getType());
			if (ani.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
				Context context = Service.getContext();

				if (context == null) {
					HpnsLog.error("HpnsCommon",
							"failed to get network type because context is null!");
					apnType = -1;
				} else {
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm == null) {
						HpnsLog.error("HpnsCommon",
								"failed to get network type because telephonyManager is null!");
						apnType = -1;
					} else {
						// getNetworkType is called again for each comparison, and the first
						// matching branch decides the code. The three EVDO revisions all share 7.
						if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS)
							apnType = 2;
						else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA)
							apnType = 5;
						else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE)
							apnType = 6;
						else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0
								|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A
								|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B)
							apnType = 7;
						else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
							apnType = 8;
						else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA)
							apnType = 9;
						else
							apnType = 0;
					}
				}
			} else if (ani.getType() == android.net.ConnectivityManager.TYPE_WIFI)
				apnType = 1;
			else
				apnType = 0;// default
		}

		return apnType;
	}

	public static void nmsSetTimer(int dwTime, int cookie) {
		// The argument order changes here: HpnsTimer.setTimer receives the cookie first and the
		// time second.
		HpnsTimer.setTimer(cookie, dwTime);
	}

	public static void nmsKillTimer(int cookie) {
		HpnsTimer.killTimer(cookie);
	}

	public static void nmsGetWeakupLock(int cookie) {
		// The lock is acquired through WakeLockManager with the service context;
		// nmsReleaseWeakupLock releases it the same way.
		WakeLockManager.acquire(Service.getContext());
	}
	public static void nmsReleaseWeakupLock(int cookie) {
		WakeLockManager.release();
	}

	/**
	 * get ip adress according to the given domain by dns resolving
	 **/
	public static void getIpViaDNS(String domain) {
		if (TextUtils.isEmpty(domain)) {
			HpnsLog.error("HpnsPlatformAdapter", "getIpViaDNS | domain is empty!");
		} else {
			try {
				// Resolution runs on a new thread so the caller is not blocked. Nothing is
				// returned here; DnsResolveTask handles the outcome, and an exception while
				// creating or starting the thread is only logged.
				new Thread(new DnsResolveTask(domain)).start();
			} catch (Exception e) {
				HpnsLog.exception(e);
			}
		}
	}
	public static void NmsExceptionLog() {
		// Each call starts a separate thread running a new ExceptionLogTask.
		new Thread(new ExceptionLogTask()).start();
	}
	/** mobile system(android) private space **/
	public static String getLocalDataPath() {
		String path = "";
		Context context = Service.getContext();
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getInternalStoragePath | context is null!");
		} else {
			// Gives the app's private data directory from its ApplicationInfo; a null context or
			// empty dataDir yields "".
			path = context.getApplicationInfo().dataDir;
			if (TextUtils.isEmpty(path)) {
				HpnsLog.error("HpnsCommon",
						"getInternalStoragePath | dataDir is empty!");
				path = "";
			}
		}
		if (TextUtils.isEmpty(path)) {
			path = "";
		}
		return path;

	}

	/** mobile system(android) SDCard access **/
	public static String getSDCardPath() {
		String sdcardPath;

		// If no mounted external storage path comes back, the method falls back to "/data/data/"
		// plus the package name, for example "/data/data/com.example.app". With no context it
		// returns "".
		sdcardPath = HpnsUtils.getMountedExternalStoragePath();

		if (TextUtils.isEmpty(sdcardPath)) {
			if (null != Service.getContext()) {
				sdcardPath = "/data/data/"
						+ Service.getContext().getPackageName();
			
			HpnsLog.debug("HpnsPlatformAdapter", "hpns log get rootDirectory:"
						+ sdcardPath);
			} else {
				sdcardPath = "";
				HpnsLog.error("HpnsPlatformAdapter",
					"hpns log get rootDirectory:" + "NULL");
			}
		}
		return sdcardPath;
	}
}
