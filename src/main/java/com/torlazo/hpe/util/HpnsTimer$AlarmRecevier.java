/*
 * Receives alarm broadcasts whose action holds "HPNS." followed by a timer index, and dispatches
 * the expiry. Indices 0 to 10 are marked inactive and forwarded to the engine while a wake lock is
 * held. Index 12 registers rich push again and 13 reposts registration data. Every other value is
 * only logged as expired.
 */
package com.torlazo.hpe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torlazo.hpe.Service;

import unnamed.HpnsUtils;
import unnamed.HpnsLog;
import unnamed.WakeLockManager;
import unnamed.RichPushManager;

public final class HpnsTimer$AlarmRecevier extends BroadcastReceiver {
    /**
     * Delegates to the private no-argument constructor; the byte is not read.
     */
    HpnsTimer$AlarmRecevier(byte b) {
        this();
    }

    private HpnsTimer$AlarmRecevier() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            HpnsLog.error("HpnsTimer", "onReceive | context/intent is/are null!");
            return;
        }
        String category = intent.getAction();
        if (TextUtils.isEmpty(category)) {
            HpnsLog.error("HpnsTimer", "onReceive | category is empty!");
        } else if (category.contains("HPNS.")) {
            HpnsLog.debug("HpnsTimer", "timer expired, catetory: " + category);
            // Example: action "HPNS.3" becomes "3" and then index 3; replace removes every
            // occurrence of the prefix, not only a leading one.
            int index = HpnsUtils.convertToInt(category.replace("HPNS.", ""));
            if (index >= 0 && index < 11) {
                HpnsLog.debug("HpnsTimer", "timer " + HpnsTimer.timerNames[index] + " is expired");
                HpnsTimer.timers[index].active = false;
                // The wake lock covers only the send to the engine and is released straight after.
                WakeLockManager.acquire(Service.getContext());
                Service.engineAdapter.nmsSendTimerMsgToEngine(index);
                WakeLockManager.release();
            } else if (index == 12) {
                HpnsTimer.timers[index].active = false;
                RichPushManager.registerPush(context);
            } else if (index == 13) {
                HpnsTimer.timers[index].active = false;
                RichPushManager.repostRegDate(context);
            }
        } else {
            HpnsLog.warn("HpnsTimer", "onReceive | category does not contain: HPNS.");
        }
    }
}
