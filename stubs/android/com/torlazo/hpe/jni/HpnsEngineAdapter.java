/*
 * Stand-in for the native TorlaZo push engine (its .so and its server are not in the tree): a plain Java class
 * with the nm/nms members the service calls. It registers app ids (one registration id per app id, kept in the
 * prefs "hpnsEngine") and answers through HpnsPlatformAdapter as the engine does; push(appId, payload) hands on a
 * message as the engine does when its server pushes one (tests call it in place of the server).
 */
package com.torlazo.hpe.jni;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlazo.hpe.Service;
import com.torlazo.hpe.struct.SHpnsRegInfo;

import java.util.Random;
import java.util.UUID;

import unnamed.HpnsLog;

public class HpnsEngineAdapter {
	private static final String TAG = "HpnsEngine";
	private final SharedPreferences prefs;

	public HpnsEngineAdapter(Context context) {
		prefs = context.getSharedPreferences("hpnsEngine", Context.MODE_PRIVATE);
	}

	public void nmSystemInit() {
		if (prefs.getInt("channelId", 0) == 0) {
			prefs.edit().putInt("channelId", 1 + new Random().nextInt(Integer.MAX_VALUE - 1)).commit();
		}
	}

	public void nmsSystemDestroy() {
		HpnsLog.debug(TAG, "engine stopped");
	}

	public int nmsGetchannelId() {
		return prefs.getInt("channelId", 0);
	}

	public int nmsGetMajorVersion() {
		return 5;
	}

	public int nmsGetMinorVersion() {
		return 0;
	}

	public String nmsGetVersion() {
		return nmsGetMajorVersion() + "." + nmsGetMinorVersion();
	}

	public String nmsQueryRegIdViaAppId(int appId) {
		return prefs.getString("regId_" + appId, null);
	}

	/** The code of the next registration's answer, when a test sets one: that registration then fails, once. */
	public static int nextRegistrationFailure;

	public void nmsSendAuthReqToEngine(int appId, String accountId) {
		if (nextRegistrationFailure != 0) {
			HpnsPlatformAdapter.SendNotificationToNS(new SHpnsRegInfo(1, appId, nextRegistrationFailure, null, null));
			nextRegistrationFailure = 0;
			return;
		}
		String regId = nmsQueryRegIdViaAppId(appId);
		if (regId == null) {
			regId = Integer.toHexString(appId) + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("regId_" + appId, regId).commit();
		}
		HpnsPlatformAdapter.SendNotificationToNS(new SHpnsRegInfo(1, appId, 0, regId, null));
	}

	public void nmsSendUnReqToEngine(int appId, String accountId) {
		String regId = nmsQueryRegIdViaAppId(appId);
		prefs.edit().remove("regId_" + appId).commit();
		HpnsPlatformAdapter.SendNotificationToNS(new SHpnsRegInfo(3, appId, 0, regId, null));
	}

	public void nmsProcessNetworkStatechanged(int flag) {
		HpnsLog.debug(TAG, "network state " + Integer.toHexString(flag));
	}

	public void nmsProcessDnsResult(int ip) {
		HpnsLog.debug(TAG, "dns result " + Integer.toHexString(ip));
	}

	public void nmsSendTimerMsgToEngine(int index) {
		HpnsLog.debug(TAG, "timer " + index + " expired");
	}

	/** A message from the push server for appId; false when the engine is not running. */
	public static boolean push(int appId, String payload) {
		if (Service.engineAdapter == null) {
			return false;
		}
		HpnsPlatformAdapter.ProcessNotification(new SHpnsRegInfo(0, appId, 0, null, payload));
		return true;
	}
}
