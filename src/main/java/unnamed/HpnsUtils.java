/*
 * Static helpers for a push client: reading HPNS_ values from the app's manifest meta-data, device
 * telephony ids, network checks, IPv4 packing, locale codes, asset bitmaps and a master-changed
 * broadcast. The ten store and restore methods share one static SharedPreferences file,
 * "hpnsPreferences", which the first of them to run opens with the Context it was given; because
 * they are static synchronized they take the class lock, so the lazy opening and each read or
 * write cannot interleave. getAppId and getAccountId both read through getAppHpnsValue. initLocale
 * must run before getLocalizedOpenText, which reads the static locale. Most helpers log a problem
 * and return a fallback (-1, 0, "", null or false) rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HpnsUtils {
	/**
	 * Null until the first store or restore call opens it; after that, the contexts of later
	 * callers are used only for trace logging.
	 */
	public static SharedPreferences preferences;
	/**
	 * Null until initLocale runs; it then holds the default Locale as text such as "zh_CN", which
	 * getLocalizedOpenText compares against.
	 */
	public static String locale;

	public static void initLocale() {
		// This is a snapshot: a later change of the default locale goes unseen until initLocale is
		// called again.
		Locale localLocale = Locale.getDefault();
		locale = localLocale.toString();
	}

	/**
	 * Returns the HPNS_APP_ID meta-data value only when it is a positive Integer, and -1
	 * otherwise; a null context also gives -1.
	 */
	public static int getAppId(Context context) {
		int i = -1;
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getAppId | context is null!");
		} else {
			// An absent or non-Integer metadata value is treated as -1.
			Object value = getAppHpnsValue(context, "HPNS_APP_ID");
			i = value instanceof Integer ? ((Integer) value).intValue() : -1;
			// Zero and negative ids are folded into -1 as well, so callers can treat -1 as the
			// single missing value.
			if (i <= 0) {
				HpnsLog.error(
						"HpnsCommon", "getAppId | result is empty!");
				i = -1;
			} else {
				HpnsLog.info(
						"HpnsCommon",
						"getAppId | result=" + i);
			}
		}
		return i;
	}

	/**
	 * Returns "" when the context or the telephony service is missing, but passes through whatever
	 * getDeviceId returns, which can be null.
	 */
	public static String getIMEI(Context context) {
		String str = "";
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getIMEI | context is null!");
		} else {
			TelephonyManager localTelephonyManager = (TelephonyManager) context
					.getSystemService("phone");
			if (localTelephonyManager == null) {
				HpnsLog.error(
						"HpnsCommon",
						"getIMEI | telephonyManager is null!");
			} else {
				// Without the phone-state permission getDeviceId throws SecurityException, which
				// is not caught here and reaches the caller.
				str = localTelephonyManager.getDeviceId();
			}
		}
		return str;
	}

	/**
	 * Same pattern as getIMEI but for the subscriber id; the same null result and permission rules
	 * apply.
	 */
	public static String getIMSI(Context context) {
		String str = "";
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getIMSI | context is null!");
		} else {
			TelephonyManager localTelephonyManager = (TelephonyManager) context
					.getSystemService("phone");
			if (localTelephonyManager == null) {
				HpnsLog.error(
						"HpnsCommon",
						"getIMSI | telephonyManager is null!");
			} else {
				str = localTelephonyManager.getSubscriberId();
			}
		}
		return str;
	}

	/**
	 * Returns the HPNS_ACCOUNT_ID meta-data as text, or "" when the context is null or the value
	 * is absent or empty.
	 */
	public static String getAccountId(Context context) {
		String str = "";
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getAccountId | context is null!");
		} else {
			// A metadata value that is not a String, for example a numeric manifest value, is used
			// as text.
			Object value = getAppHpnsValue(context, "HPNS_ACCOUNT_ID");
			str = value != null ? value.toString() : "";
			// Covers both a missing key, already mapped to "" above, and an empty declared value,
			// and logs them the same way.
			if (TextUtils.isEmpty(str)) {
				HpnsLog.error(
						"HpnsCommon",
						"getAccountId | result is empty!");
				str = "";
			} else {
				HpnsLog.info(
						"HpnsCommon",
						"getAccountId | result=" + str);
			}
		}
		return str;
	}

	public static long ip2Long(String strIP) {
		long l = 0L;
		if (TextUtils.isEmpty(strIP))
			HpnsLog.error("HpnsConverter",
					"ip2Long | strIP is empty!");
		else {
			try {
				long[] arrayOfLong = new long[4];
				// The three dot positions split the string into four parts; with fewer than three
				// dots a substring or parse call throws, the exception is logged, and 0 comes back
				// because l is set only after all four parts parse.
				int i = strIP.indexOf(".");
				int j = strIP.indexOf(".", i + 1);
				int k = strIP.indexOf(".", j + 1);
				arrayOfLong[0] = Long.parseLong(strIP.substring(0, i));
				arrayOfLong[1] = Long.parseLong(strIP.substring(i + 1, j));
				arrayOfLong[2] = Long.parseLong(strIP.substring(j + 1, k));
				arrayOfLong[3] = Long.parseLong(strIP.substring(k + 1));
				// The shifts of 8, 16 and 24 put the parts into ascending bytes; with parts up to
				// 255 the sum fits in 32 bits and stays non-negative in the long.
				l = arrayOfLong[0] + (arrayOfLong[1] << 8) + (arrayOfLong[2] << 16)
                + (arrayOfLong[3] << 24);
            } catch (Exception localException) {
				HpnsLog.info(localException);
			}
		}
		return l;
	}

	/**
	 * Queries the network of type 1 directly rather than the active network, so it reports that
	 * network's connection whether or not it is the current default; any missing piece gives
	 * false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager localConnectivityManager;
		boolean bool = false;
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"isWifiConnected | context is null!");
		} else {
			localConnectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");
			if (localConnectivityManager == null) {
				HpnsLog.error(
						"HpnsCommon",
						"isWifiConnected | connectivityManager is null!");
			} else {
				NetworkInfo localNetworkInfo = localConnectivityManager
						.getNetworkInfo(1);
				if (localNetworkInfo == null) {
					HpnsLog.error(
							"HpnsCommon",
							"isWifiConnected | no active network");
				} else {
					// Only isConnected is tested here, with no availability check as
					// isNetworkActive makes.
					bool = localNetworkInfo.isConnected();
				}
			}
		}
		return bool;
	}

	/**
	 * Tests type 0 the way isWifiConnected tests type 1, but logs nothing; a null context gives
	 * false.
	 */
	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = context == null ? null
				: ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(0);
		return info != null && info.isConnected();
	}

	/**
	 * Returns the string stored under "Info_" + appId (for appId 7 the key is "Info_7"), or null
	 * when it is absent; any exception, such as a null context before the file is open, is logged
	 * and also gives null.
	 */
	public static synchronized String restoreAppInfoIndex(Context context, int appId) {
		String str = null;
		try {
			// The lazy open happens under the class lock; all ten store and restore methods repeat
			// this check, so whichever runs first decides the Context used.
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "restoreAppInfoIndex | appId=" + appId);
			str = preferences.getString("Info_" + appId, null);
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
		return str;
	}

	/**
	 * Same as restoreAppInfoIndex, but for the "PackageName_" + appId key that storeAppPackageName
	 * writes.
	 */
	public static synchronized String restoreAppPackageName(Context context, int appId) {
		String str = null;
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "restoreAppPackageName | appId=" + appId);
			str = preferences.getString("PackageName_" + appId, null);
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
		return str;
	}

	/**
	 * Writes index under "Info_" + appId; commit() writes synchronously and its boolean result is
	 * ignored, so callers are not told when a write fails.
	 */
	public static synchronized void storeAppInfoIndex(Context context, int appId, String index) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "storeAppInfoIndex | appId=" + appId + ", index="
							+ index);
			// A null index removes the key, because SharedPreferences treats putString with null
			// as a remove.
			preferences.edit().putString("Info_" + appId, index).commit();
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
	}

	/**
	 * Counterpart of restoreAppPackageName, with the same key scheme and commit behavior as
	 * storeAppInfoIndex.
	 */
	public static synchronized void storeAppPackageName(Context context, int appId, String packageName) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "storeAppPackageName | appId=" + appId + ", packageName="
							+ packageName);
			preferences.edit().putString("PackageName_" + appId, packageName).commit();
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
	}

	/**
	 * Reads the single "master" entry that storeMasterPackageName writes; null when nothing was
	 * stored.
	 */
	public static synchronized String restoreMasterPackageName(Context context) {
		String str = null;
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "restoreMasterPackageName");
			str = preferences.getString("master", null);
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
		return str;
	}

	/**
	 * Reads "rich_push_index", a single entry that, unlike the Info_ entries, is not keyed by
	 * appId.
	 */
	public static synchronized String restoreRichPushIndex(Context context) {
		String str = null;
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "restoreRichPushIndex");
			str = preferences.getString("rich_push_index", null);
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
		return str;
	}

	/**
	 * Reads "rich_push_reg_id"; null until storeRichPushRegId has run, or after it stored null.
	 */
	public static synchronized String restoreRichPushRegId(Context context) {
		String str = null;
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "restoreRichPushRegId");
			str = preferences.getString("rich_push_reg_id", null);
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
		return str;
	}

	/**
	 * Overwrites the one "master" value; there is no master per appId.
	 */
	public static synchronized void storeMasterPackageName(Context context, String master) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "storeMasterPackageName | name="
							+ master);
			preferences.edit().putString("master", master).commit();
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
	}

	/**
	 * Pairs with restoreRichPushIndex; exceptions are logged and swallowed, so callers cannot
	 * detect a failed store.
	 */
	public static synchronized void storeRichPushIndex(Context context, String index) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "storeRichPushIndex | index="
							+ index);
			preferences.edit().putString("rich_push_index", index).commit();
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
	}

	/**
	 * Pairs with restoreRichPushRegId and writes the reg id into the trace message.
	 */
	public static synchronized void storeRichPushRegId(Context context, String regId) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences("hpnsPreferences",
						Context.MODE_PRIVATE);
			}
			HpnsLog.trace("HpnsPreferences",
					context, "storeRichPushRegId | regId="
							+ regId);
			preferences.edit().putString("rich_push_reg_id", regId).commit();
		} catch (Exception localException) {
			HpnsLog.warn(localException);
		}
	}

	/**
	 * Parses a decimal int and returns -1 for null, empty or unparsable text: "42" gives 42, while
	 * "4x" and "" give -1, so a real "-1" cannot be told apart from a failure.
	 */
	public static int convertToInt(String value) {
		int i = -1;
		if (TextUtils.isEmpty(value)) {
			HpnsLog.error("HpnsConverter",
					"string2Int | str is empty!");
		} else {
			try {
				// Values outside the int range, such as "3000000000", also throw
				// NumberFormatException and so give -1.
				i = Integer.parseInt(value);
            } catch (NumberFormatException localNumberFormatException) {
				HpnsLog.info(localNumberFormatException);
			}
		}
		return i;
	}

	/**
	 * Returns the active network, or null when the context, the service or an active network is
	 * missing, so callers must null-check.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		NetworkInfo localNetworkInfo = null;
		if (context == null) {
			HpnsLog.error(
					"HpnsCommon",
					"getActiveNetworkInfo | context is null!");
		} else {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");
			if (localConnectivityManager == null) {
				HpnsLog.error(
						"HpnsCommon",
						"getActiveNetworkInfo | connectionManager is null!");
			} else {
				localNetworkInfo = localConnectivityManager
						.getActiveNetworkInfo();
			}
		}
		return localNetworkInfo;
	}

	/**
	 * Maps an exact locale string to its numeric code as text, so "zh_CN" gives "3"; matching is
	 * case-sensitive, any unlisted name gives "0", and a null localeName throws
	 * NullPointerException from compareTo.
	 */
	public static String localeToCode(String localeName) {
		// Checks run in order and stop at the first match; only the "ko" entry has no country
		// part, so "ko_KR" falls through to "0".
		return "en_US".compareTo(localeName) == 0 ? "1"
				: "zh_TW".compareTo(localeName) == 0 ? "2"
						: "zh_CN".compareTo(localeName) == 0 ? "3"
								: "th_TH".compareTo(localeName) == 0 ? "4"
										: "es_ES".compareTo(localeName) == 0 ? "5"
												: "fr_FR".compareTo(localeName) == 0 ? "6"
														: "de_DE".compareTo(localeName) == 0 ? "7"
																: "ru_RU".compareTo(localeName) == 0 ? "8"
																		: "it_IT".compareTo(localeName) == 0 ? "9"
																				: "ar_SA".compareTo(localeName) == 0 ? "10"
																						: "pt_PT".compareTo(localeName) == 0 ? "11"
																								: "tr_TR".compareTo(localeName) == 0 ? "12"
																										: "vi_VN".compareTo(localeName) == 0 ? "13"
																												: "id_ID".compareTo(localeName) == 0 ? "14"
																														: "ms_MY".compareTo(localeName) == 0 ? "15"
																																: "hi_IN".compareTo(localeName) == 0 ? "16"
																																		: "da_DK".compareTo(localeName) == 0 ? "17"
																																				: "cs_CZ".compareTo(localeName) == 0 ? "18"
																																						: "pl_PL".compareTo(localeName) == 0 ? "19"
																																								: "hu_HU".compareTo(localeName) == 0 ? "20"
																																										: "fi_FI".compareTo(localeName) == 0 ? "21"
																																												: "nb_NO".compareTo(localeName) == 0 ? "22"
																																														: "sk_SK".compareTo(localeName) == 0 ? "23"
																																																: "nl_NL".compareTo(localeName) == 0 ? "24"
																																																		: "sv_SE".compareTo(localeName) == 0 ? "25"
																																																				: "hr_HR".compareTo(localeName) == 0 ? "26"
																																																						: "ro_RO".compareTo(localeName) == 0 ? "27"
																																																								: "sl_SI".compareTo(localeName) == 0 ? "28"
																																																										: "el_GR".compareTo(localeName) == 0 ? "29"
																																																												: "he_IL".compareTo(localeName) == 0 ? "30"
																																																														: "bg_BG".compareTo(localeName) == 0 ? "31"
																																																																: "mr_IN".compareTo(localeName) == 0 ? "32"
																																																																		: "ps_IR".compareTo(localeName) == 0 ? "33"
																																																																				: "ur_PK".compareTo(localeName) == 0 ? "34"
																																																																						: "ta_IN".compareTo(localeName) == 0 ? "35"
																																																																								: "be_IN".compareTo(localeName) == 0 ? "36"
																																																																										: "pa_IN".compareTo(localeName) == 0 ? "37"
																																																																												: "te_IN".compareTo(localeName) == 0 ? "38"
																																																																														: "uk_UA".compareTo(localeName) == 0 ? "39"
																																																																																: "gu_IN".compareTo(localeName) == 0 ? "40"
																																																																																		: "kn_IN".compareTo(localeName) == 0 ? "41"
																																																																																				: "zu_SZ".compareTo(localeName) == 0 ? "42"
																																																																																						: "xh_ZA".compareTo(localeName) == 0 ? "43"
																																																																																								: "sw_TZ".compareTo(localeName) == 0 ? "44"
																																																																																										: "af_NA".compareTo(localeName) == 0 ? "45"
																																																																																												: "lt_LT".compareTo(localeName) == 0 ? "46"
																																																																																														: "lv_LV".compareTo(localeName) == 0 ? "47"
																																																																																																: "et_EE".compareTo(localeName) == 0 ? "48"
																																																																																																		: "hy_AM".compareTo(localeName) == 0 ? "49"
																																																																																																				: "ka_GE".compareTo(localeName) == 0 ? "50"
																																																																																																						: "mo_MD".compareTo(localeName) == 0 ? "51"
																																																																																																								: "ml_IN".compareTo(localeName) == 0 ? "52"
																																																																																																										: "or_IN".compareTo(localeName) == 0 ? "53"
																																																																																																												: "sq_SQ".compareTo(localeName) == 0 ? "54"
																																																																																																														: "as_IN".compareTo(localeName) == 0 ? "55"
																																																																																																																: "az_AZ".compareTo(localeName) == 0 ? "56"
																																																																																																																		: "zh_HK".compareTo(localeName) == 0 ? "57"
																																																																																																																				: "ca_CA".compareTo(localeName) == 0 ? "58"
																																																																																																																						: "fr_CA".compareTo(localeName) == 0 ? "59"
																																																																																																																								: "is_IS".compareTo(localeName) == 0 ? "60"
																																																																																																																										: "es_SA".compareTo(localeName) == 0 ? "61"
																																																																																																																												: "mk_MK".compareTo(localeName) == 0 ? "62"
																																																																																																																														: "pt_BZ".compareTo(localeName) == 0 ? "63"
																																																																																																																																: "sr_SR".compareTo(localeName) == 0 ? "64"
																																																																																																																																		: "st_ST".compareTo(localeName) == 0 ? "65"
																																																																																																																																				: "tl_TL".compareTo(localeName) == 0 ? "66"
																																																																																																																																						: "en_UK".compareTo(localeName) == 0 ? "67"
																																																																																																																																								: "ha_HA".compareTo(localeName) == 0 ? "68"
																																																																																																																																										: "yo_YO".compareTo(localeName) == 0 ? "69"
																																																																																																																																												: "eu_ES".compareTo(localeName) == 0 ? "71"
																																																																																																																																														: "fil_PH".compareTo(localeName) == 0 ? "72"
																																																																																																																																																: "gl_ES".compareTo(localeName) == 0 ? "73"
																																																																																																																																																		: "ig_NG".compareTo(localeName) == 0 ? "74"
																																																																																																																																																				: "ga_IE".compareTo(localeName) == 0 ? "75"
																																																																																																																																																						: "my_IN".compareTo(localeName) == 0 ? "76"
																																																																																																																																																								: "lo_IN".compareTo(localeName) == 0 ? "77"
																																																																																																																																																										: "km_IN".compareTo(localeName) == 0 ? "78"
																																																																																																																																																												: "ko".compareTo(localeName) == 0 ? "79"
																																																																																																																																																														: "0";
	}

	/**
	 * True only when an active network exists, is connected and is available; each failed step
	 * logs its own reason and leaves false.
	 */
	public static boolean isNetworkActive(Context context) {
		ConnectivityManager localConnectivityManager;
		boolean bool = false;
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"isNetworkActive | context is null!");
		} else {
			localConnectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");
			if (localConnectivityManager == null) {
				HpnsLog.error(
						"HpnsCommon",
						"isNetworkActive | connectivityManager is null!");
			} else {
				NetworkInfo localNetworkInfo = localConnectivityManager
						.getActiveNetworkInfo();
				if (localNetworkInfo == null) {
					HpnsLog.error(
							"HpnsCommon",
							"isNetworkActive | no active network");
				} else {
					// isConnected is tested before isAvailable, so a network that fails both logs
					// only the "not connected" reason.
					if (!localNetworkInfo.isConnected()) {
						HpnsLog.error(
								"HpnsCommon",
								"isNetworkActive | current network is not connected");
					} else {
						if (!localNetworkInfo.isAvailable()) {
							HpnsLog.error(
									"HpnsCommon",
									"isNetworkActive | current network is not available");
						} else
							bool = true;
					}
				}
			}
		}
		return bool;
	}

	/**
	 * Returns the external storage directory only in the "mounted" state; any other state,
	 * including read-only "mounted_ro", gives "" rather than null.
	 */
	public static String getMountedExternalStoragePath() {
		String str1 = Environment.getExternalStorageState();
		String str2 = "";
		if (TextUtils.isEmpty(str1))
			HpnsLog.error(
					"HpnsCommon",
					"getMountedExternalStoragePath | ExternalStorageState is empty!");
		else if ("mounted".equals(str1))
			str2 = Environment.getExternalStorageDirectory().toString();
		else
			HpnsLog.warn(
					"HpnsCommon",
					"getMountedExternalStoragePath | ExternalStorageState is not mounted.");
		return str2;
	}

	/**
	 * Decodes an asset into a Bitmap and returns null when the asset cannot be opened or decoded;
	 * context must be non-null because it is dereferenced without a check.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream inputStream = assetManager.open(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			// A failure here only prints the stack trace rather than going through HpnsLog.
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Gives the label for "open" in Traditional Chinese for zh_TW, Simplified Chinese for zh_CN
	 * and English otherwise; initLocale must have run, since a null locale makes compareTo throw.
	 */
	public static String getLocalizedOpenText() {
		return "en_US".compareTo(locale) == 0 ? "open"
				: "zh_TW".compareTo(locale) == 0 ? "打開" : "zh_CN".compareTo(locale) == 0 ? "打开"
						: "open";
	}

	/**
	 * Returns the raw meta-data value for a key, typed as the manifest declares it, which is why
	 * getAppId tests for Integer; null when the context, application info, bundle or key is
	 * missing.
	 */
	public static Object getAppHpnsValue(Context context,
			String paramString) {
		Object localObject = null;
		if (context == null) {
			HpnsLog.error("HpnsCommon",
					"getAppHpnsValue | context is null!");
		} else {
			try {
				PackageManager localPackageManager = context
						.getPackageManager();
				ApplicationInfo localApplicationInfo = localPackageManager
						.getApplicationInfo(context.getPackageName(), 128);
				if (localApplicationInfo == null) {
					HpnsLog.error(
							"HpnsCommon",
							"getAppHpnsValue | applicationInfo is null!");
				} else {
					Bundle localBundle = localApplicationInfo.metaData;
					if (localBundle == null) {
						HpnsLog.error(
								"HpnsCommon",
								"getAppHpnsValue | bundle is null!");
					} else {
						localObject = localBundle.get(paramString);
					}
				}
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				// A failed lookup of the app's own package is logged and leaves the result null.
				HpnsLog.error(localNameNotFoundException);
			}
		}
		return localObject;
	}

    /**
     * Broadcasts the MASTERCHANGED action naming this package as "master", with "version" 5 and
     * "type" "old"; a null context is logged and nothing is sent.
     */
    public static void sendMasterChangedBroadcast(Context context) {
        if (context == null) {
            HpnsLog.error(
                    "HpnsCommon",
                    "checkMasterIntent | context is null!");
            return;
        }

        String master = context.getPackageName();
        Intent intent = new Intent();
        intent.putExtra("master", master);
        intent.putExtra("version", 5);
        intent.putExtra("type", "old");
        intent.setAction("com.hpns.android.intent.MASTERCHANGED");
        context.sendBroadcast(intent);
    }
}
