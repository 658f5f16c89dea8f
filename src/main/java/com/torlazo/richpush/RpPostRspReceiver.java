/*
 * Handles the result broadcast of an HTTP post, identified by the "URL" and "RESULT" extras. For
 * the token-post URL, a reply containing "success, index:" resets the repost time and stores the
 * text after that marker, up to the first newline, as the rich-push index. Any other non-empty
 * reply to that URL sets a repost timer. For the statistics URL held by RichPushManager, a reply
 * containing "success" clears the stored events. Other actions and URLs are only logged.
 */
package com.torlazo.richpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.HpnsUtils;
import unnamed.HpnsLog;
import unnamed.EventStore;
import unnamed.RichPushManager;

public class RpPostRspReceiver extends BroadcastReceiver {
    private static final String TAG = "RpPostRspReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            HpnsLog.error(TAG, "onReceive | context is null!");
        } else if (intent == null || intent.getAction() == null) {
            HpnsLog.error(TAG, "onReceive | intent/action is null!");
        } else {
            String action = intent.getAction();
            HpnsLog.logWithContext(TAG, context, "onReceive | action: " + action);
            // Only this action is processed, and its extras bundle carries the response.
            if ("com.hpns.android.intent.POSTRESPONSE".equals(action)) {
                doRspData(context, intent.getExtras());
            } else {
                HpnsLog.error(TAG, "onReceive | action is UNKNOWN!");
            }
        }
    }

    private void doRspData(Context context, Bundle rspData) {
        if (context == null) {
            HpnsLog.error(TAG, "doRspData | context is null!");
        } else if (rspData == null) {
            HpnsLog.error(TAG, "doRspData | bundle is null!");
        } else {
            String url = rspData.getString("URL");
            String rsp = rspData.getString("RESULT");
            if (url.equals("http://push-server.example/hpns/advertisement/posttoken.php")) {
                if (context == null) {
                    HpnsLog.error(TAG, "doRspData | context is null!");
                    return;
                } else if (TextUtils.isEmpty(rsp)) {
                    HpnsLog.error(TAG, "doRspData | rsp is empty!");
                    return;
                } else if (rsp.contains("success, index:")) {
                    // Keeps everything after the first marker; for example "ok success,
                    // index:42\nend" gives "42\nend", which is cut to "42" below.
                    String rspIndex = rsp.substring("success, index:".length() + rsp.indexOf("success, index:"));
                    // The repost time is reset as soon as the marker is found, before the index is
                    // extracted.
                    RichPushManager.resetRepostTime();
                    int endIndex = rspIndex.indexOf('\n');
                    // With no newline, the rest of the reply is the index.
                    if (endIndex < 0) {
                        endIndex = rspIndex.length();
                    }
                    rspIndex = rspIndex.substring(0, endIndex);
                    if (rspIndex != null) {
                        HpnsLog.debug(TAG, "rsp index: " + rspIndex);
                        HpnsUtils.storeRichPushIndex(context, rspIndex);
                        return;
                    }
                    HpnsLog.error(TAG, "doRspData | rsp index error, can't find prefix.");
                    return;
                } else {
                    HpnsLog.error(TAG, new StringBuilder("doRspData | rsp index error, not start with: ").append("success, index:").toString());
                    // A non-empty reply without the marker sets the repost timer; an empty reply
                    // returned earlier and does not.
                    RichPushManager.setRepostRegDateTimer();
                    return;
                }
            } else if (!url.equals(RichPushManager.receiveStatUrl)) {
                HpnsLog.error(TAG, "doRspData | url is wrong!");
            } else if (TextUtils.isEmpty(rsp) || context == null) {
                HpnsLog.error(TAG, "doReportEvent | result is empty!");
            } else if (rsp.contains("success")) {
                EventStore store = EventStore.getInstance(context);
                if (store != null) {
                    store.clearEvents();
                }
            }
        }
    }
}
