package com.log.Usage;

import android.content.Context;

import com.core.os.CMD;
import com.log.LogEngine;

import java.io.File;

/**
 * Uploads the action log left by earlier runs, and copies the system usage stats (root) for
 * reading.
 */
public class UsageUploader {
	private static final String SYSTEM_USAGE_PATH = "/data/system/usagestats/";

	private Context mContext;

	public UsageUploader(Context aContext) {
		mContext = aContext;
	}

	public void doUploaderAction() {
		LogEngine.getInstance(mContext.getApplicationContext()).requestLogAction();
	}

	/* 系统使用记录的本地副本目录 */
	public String getCachePathHeader() {
		return mContext.getCacheDir().getPath() + "/usagestats/";
	}

	/**
	 * @return true when the root copy of the system usage files into getCachePathHeader() ran
	 */
	public boolean getUsageFileFromSystem() {
		String _dir = getCachePathHeader();
		new File(_dir).mkdirs();
		return CMD.runCmd("cp " + SYSTEM_USAGE_PATH + "* " + _dir + " ; chmod 666 " + _dir + "*");
	}
}
