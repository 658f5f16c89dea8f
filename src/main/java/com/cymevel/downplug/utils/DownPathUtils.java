/*
 * Keeps two download settings, the default store folder and the maximum task count, in one shared
 * instance that caches them in fields and saves them to a private SharedPreferences file. Setters
 * update the cache and then write it through; getters read the file only while the cached value is
 * still unset, falling back to a folder under the save path or a count of three.
 */
package com.cymevel.downplug.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevel.kit.file.FileUtil;

public class DownPathUtils {

	/**
	 * Resolved once, at class load, and baked into DEFAULT_DL_SUBDIR.
	 */
	private static final String SDCARD_PATH = FileUtil.getSavePath();

	public static DownPathUtils pathUtils = null;
	public static String DEFAULT_DL_SUBDIR = SDCARD_PATH
			+ "/data/game_center/download/";
	/**
	 * Returned by readDefaultMaxTaskCnt when no count has been stored.
	 */
	private static int DEFAULT_MAX_TASK_CNT = 3;

	private static final String DOWNLOAD_SERVICE_CFG_KEY = "downloadServiceCfg";
	private static final String DOWNLOAD_DEFAULT_STORE_FOLDER = "storeFolder";
	private static final String DOWNLOAD_DEFAULT_MAX_TASK_CNT = "maxTaskCnt";

	/**
	 * Zero means not loaded, so while the stored count is zero, every get re-reads the
	 * preferences.
	 */
	private int mMaxTaskCnt;
	/**
	 * Null means not loaded yet.
	 */
	private String mDefaultStorePath;

	static {
		// Built eagerly; the private constructor leaves this as the only instance.
		pathUtils = new DownPathUtils();
	}

	private DownPathUtils() {

	}

	public void setDefaultStorePath(Context context, String aDefaultPath) {
		mDefaultStorePath = aDefaultPath;
		writeDefaultStoreFolder(context, mDefaultStorePath);
	}

	public String getDefaultStorePath(Context context) {
		if (mDefaultStorePath == null) {
			mDefaultStorePath = readDefaultStoreFolder(context);
		}
		return mDefaultStorePath;
	}

	public void setDefaultMaxTaskCnt(Context context, int aMaxTaskCnt) {
		mMaxTaskCnt = aMaxTaskCnt;
		writeDefaultMaxTaskCnt(context, mMaxTaskCnt);
	}

	public int getDefaultMaxTaskCnt(Context context) {
		if (mMaxTaskCnt == 0) {
			mMaxTaskCnt = readDefaultMaxTaskCnt(context);
		}
		return mMaxTaskCnt;
	}

	private void writeDefaultStoreFolder(Context context, String aFolder) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putString(DOWNLOAD_DEFAULT_STORE_FOLDER, aFolder);
		// commit writes synchronously, blocking the caller until the value is on disk.
		editor.commit();
	}

	private String readDefaultStoreFolder(Context context) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
		// An absent key yields DEFAULT_DL_SUBDIR.
		return userPreferences.getString(DOWNLOAD_DEFAULT_STORE_FOLDER,
				DEFAULT_DL_SUBDIR);
	}

	private void writeDefaultMaxTaskCnt(Context context, int aMaxTaskCnt) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putInt(DOWNLOAD_DEFAULT_MAX_TASK_CNT, aMaxTaskCnt);
		editor.commit();
	}

	private int readDefaultMaxTaskCnt(Context context) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
		return userPreferences.getInt(DOWNLOAD_DEFAULT_MAX_TASK_CNT,
				DEFAULT_MAX_TASK_CNT);
	}
}
