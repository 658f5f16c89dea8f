/*
 * Runs the download manager as an Android service that keeps the in-progress tasks in memory and
 * mirrors them into a database through DbHelper, which is opened and closed around each access.
 * Clients bind, get the service from the binder and register up to two observers, then add, start,
 * pause or delete tasks by item id. Each task reports back through process(), which saves statuses
 * of 2 or more and either forwards them to the observers or, for status 4, hands packaged files to
 * a DownPacket install step. That step's callbacks map each step to a status code and reuse the
 * same save, list-update and notify path. The start and end of a download are also reported over
 * the network as statistics.
 */
package com.cymevel.downplug;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.core.download.DownPacket;
import com.core.download.DownPacketCallback;
import com.core.process.DownPacketProcess;
import com.renvatec.engine.protocol.downloadStatistic.DownloadBeginRequest;
import com.renvatec.engine.protocol.downloadStatistic.DownloadBeginResponse;
import com.renvatec.engine.protocol.downloadStatistic.DownloadEndRequest;
import com.renvatec.engine.protocol.downloadStatistic.DownloadEndResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * def : download Service
 */
public class DownloadService extends Service implements DownloadNotify, NetDataCallBack, DownPacketCallback {
	/**
	 * In-progress tasks, loaded from the database in onBind; it stays null until the first bind,
	 * so every method that iterates it needs the service bound first.
	 */
	private Vector<TaskInfo> taskList;

	/**
	 * Created when the service is constructed; onBind only recreates it if it is null.
	 */
	private DlServiceBinder serviceBinder = new DlServiceBinder();

	/**
	 * Both observers receive every status that updateProgress forwards, this one first; a null
	 * observer is skipped.
	 */
	private DownloadNotify mDownloadNotify;

	private DownloadNotify mAppliactionNotify;

