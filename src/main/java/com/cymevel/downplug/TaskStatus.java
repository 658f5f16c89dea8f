package com.cymevel.downplug;

import com.core.baspatch.BaspatchNative;
import com.core.gamedata.GameDataEngine;

/**
 * Progress and result of one download task, as reported to the observers.
 */
public class TaskStatus {
	private String mItemId;
	private int mErrorStatus;
	private int mRunningStatus;
	private int mSpeed;
	private String mStoreFileName;
	private long mFileSize;
	private long mDownloadSize;
	private long mTaskFinishedTime;

	public TaskStatus(String aItemId) {
		this.mItemId = aItemId;
	}

	public String getItemId() {
		return mItemId;
	}

	public int getErrorStatus() {
		return mErrorStatus;
	}

	public void setErrorStatus(int aErrorStatus) {
		this.mErrorStatus = aErrorStatus;
	}

	public void setRunningStatus(int aRunningStatus) {
		this.mRunningStatus = aRunningStatus;
	}

	public void setSpeed(int aSpeed) {
		this.mSpeed = aSpeed;
	}

	public String getStoreFileName() {
		return mStoreFileName;
	}

	public void setStoreFileName(String aStoreFileName) {
		this.mStoreFileName = aStoreFileName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long aFileSize) {
		// Post-processing replaces this with the size of the merged or unzipped apk.
		this.mFileSize = aFileSize;
	}

	public long getDownloadSize() {
		return mDownloadSize;
	}

	public void setDownloadSize(long aDownloadSize) {
		this.mDownloadSize = aDownloadSize;
	}

	public long getTaskFinishedTime() {
		return mTaskFinishedTime;
	}

	public void setTaskFinishedTime(long aTaskFinishedTime) {
		this.mTaskFinishedTime = aTaskFinishedTime;
	}

	/* 游戏数据包，下载完成后需解压 */
	public boolean isFlZipDataFile() {
		// Decided by the stored name's extension alone, case ignored; a null name gives false.
		return GameDataEngine.isGameData(mStoreFileName);
	}

	/* 增量升级包，下载完成后需与已安装的apk合成 */
	public boolean isFlBaspatchFile() {
		// Decided by the stored name's extension alone, case ignored; a null name gives false.
		return BaspatchNative.isBaspatchType(mStoreFileName);
	}
}
