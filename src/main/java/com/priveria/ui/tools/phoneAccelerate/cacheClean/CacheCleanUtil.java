package com.priveria.ui.tools.phoneAccelerate.cacheClean;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Clears the caches of all apps: asks the package service to free more storage than the phone
 * has, which it does by deleting every app's cache (needs CLEAR_APP_CACHE).
 */
public class CacheCleanUtil {
	private Context mContext;

	public CacheCleanUtil(Context c) {
		mContext = c;
	}

	/**
	 * Any failure, including the hidden method not existing on this device, is caught and only
	 * logged.
	 */
	public void clearnCrash() {
		PackageManager pm = mContext.getPackageManager();
		try {
			// 使用反射来调用隐藏的方法
			Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify",
					long.class, IPackageDataObserver.class);
			// The observer is null, so nothing reports when or whether the freeing finished.
			freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
