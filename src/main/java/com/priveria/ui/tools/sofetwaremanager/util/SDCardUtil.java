/*
 * Reports capacity figures for the storage under FileUtil's save path, using one StatFs built when
 * the lazily created singleton first appears. Block counts are multiplied by block size and
 * formatted by AppUtil; getHasUsed gives the used space as a whole percentage.
 */
package com.priveria.ui.tools.sofetwaremanager.util;

import android.os.StatFs;
import android.text.TextUtils;

import com.priveria.app.AppUtil;
import com.cymevel.kit.file.FileUtil;

@SuppressWarnings("deprecation")
public class SDCardUtil {
	
	private static SDCardUtil instance;
	/**
	 * Static and built once. StatFs figures stay as they were at construction unless restat is
	 * called, so later calls report that snapshot.
	 */
	private static StatFs mStatFs;

	private SDCardUtil() {
		
		mStatFs = new StatFs(FileUtil.getSavePath());
	}

	public static SDCardUtil getInstance() {
		if (instance == null) {
			instance = new SDCardUtil();
		}
		return instance;
	}

	public static boolean getSDCardState() {
		return !(TextUtils.isEmpty(FileUtil.getSavePath()));
	}

	public long getBlockCount() {
		return mStatFs.getBlockCount();
	}

	private long getAvailableBlocks() {
		return mStatFs.getAvailableBlocks();
	}

	private long getFreeBlocks() {
		return mStatFs.getFreeBlocks();
	}

	public long getBlockSize() {
		return mStatFs.getBlockSize();
	}

	public String getAvailableCardSize() {

		return AppUtil.formatFileSize(getAvailableBlocks() * getBlockSize());
	}

	public String getFreeCardSize() {
		return AppUtil.formatFileSize(getFreeBlocks() * getBlockSize());
	}

	public String getTotalCardSize() {
		return AppUtil.formatFileSize(getBlockCount() * getBlockSize());
	}

	public String getHasUsedCardSize() {
		return AppUtil.formatFileSize((getBlockCount() - getFreeBlocks())
				* getBlockSize());
	}

	public int getHasUsed() {
		long hasUsedCardSize = getBlockCount() - getFreeBlocks();

		// For example, 1000 blocks with 250 free gives 100 * 750 / 1000 = 75; integer division
		// truncates.
		return (int) (100 * hasUsedCardSize / getBlockCount());
	}
}
