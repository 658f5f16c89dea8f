/*
 * Scans the device for running apps, package caches and leftover files, reports progress to a
 * ScanListener, and later clears what it found. startScan makes a fresh ScanResult and runs the
 * scan on a pool thread; run calls scanTask, scanCache and scanRemainSize in order, and each
 * pushes the same mutable ScanResult to the listener. Cache sizes come back through
 * PkgSizeObserver callbacks and are added into that shared result. startClear runs cacheClean,
 * clearAllMemory and the deep-clean step on a pool thread, then signals onClearOver; getState and
 * getClearStr read the same result.
 */
package com.priveria.ui.tools.phoneAccelerate.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.RemoteException;
import android.text.format.Formatter;

import com.rallara.super360.R;
import com.cymevel.entity.RunningAppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.CacheCleanUtil;
import com.priveria.ui.tools.phoneAccelerate.deepClean.DeepCleanHandler;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ScanHandler implements Runnable {

	public static final int HANDLER_TYPE_SCAN_CACHE = 0;
	private ScanListener mScanListener;
	private Context mContext;
	private ScanResult mScanResult;
	ActivityManager mActivityManager;
	DeepCleanHandler mDeepCleanHandler;
	/**
	 * Locale.US fixes the decimal separator as '.', so the formatted step can be read back by
	 * Float.parseFloat.
	 */
	DecimalFormat df1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	public ScanHandler(Context aContext, ScanListener aScanListener) {
		mContext = aContext;
		mScanListener = aScanListener;
		mActivityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
		mDeepCleanHandler = new DeepCleanHandler(mContext);
	}
	
	/**
	 * Each scan starts from a new, zeroed result; the clearing methods read this field, so
	 * startScan must have run before them.
	 */
	public void startScan() {
		mScanResult = new ScanResult();
		ThreadPoolUtil.getInstance().execute(this);
	}
	
	private void parserPackageStats(PackageStats aPks) {
		// Only positive cache sizes are added, but every callback still reports the result,
		// whether or not the size grew.
		if(aPks.cacheSize > 0) {
			mScanResult.mCacheSize = (mScanResult.mCacheSize + aPks.cacheSize);
		}
		mScanListener.onScanReuslt(mScanResult);
	}
	
	private void scanTask() {
		List<RunningAppInfo> _RunAppLst =  PackageUtil.getAllRunningAppInfo(mContext, false);
		AppWhiteList _whiteList = new AppWhiteList(mContext);
		mScanResult.mTaskNum = 0;
		// Float step: 40 over the running apps not in the whitelist; none of them gives a step of
		// zero.
		int aCount = 0;
		for (RunningAppInfo aInfo : _RunAppLst) {
			if(!_whiteList.isInWhiteList(aInfo.getPkgName())) {
				aCount++;
			}
		}
		// Rounding the step to one decimal means the steps rarely add up to exactly 40: with 7
		// apps, 40/7 = 5.714 becomes 5.7, so this phase adds 39.9.
		String aPercent = df1.format(aCount > 0 ? 40f / aCount : 0f);
		float aAdd = Float.parseFloat(aPercent);
		for (RunningAppInfo aRunningAppInfo : _RunAppLst) {
			if(!_whiteList.isInWhiteList(aRunningAppInfo.getPkgName())) {
				mScanResult.mTaskNum++;
				mScanResult.mScanPercent = (mScanResult.mScanPercent + aAdd);
				mScanResult.name = ("扫描:"+aRunningAppInfo.getAppLabel());
				mScanListener.onScanReuslt(mScanResult);
			} 
		}
	}
	
	private void scanCache() throws Exception {
		PackageManager aPm = mContext.getPackageManager();
		List<PackageInfo> appPkgs = aPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		// Float step: 50 over the installed packages; none of them gives a step of zero.
		String aPercent = df1.format(appPkgs.size() > 0 ? 50f / appPkgs.size() : 0f);
		float aAdd = Float.parseFloat(aPercent);
		
		for(PackageInfo pckInfo: appPkgs){
			// Packages without an application, source path, version name or version code are
			// skipped, so they neither advance the percentage nor get a size query; the 50 is
			// split over all packages, so skipped ones leave part of that share unused.
			if (pckInfo.applicationInfo != null
					&& pckInfo.applicationInfo.publicSourceDir != null
					&& pckInfo.versionName != null && pckInfo.versionCode != 0) {
				mScanResult.mScanPercent = (mScanResult.mScanPercent + aAdd);
				mScanResult.name = ("扫描:"+aPm.getApplicationLabel(pckInfo.applicationInfo));
				mScanListener.onScanReuslt(mScanResult);
				queryPacakgeSize(pckInfo.packageName);
			}
		}
	}
	
	// getPackageSizeInfo is a hidden API, so it is invoked by reflection; the result arrives in PkgSizeObserver
	public void queryPacakgeSize(String pkgName) throws Exception {
		if (pkgName != null) {
                PackageManager pm = mContext.getPackageManager();
                Method getPackageSizeInfo = pm.getClass()
                                .getMethod("getPackageSizeInfo", String.class,
                                                IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());

		}
}

	
	/**
	 * Limits for getState in bytes: 10485760 is 10×1024×1024 and 5242880 is 5×1024×1024.
	 */
	static final long TENM = 10485760;
	static final long FIVEM = 5242880;
	public static String formateFileSize(long size, Context aContext) {
		return Formatter.formatFileSize(aContext, size);
	}

	@Override
	public void run() {
		// Any exception skips the remaining steps, but onScanOver is still called.
		try {
			scanTask();
			scanCache();
			// scanRemainSize sets the percentage to 100 however far the earlier steps got.
			scanRemainSize();
			Thread.sleep(200);
			mScanListener.onScanOver();
		} catch (Exception e) {
			e.printStackTrace();
			mScanListener.onScanOver();
		}
	}
	
	private void scanRemainSize() {
		mScanResult.mScanPercent = 100;
		mScanResult.mRemainCacheSize = mDeepCleanHandler.getRemainCacheSize();
		mScanResult.name = ("深度扫描中...");
		mScanListener.onScanReuslt(mScanResult);
	}
	
	public void startClear() {
		ThreadPoolUtil.getInstance().execute(mClearTask);
	}
	public void cacheClean() {
		CacheCleanUtil _CacheCleanUtil = new CacheCleanUtil(mContext);
		_CacheCleanUtil.clearnCrash();
		// The found cache size moves into mClearCacheSize and is then zeroed, so getState no
		// longer counts it and getClearStr can report it.
		mScanResult.mClearCacheSize = mScanResult.mCacheSize; 
		mScanResult.mCacheSize = 0;
		mScanListener.onScanReuslt(mScanResult);
		mScanListener.onClearing("30%");
	}
	
	public void clearAllMemory() {
		List<RunningAppInfo> _RunAppLst =  PackageUtil.getAllRunningAppInfo(mContext, false);
		AppWhiteList _whiteList = new AppWhiteList(mContext);
		for (RunningAppInfo aRunningAppInfo : _RunAppLst) {
			// The app's own package and whitelisted packages are left running; every other package
			// adds its PSS to clearMemory before restartPackage is called on it, and lowers
			// mTaskNum by one.
			if((!(mContext.getPackageName().equals(aRunningAppInfo.getPkgName())))  && (!_whiteList.isInWhiteList(aRunningAppInfo.getPkgName()))) {
				mScanResult.clearMemory += getMemory(aRunningAppInfo.getPid());
				mActivityManager.restartPackage(aRunningAppInfo.getPkgName());
				mScanResult.mTaskNum--;
			}
		}
		mScanListener.onClearing("60%");
		mScanListener.onScanReuslt(mScanResult);
	}
	
	private int getMemory(int pid) {
		Debug.MemoryInfo[] memoryInfos = mActivityManager
				.getProcessMemoryInfo(new int[] { pid });
		// getProcessMemoryInfo returns one entry per requested pid, so index 0 is the one asked
		// for; total PSS is in kilobytes.
		return memoryInfos[0].getTotalPss();
	}

	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			parserPackageStats(pStats);
		}
	}
	
	public boolean getState() {
		// True when any one limit is passed: more than 20 running apps, more than FIVEM bytes of
		// cache, or more than TENM bytes of leftover files.
		return mScanResult.mTaskNum > 20 || mScanResult.mCacheSize > FIVEM || mScanResult.mRemainCacheSize > TENM;
	}
	
	public String getClearStr() {
		// Returns an empty string when nothing was cleared; each part is added only when its size
		// is positive.
		String _cleanResult = "";
		if(mScanResult.clearMemory > 0) {
			_cleanResult = mContext.getString(R.string.priveria_speed_clear_task_size_text) + RunningProcessInfo.getMemoryInfo(mScanResult.clearMemory);
		}
		if(mScanResult.mClearCacheSize > 0) {
			_cleanResult += mContext.getString(R.string.priveria_speed_clear_cache_size_text) + formateFileSize(mScanResult.mClearCacheSize, mContext);
		}
		return _cleanResult;
	}
	
	private Runnable mClearTask = new Runnable() {
		
		@Override
		public void run() {
			cacheClean();
			clearAllMemory();
			try {
				mDeepCleanHandler.clear(mDeepCleanHandler.mScanResult, mScanListener);
				// The leftover size is zeroed only after the deep clear returns without throwing;
				// on an exception onClearOver is still called.
				mScanResult.mRemainCacheSize = 0;
				mScanResult.mClearRemainCacheSize =mDeepCleanHandler.getCleanSize(mDeepCleanHandler.mScanResult);
				Thread.sleep(1000);
			} catch (Exception e) {
			   e.printStackTrace();
			}
			mScanListener.onClearOver();
		}
	};
}
