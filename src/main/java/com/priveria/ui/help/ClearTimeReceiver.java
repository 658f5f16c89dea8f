/*
 * Runs when its broadcast arrives and starts a memory clean if the current hour and minute equal
 * the stored schedule. onReceive builds a fresh preferences helper and calendar and then calls
 * doTimeClear. A ScanHandler is created with this receiver as its ScanListener. Its callbacks save
 * the ScanResult and, when clearing ends, post to mHandler, which shows a toast with the memory
 * freed. notifyOpen separately sends a reminder when the app has not been started for three days.
 */
package com.priveria.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.priveria.app.AppToast;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;
import com.priveria.util.NotificationUtils;
import com.priveria.util.PreferencesUtil;

import java.util.Calendar;

public class ClearTimeReceiver extends BroadcastReceiver implements ScanListener {

	/**
	 * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the product fits in int arithmetic before widening
	 * to long.
	 */
	private final static long TIME = 3 * 24 * 60 * 60 * 1000; // three days in milliseconds
	private Calendar aCalendar;
	private PreferencesUtil mPrefUtil;
	private Context mContext;
	private int mHour, mMin;
	
	/**
	 * new Handler() binds to the looper of the thread that constructs the receiver;
	 * dispatchMessage ignores msg's what, so any posted message triggers the toast.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if(msg != null) {
				String info = "手机加速完毕，为您的手机释放了" + RunningProcessInfo.getMemoryInfo(mScanResult.clearMemory) + "内存";
				AppToast.getToast().show(info);
			}
		};
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mPrefUtil = new PreferencesUtil(context,
				"priveria_sharepreference_setting_time");
		aCalendar = Calendar.getInstance();
		mContext = context;
				
		doTimeClear();
		
	}

	private void notifyOpen() {
		// Compares elapsed time to TIME. After a reminder the stored time is reset to now, so the
		// next reminder waits at least another three days.
		long aOpenTime = mPrefUtil.getLong("priveria_sharedpreferences_setting_START_TIME_LONG");
		if (System.currentTimeMillis() - aOpenTime > TIME) {
			NotificationUtils.getNotificationUtils(mContext)
					.notifyToOpenSelf("3天未打开超级管家了？精彩的玩机攻略等着您！", 4);
			mPrefUtil.putLong(
					"priveria_sharedpreferences_setting_START_TIME_LONG",
					System.currentTimeMillis());
		}
	}

	// Starts a clean when the current time matches the scheduled hour and minute
	private void doTimeClear() {
		// Hour is 0–23 (HOUR_OF_DAY) and minute 0–59. The match is exact to the minute, so a
		// broadcast at 08:31 does not fire a schedule of 08:30.
		mHour = aCalendar.get(Calendar.HOUR_OF_DAY);
		mMin = aCalendar.get(Calendar.MINUTE);
		
		if(mPrefUtil.getInt("com.priveria.set.time.hour")==mHour
				&&mPrefUtil.getInt("com.priveria.set.min")==mMin) {
			
			ScanHandler aHandler = new ScanHandler(mContext, this);
			aHandler.startClear();
			
		}
	}
	
	ScanResult mScanResult;
	@Override
	public void onScanReuslt(ScanResult aScanResult) {
		// Holds the latest result so the handler can read clearMemory when onClearOver posts.
		mScanResult = aScanResult;
	}

	@Override
	public void onScanOver() {
		
	}

	@Override
	public void onClearOver() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onClearing(String cleaningName) {
		
	}

}