	/**
	 * Binder for in-process binding; getService hands the caller the service object itself.
	 */
	public class DlServiceBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}

		/**
		 * Always returns 0.
		 */
		public int getStatusCode() {
			return 0;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * Loads the downloading history from the database on first bind.
	 * 
	 * @param arg0
	 * @return
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Only the first bind loads the list, so later binds keep the live TaskInfo objects and
		// their running downloads.
		if (taskList == null) {
			DbHelper _helper = new DbHelper(this);
			taskList = _helper.getDownloadingHisStoryList();
			_helper.close();
		}
		if (serviceBinder == null) {
			serviceBinder = new DlServiceBinder();
		}
		return serviceBinder;

	}

	/**
	 * @param aDownloadNodify
	 */
	public void setObserver(DownloadNotify aDownloadNodify) {
		this.mDownloadNotify = aDownloadNodify;
	}

	/**
	 * @param aDownloadNodify
	 */
	public void setAppObserver(DownloadNotify aDownloadNodify) {
		this.mAppliactionNotify = aDownloadNodify;
	}

	/**
	 * @def : add download task
	 * @param aTaskInfo
	 * @return : the code returned by the database
	 */
	public synchronized long addTask(TaskInfo aTaskInfo) {
		TaskInfo _currentTask = aTaskInfo;
		if (TextUtil.isEmpty(_currentTask.getStoreFolder())) {
			_currentTask.setStoreFolder(getDefaultStorePath());
		}

		// A non-negative database code means a new row was inserted, so the task joins the list
		// and a begin statistic is sent. Otherwise the existing in-memory task for that item gets
		// the new URL and a size reset, and that object is started instead of aTaskInfo.
		_currentTask.setTaskStartTime(System.currentTimeMillis());
		DbHelper _dbHelper = new DbHelper(this);
		long _code = _dbHelper.addTask(aTaskInfo);
		if (0 <= _code) {
			_currentTask.resetDownloadSize();
			taskList.add(_currentTask);
			//添加统计
			requestDownloadBegin(_currentTask);
		}else{
			_currentTask = getDownloadingTask(aTaskInfo.getItemId());
			_currentTask.updateDownloadUrl(aTaskInfo.getUrl());
			_currentTask.resetDownloadSize();
			_dbHelper.updateTask(_currentTask);
		}
		// Registering this service before starting routes the task's progress into process().
		_currentTask.setDownloadNotify(this);
		_currentTask.startDownload(this);
		_dbHelper.close();
		// The raw database code is returned, so a negative value still means a download was
		// started.
		return _code;
	}

	/**
	 * @def : start a download task
	 * @param aItemId
	 * @return
	 * @return : if the database add failed, add task will continue to
	 *         download, so start task method will not be called unless the
	 *         user calls it
	 */
	public synchronized boolean startTask(String aItemId) {
		// Searches only the in-progress list, so finished items held only in the database return
		// false.
		TaskInfo _taskInfo = getDownloadingTask(aItemId);
		if (_taskInfo != null) {
			_taskInfo.setDownloadNotify(this);
			_taskInfo.startDownload(this);
			return true;
		}
		return false;
	}

	/**
	 * @def : pause a download task
	 * @param aItemId
	 * @return
	 */
	public synchronized boolean pauseTask(String aItemId) {
		boolean _returnCode = false;
		// There is no break, so every entry whose trimmed id matches is paused, and the method
		// returns true if at least one matched.
		for (TaskInfo _task : taskList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_task.pauseDownload();
				_returnCode = true;
			}
		}
		return _returnCode;
	}

	/**
	 * @def : delete task
	 * @param aItemId
	 * @return
	 */
	public synchronized boolean delTask(String aItemId) {
		TaskInfo _delTaskInfo = null;
		for (TaskInfo _taskInfo : taskList) {
			// The download is paused before its data is deleted. The entry is removed after the
			// loop, because removing it during a for-each over the Vector would throw
			// ConcurrentModificationException.
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				pauseTask(aItemId);
				_taskInfo.deleteDownload();
				_delTaskInfo = _taskInfo;
				break;
			}
		}

		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
			delDownloadingInDb(aItemId);
			return true;
		}

		return false;
	}

	private void delDownloadingInDb(String aItemId) {
		DbHelper _helper = new DbHelper(this);
		_helper.delTask(aItemId);
		_helper.close();
	}

	/**
	 * Runs the same database deletion as delDownloadingInDb but leaves the in-progress list
	 * untouched.
	 */
	public void delDownloaded(String aItemId) {
		DbHelper _helper = new DbHelper(this);
		_helper.delTask(aItemId);
		_helper.close();
	}

	/**
	 * @def : get all download tasks
	 * @return
	 */
	public final Vector<TaskInfo> getDownloadinges() {
		// Returns the service's own Vector, so callers see later changes and can alter it.
		return this.taskList;
	}

	/**
	 * Counts the tasks that are not paused.
	 */
	public final int getDownloadingeRunningSize() {
		int size = 0;
		for (TaskInfo aTaskInfo : taskList) {
			if (!aTaskInfo.isPause()) {
				size++;
			}
		}
		return size;
	}

	/**
	 * @def : get all download history list tasks
	 * @return
	 */
	public Vector<TaskInfo> getDownloadedes() {
		DbHelper _helper = new DbHelper(this);
		Vector<TaskInfo> _downloadedList = _helper.getDownloadedList();
		_helper.close();
		return _downloadedList;
	}

	/**
	 * Checks memory first, then the database's finished list, and returns null if neither has the
	 * id.
	 */
	public TaskInfo getTaskInfo(String aItemId) {
		TaskInfo _taskInfo = getDownloadingTask(aItemId);
		if (_taskInfo == null) {
			_taskInfo = getDownloadedTask(aItemId);
		}
		return _taskInfo;
	}

	public TaskInfo getDownloadingTask(String aItemId) {
		TaskInfo _returnTask = null;
		// Without a break, the last match wins when trimmed ids repeat.
		for (TaskInfo _task : taskList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_returnTask = _task;
			}
		}
		return _returnTask;
	}

	public TaskInfo getDownloadedTask(String aItemId) {
		TaskInfo _taskInfo = null;
		DbHelper _helper = new DbHelper(this);
		// Reloads the whole finished list on each call and takes the first match.
		Vector<TaskInfo> _downloadedList = _helper.getDownloadedList();
		for (TaskInfo _task : _downloadedList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_taskInfo = _task;
				break;
			}
		}
		_helper.close();
		return _taskInfo;
	}

	/**
	 * @def : update download store path
	 * @param aItemId
	 * @param aFolder
	 * @param aFileName
	 */
	public boolean updateStorePath(String aItemId, String aFolder, String aFileName) {
		DbHelper _helper = new DbHelper(this);
		int _code = _helper.updateDownloadedStorePath(aItemId, aFolder, aFileName);
		_helper.close();
		// Only a database result of exactly 0 counts as success.
		if (_code == 0) {
			return true;
		}
		return false;
	}

	/**
	 * @def : quit app , save download tasks to db
	 */
	public void doQuitSaveTask() {
		// Each task is paused and its status is saved with error status 2.
		for (TaskInfo aTaskInfo : taskList) {
			pauseTask(aTaskInfo.getItemId());
			TaskStatus _aTaskStatus = aTaskInfo.getStatus();
			_aTaskStatus.setErrorStatus(2);
			updataDatabase(_aTaskStatus);
		}

	}

	/**
	 * Network callbacks for the statistic requests; results and errors are ignored.
	 */
	@Override
	public void onResult(ResponseData aData) {
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void process(TaskStatus aTaskStatus) {
		// Statuses below 2 are not stored and only reach the observers.
		if (2 <= aTaskStatus.getErrorStatus()) {
			updataDatabase(aTaskStatus);
		}

		// For status 4, a zip data file is restored as -3 and a baspatch file as -1, and either
		// one goes to the install step. Any other file leaves the in-progress list. Example: a zip
		// file reaching 4 is first written as 4 above, then rewritten as -3 in doPacketUpdate.
		if (4 == aTaskStatus.getErrorStatus()) {
			if (aTaskStatus.isFlZipDataFile()) {
				doPacketUpdate(aTaskStatus, -3);
			} else if (aTaskStatus.isFlBaspatchFile()) {
				doPacketUpdate(aTaskStatus, -1);
			} else {
				// 删除下载列表
				doDownloadedUpdate(aTaskStatus);
				updateProgress(aTaskStatus);
			}
		} else {
			updateProgress(aTaskStatus);
		}
	}

	/**
	 * Saves the given status, copies it onto the in-memory task, writes it, notifies the
	 * observers, then starts DownPacket with this service as its callbacks. Its results come back
	 * through doPacketProcess, doPacketSuccess or doPacketFail.
	 */
	public void doPacketUpdate(TaskStatus aTaskStatus, int aErrorStatus) {
		aTaskStatus.setErrorStatus(aErrorStatus);
		doDownloadedUpdate(aTaskStatus);
		updataDatabase(aTaskStatus);
		updateProgress(aTaskStatus);

		DownPacket aDownSuccess = new DownPacket(this, this, this);
		aDownSuccess.doInstallNotify(aTaskStatus);

	}

	/**
	 * Each write opens its own helper and closes it afterwards.
	 */
	private void updataDatabase(TaskStatus aTaskStatus) {
		DbHelper _helper = new DbHelper(this);
		_helper.updateStatusInfo(aTaskStatus);
		_helper.close();
	}

	private void updateProgress(TaskStatus aTaskStatus) {
		if (mDownloadNotify != null) {
			mDownloadNotify.process(aTaskStatus);
		}
		if (mAppliactionNotify != null) {
			mAppliactionNotify.process(aTaskStatus);
		}
	}

	private void doDownloadedUpdate(TaskStatus aTaskStatus) {
		// Status 4 reads the finished record from the database to send the end statistic, then
		// drops the item from memory. Any other status is only copied onto the matching task.
		if (4 == aTaskStatus.getErrorStatus()) {
			TaskInfo aTaskInfo = getDownloadedTask(aTaskStatus.getItemId());
			requestDownloadEnd(aTaskInfo);
			removeDownloading(aTaskStatus.getItemId());
		} else {
			updateDownloadingStatus(aTaskStatus);
		}

	}

	private void updateDownloadingStatus(TaskStatus aTaskStatus) {
		for (TaskInfo _taskInfo : taskList) {
			// Compares ids without trimming, unlike the other lookups here.
			if (_taskInfo.getItemId().equals(aTaskStatus.getItemId())) {
				_taskInfo.setErrorStatus(aTaskStatus.getErrorStatus());
				break;
			}
		}
	}

	private void removeDownloading(String aItemId) {
		TaskInfo _delTaskInfo = null;
		// Removes only the first entry with a matching id.
		for (TaskInfo _taskInfo : taskList) {
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				_delTaskInfo = _taskInfo;
				break;
			}
		}
		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
		}

	}

	/**
	 * @disc : Get the installed task info of the package
	 * @param packageName
	 * @return
	 */
	public TaskInfo getInstalledTaskInfo(String packageName) {
		DbHelper _helper = new DbHelper(this);
		TaskInfo aTaskInfo = _helper.getInstalledTaskInfo(packageName);
		_helper.close();
		return aTaskInfo;
	}

	/**
	 * Set the default download path
	 * 
	 * @param aDefaultPath
	 */
	public void setDefaultStorePath(String aDefaultPath) {
		DownPathUtils.pathUtils.setDefaultStorePath(this, aDefaultPath);
	}

	/**
	 * get the default download path
	 * 
	 * @return
	 */
	public String getDefaultStorePath() {
		// Creates the folder if needed and falls back to FileUtil.getSavePath() when it cannot be
		// written; the fallback path is not checked further.
		String _storePath = DownPathUtils.pathUtils.getDefaultStorePath(this);
		File _tFile = new File(_storePath);
		_tFile.mkdirs();
		if (!_tFile.canWrite()) {
			_storePath = FileUtil.getSavePath();
		}
		return _storePath;
	}

	/**
	 * Set the default allowed number of simultaneous download tasks
	 * 
	 * @param aMaxTaskCnt
	 */
	public void setDefaultMaxTaskCnt(int aMaxTaskCnt) {
		DownPathUtils.pathUtils.setDefaultMaxTaskCnt(this, aMaxTaskCnt);
	}

	/**
	 * get the default number of simultaneous download tasks
	 * 
	 * @return
	 */
	public int getDefaultMaxTaskCnt() {

		return DownPathUtils.pathUtils.getDefaultMaxTaskCnt(this);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	/**
	 * Sends a begin statistic for the item through NetDataEngine with this service as callback;
	 * encoding failures are only printed.
	 */
	private void requestDownloadBegin(TaskInfo aTaskInfo) {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		DownloadBeginRequest aDownloadBeginRequest = new DownloadBeginRequest(mDataCollection);
		aDownloadBeginRequest.mItemId = aTaskInfo.getItemId();
		aDownloadBeginRequest.setmUrl("http://app.provider.example:8297/app4/service/android");
		mDataEngine.setmRequest(aDownloadBeginRequest);
		DownloadBeginResponse _response = new DownloadBeginResponse(mDataCollection);
		mDataEngine.setmResponse(_response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as requestDownloadBegin, with the end request and response types.
	 */
	private void requestDownloadEnd(TaskInfo aTaskInfo) {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		DownloadEndRequest aDownloadEndRequest = new DownloadEndRequest(mDataCollection);
		aDownloadEndRequest.mItemId = aTaskInfo.getItemId();
		aDownloadEndRequest.setmUrl("http://app.provider.example:8297/app4/service/android");
		mDataEngine.setmRequest(aDownloadEndRequest);
		DownloadEndResponse _response = new DownloadEndResponse(mDataCollection);
		mDataEngine.setmResponse(_response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPacketProcess(TaskStatus aTaskStatus, DownPacketProcess aStepProcess) {
		doDownPackageCallback(aTaskStatus, aStepProcess);
	}

	/**
	 * Success is treated like a finished DECOMPRESS or BASPATCH step and stored as status 4.
	 */
	@Override
	public void doPacketSuccess(TaskStatus aTaskStatus) {
		doDownPacketUpdate(aTaskStatus, 4);
	}

	@Override
	public void doPacketFail(TaskStatus aTaskStatus, DownPacketProcess aError) {
		doDownPackageCallback(aTaskStatus, aError);
	}

	private void doDownPackageCallback(TaskStatus aTaskStatus, DownPacketProcess aStepProcess) {
		// DECOMPRESS and BASPATCH map to 4, so the task leaves the in-progress list.
		// DECOMPRESS_ERROR maps to -4 and BASPATCH_ERROR to -2, and any other step is ignored.
		switch (aStepProcess) {
		case DECOMPRESS:
		case BASPATCH:
			doDownPacketUpdate(aTaskStatus, 4);
			break;
		case DECOMPRESS_ERROR:
			doDownPacketUpdate(aTaskStatus, -4);
			break;
		case BASPATCH_ERROR:
			doDownPacketUpdate(aTaskStatus, -2);
			break;
		default:
			break;
		}
	}

	/**
	 * The database is written first, then the in-memory list, then the observers, so with status 4
	 * the item is already off the list when observers hear of it; the same object is returned.
	 */
	private TaskStatus doDownPacketUpdate(TaskStatus aTaskStatus, int aErrorStatus) {
		aTaskStatus.setErrorStatus(aErrorStatus);
		updataDatabase(aTaskStatus); // update DownList
		doDownloadedUpdate(aTaskStatus); // update DownloadingList
		updateProgress(aTaskStatus);
		return aTaskStatus;
	}
}
