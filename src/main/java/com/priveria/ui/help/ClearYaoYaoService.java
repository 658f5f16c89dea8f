/*
 * Service that, while started, keeps one ShakeListener alive and reacts to each shake with a toast
 * and a "priveria.auto.clean.shake" broadcast. onBind returns null, so it works only through start
 * calls. It also implements ScanListener: onScanReuslt stores the result, onScanOver starts the
 * clear on mScanHandler, and onClearOver posts to mHandler, which toasts the memory freed using
 * mScanResult.
 */
package com.priveria.ui.help;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.priveria.app.AppToast;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;

public class ClearYaoYaoService extends Service implements ShakeListener.OnShakeListener, ScanListener {

	private ShakeListener mShakeListener;
	ScanHandler mScanHandler;
	/**
	 * dispatchMessage handles every message regardless of its what value, so the 1 sent in
	 * onClearOver is only a marker.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			String info = "手机加速完毕，为您的手机释放了" + RunningProcessInfo.getMemoryInfo(mScanResult.clearMemory) + "内存";
			AppToast.getToast().show(info);
		};
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start stops the earlier listener before replacing it; the last is
		// stopped in onDestroy.
		if(mShakeListener != null) {
			mShakeListener.stop();
		}
		mShakeListener = new ShakeListener(ClearYaoYaoService.this);
		mShakeListener.setOnShakeListener(this);
	}

	@Override
	public void onShake() {
		AppToast.getToast().show("超级管家开始为您的手机加速");
		
		Intent aIntent = new Intent("priveria.auto.clean.shake");
		// The shake itself does not clean here; it only announces the start and broadcasts the
		// action for a receiver registered for it.
		sendBroadcast(aIntent);
		
	}

	ScanResult mScanResult;
	@Override
	public void onScanReuslt(ScanResult aScanResult) {
		mScanResult = aScanResult;
	}

	@Override
	public void onScanOver() {
		// Clearing begins only after scanning finishes, so the freed-memory figure comes from the
		// same scan.
		mScanHandler.startClear();
	}

	@Override
	public void onClearOver() {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onClearing(String cleaningName) {
		
	}

	
}
