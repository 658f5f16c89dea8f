/*
 * Receives the POSTRESPONSE broadcast carrying the result of a post request. When the bundle's URL
 * equals one fixed endpoint, it extracts an index from the response text and stores it per app id
 * through HpnsUtils. Other actions are logged as unknown, and other URLs are ignored without a
 * log.
 */
package com.torlazo.hpe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.HpnsLog;
import unnamed.HpnsUtils;

public class HpnsPostRspReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context) {
			HpnsLog.error("HpnsPostRspReceiver", "onReceive | context is null!");
		}else if (null == intent || null == intent.getAction()) {
			HpnsLog.error("HpnsPostRspReceiver", "onReceive | intent/action is null!");
		} else {
			String action = intent.getAction();
			HpnsLog.log("HpnsPostRspReceiver", context, "onReceive | action: " + action);
			if ("com.hpns.android.intent.POSTRESPONSE".equals(action)) {
				Bundle bundle = intent.getExtras();
				doRspData(context, bundle);
			} else {
				HpnsLog.error("HpnsPostRspReceiver", "onReceive | action is UNKNOWN!");
			}
		}
	}

	private void doRspData(Context context, Bundle bundle) {
		if (null == context) {
			HpnsLog.error("HpnsPostRspReceiver", "doRspData | context is null!");
			return;
		}else if (null == bundle) {
			HpnsLog.error("HpnsPostRspReceiver", "doRspData | bundle is null!");
			return;
		}

		// Bundle.getInt returns 0 when APPID is missing, and doAppInfoUrl rejects that as appId <=
		// 0.
		int appId = bundle.getInt("APPID");
		String url = bundle.getString("URL");
		String rsp = bundle.getString("RESULT");

		String loginUrl = "http://push-server.example/hpns/advertisement/postsdkinfo.php";
		// Only an exact string match on the URL triggers processing; any other or missing URL is
		// dropped silently.
		if (loginUrl.equals(url)) {
			doAppInfoUrl(context, appId, rsp);
		}
	}

	private void doAppInfoUrl(Context context, int appId, String rsp) {

		if (appId <= 0) {
			HpnsLog.error("HpnsPostRspReceiver", "doAppInfoUrl | appId <= 0!");
			return;
		}else if (TextUtils.isEmpty(rsp)) {
			HpnsLog.error("HpnsPostRspReceiver", "doAppInfoUrl | rsp is empty!");
			return;
		}

		// The index is the text after the first occurrence of this prefix, up to the next newline
		// or the end of the text. For example, "ok\nsuccess, index:42\nmore" stores "42", and a
		// response ending right after the prefix stores "".
		String prefix = "success, index:";
		if (rsp.contains(prefix)) {
			int idx = rsp.indexOf(prefix);
			String index = rsp.substring(idx + prefix.length());
			int pos = index.indexOf('\n');
			pos = pos < 0 ? index.length() : pos;
			index = index.substring(0, pos);

			if (null != index) {
				HpnsUtils.storeAppInfoIndex(context, appId, index);
			} else {
				HpnsLog.error("HpnsPostRspReceiver",
						"doAppInfoUrl | rsp index error, can't find prefix.");
			}
		} else {
			StringBuilder errorMsg = new StringBuilder();
			errorMsg.append("doAppInfoUrl | rsp index error, not start with: ").append(prefix);
			HpnsLog.error("HpnsPostRspReceiver", errorMsg.toString());
		}
	}
}
