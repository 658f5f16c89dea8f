/*
 * Holds one download task: its identity, URL, store folder, HTTP metadata and the latest progress.
 * startDownload, pauseDownload and deleteDownload set the control status (1, 2 or 4) and create or
 * stop the DownloadThread, which polls that status while it runs. The thread reports through
 * updateProcessInfo, which copies the values into both this object and its TaskStatus, then passes
 * the TaskStatus to the DownloadNotify if one is set. The UI reads the result through getUiStatus
 * and isPause.
 */
package com.cymevel.downplug;

import java.io.File;
import java.io.Serializable;

public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/* 任务id */
	private String mItemId;

	/* 任务名称 */
	private String mName;

	/* 任务下载链接 */
	private String mUrl;

	/* 任务存储目录 */
	private String mStoreFolder;

	/* 任务通知服务 */
	private DownloadNotify mDownloadNotify;

	/* 任务下载线程 */
	private DownloadThread mDownloadThread;

	/* 任务存储文件名 */
	private String mStoreFileName;

	/* 是否wifi任务 */
	private boolean mIsWifiTask;

	/* 任务下载数据流量 */
	private long mDownloadSize;

	/* 任务数据文件大小 */
	private long mFileSize;

	/* 任务控制状态 */
	private int mControlStatus;

	/* 任务速度 */
	private int mSpeed;

	/* 任务错误码 */
	private int mErrorStatus;

	private long mTaskFinishedTime;
	private long mTaskStartTime;

	private TaskStatus mStatus;

	/* 栏目id */
	private String mColumnId;

	/* 包名 */
	private String mPkgName;
	/* 隐藏下载栏目标志：不可见（下载完成不显示标志） */
	private boolean mIsVisible;
	/* 图标url */
	private String mIconUrl;

	private String mHttpTag;
	private String mHttpRefere;
	private String mHttpLastModify;

	public int mState = 0;
	public boolean isShow = false;

	protected DownloadNotify getDownloadNotify() {
		return mDownloadNotify;
	}

	protected void setDownloadNotify(DownloadNotify mDownloadNotify) {
		this.mDownloadNotify = mDownloadNotify;
	}

	/**
	 * Reuses the existing thread if there is one, and clears the error status before starting so
	 * the UI stops showing the old failure.
	 */
	protected synchronized void startDownload(DownloadService aDService) {
		if (mDownloadThread == null) {
			mDownloadThread = new DownloadThread(aDService, this);
		}
		mControlStatus = 1;
		mErrorStatus = 0;
		mDownloadThread.startDownload();
	}

	protected synchronized void pauseDownload() {
		// Set before stopping the thread, because run and readInputStream also read this status
		// and turn it into code 2.
		mControlStatus = 2;
		if (mDownloadThread != null) {
			mDownloadThread.stopDownload();
		}
		mDownloadThread = null;
	}

	protected synchronized void deleteDownload() {
		// Status 4 is what makes run delete the temp file after its loop ends.
		mControlStatus = 4;

		if (mDownloadThread != null) {
			mDownloadThread.stopDownload();
		}
		mDownloadThread = null;
	}

	public TaskInfo(String aItemId, String aName, String aUrl,
			boolean aIsWifiTask) {

		this.mItemId = aItemId;
		this.mName = aName;
		this.mUrl = aUrl;
		this.mIsWifiTask = aIsWifiTask;

		this.mStatus = new TaskStatus(aItemId);
	}

	protected void updateDownloadUrl(String aDownloadUrl) {
		this.mUrl = aDownloadUrl;
	}

	public void addMoreInfo(String aColumnId, String aPkgName,
			String aIconUrl, boolean aIsVisible) {
		this.mColumnId = aColumnId;
		this.mPkgName = aPkgName;
		this.mIsVisible = aIsVisible;
		this.mIconUrl = aIconUrl;
	}

	protected void updateProcessInfo(String aFileName, long aFileSize,
			long downloadedSize, int mRunningStatus, int aSpeed,
			int aErrorStatus) {
		// Rebuilds the status holder if it is null, so reports never fail for lack of one.
		if (null == mStatus) {
			mStatus = new TaskStatus(this.mItemId);
		}

		mStatus.setDownloadSize(downloadedSize);
		mStatus.setErrorStatus(aErrorStatus);
		mStatus.setFileSize(aFileSize);
		mStatus.setRunningStatus(mRunningStatus);
		mStatus.setSpeed(aSpeed);
		mStatus.setStoreFileName(aFileName);

		this.mSpeed = aSpeed;
		this.mStoreFileName = aFileName;
		this.mErrorStatus = aErrorStatus;
		this.mDownloadSize = downloadedSize;
		this.mFileSize = aFileSize;

		/* 下载完成，记录完成时间 */
		if (4 == mErrorStatus) {
			mTaskFinishedTime = System.currentTimeMillis();
			mStatus.setTaskFinishedTime(mTaskFinishedTime);
		}

		/* 出错后释放下载线程 */
		if (mErrorStatus >= 5) {
			mDownloadThread = null;
		}

		if (this.mDownloadNotify != null) {
			mDownloadNotify.process(mStatus);
		}
	}

	protected void addCheckInfo(String aTag, String aRefere, String aLastModify) {
		this.mHttpTag = aTag;
		this.mHttpRefere = aRefere;
		this.mHttpLastModify = aLastModify;

	}

	public int getUiStatus() {
		// A pause takes priority over any stored error code.
		if (2 != mControlStatus) {
			return mErrorStatus;
		} else {
			return 2;
		}
	}

	public boolean isPause() {
		int _state = getUiStatus();
		// Paused and failed tasks (code 5 or above) both count as paused, so either one can be
		// restarted.
		if (2 == _state
				|| _state >= 5) {
			return true;
		} else {
			return false;
		}
	}

	public String getFullPath() {

		String storeFolder = getStoreFolder();
		String fullPath = null;

		if (storeFolder != null) {
			// Avoids a doubled separator; for example, "/sd/dl" and "/sd/dl/" with "a.apk" both
			// give "/sd/dl/a.apk". With no folder the result is null.
			if (storeFolder.endsWith(File.separator)) {
				fullPath = getStoreFolder() + mStoreFileName;
			} else {
				fullPath = getStoreFolder() + File.separator + mStoreFileName;
			}
		}

		return fullPath;
	}

	public String getItemId() {
		return mItemId;
	}

	public String getName() {
		return mName;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setMiniUrl(String aUrl) {
		this.mUrl = aUrl;
	}

	public String getStoreFolder() {
		return mStoreFolder;
	}

	public void setStoreFolder(String aStoreFolder) {
		this.mStoreFolder = aStoreFolder;
	}

	public boolean isIsWifiTask() {
		return mIsWifiTask;
	}

	public String getColumnId() {
		return mColumnId;
	}

	public String getPkgName() {
		return mPkgName;
	}

	public boolean isIsVisible() {
		return mIsVisible;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getHttpTag() {
		return mHttpTag;
	}

	public String getHttpRefere() {
		return mHttpRefere;
	}

	public String getHttpLastModify() {
		return mHttpLastModify;
	}

	public String getStoreFileName() {
		return mStoreFileName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public long getDownloadSize() {
		return mDownloadSize;
	}

	public int getControlStatus() {
		return mControlStatus;
	}

	public int getSpeed() {
		return mSpeed;
	}

	public int getErrorStatus() {
		return this.mErrorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.mErrorStatus = errorStatus;
	}

	public TaskStatus getStatus() {
		return this.mStatus;
	}

	public long getTaskStartTime() {
		return mTaskStartTime;
	}

	protected void setTaskStartTime(long mTaskStartTime) {
		this.mTaskStartTime = mTaskStartTime;
	}

	public void resetDownloadSize() {
		this.mDownloadSize = 0;
	}

	public long getTaskFinishedTime() {
		return this.mTaskFinishedTime;
	}

	protected void setTaskFinishedTime(long aTaskFinishedTime) {
		this.mTaskFinishedTime = aTaskFinishedTime;
	}

	public void setHttpTag(String aHttpTag) {
		this.mHttpTag = aHttpTag;
	}

	/**
	 * Set by the thread on each redirect, so a later request without a redirect URL sends the last
	 * redirecting page as its Referer.
	 */
	protected void setHttpRefere(String aHttpRefere) {
		this.mHttpRefere = aHttpRefere;
	}

	public void setHttpLastModify(String aHttpLastModify) {
		this.mHttpLastModify = aHttpLastModify;
	}

	public void updateStorePath(String aNewStoreName) {
		this.mStoreFileName = aNewStoreName;
	}
}
