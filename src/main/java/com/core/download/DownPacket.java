/*
 * Finishes a downloaded package before install: it either merges an incremental patch against the
 * installed app's old apk, or unpacks a split game-data archive into an apk. doInstallNotify picks
 * the path and stores the task status and task info in fields that the other methods read, so it
 * must run before them, doBaspatchFile included. On success the intermediate files are deleted,
 * the stored file name is pointed at the new file, and doPacketSuccess is called. On failure
 * doPacketFail receives BASPATCH_ERROR or DECOMPRESS_ERROR.
 */
package com.core.download;

import android.content.Context;

import com.core.baspatch.BaspatchNative;
import com.core.baspatch.BaspatchUtil;
import com.core.gamedata.GameDataEngine;
import com.core.process.DownPacketProcess;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.file.FileUtil;

public class DownPacket {
	
	
	private DownloadService mDownloadService;
	private Context mContext;
	private TaskInfo mTaskInfo;
	private TaskStatus mTaskStatus;
	
	private DownPacketCallback aDownPacketCallback;
	
	public DownPacket(Context aContext, 
			DownloadService aDownloadService,
			DownPacketCallback aDownPacketCallback) {
		mDownloadService = aDownloadService;
		mContext = aContext;
		this.aDownPacketCallback = aDownPacketCallback;
	}
	
	/**
	 * 如有需要就处理增量升级包和分卷解压包
	 * @param aTaskStatus 本地数据
	 */
	public void doInstallNotify(TaskStatus aTaskStatus) { 
		
		mTaskStatus = aTaskStatus;
		
		// If the path matches neither package type, nothing else happens and the callback is never
		// invoked.
		mTaskInfo = mDownloadService.getTaskInfo(aTaskStatus.getItemId());
		
		if (BaspatchNative.isBaspatchType(mTaskInfo.getFullPath())) { //判断是增量包
			
			doBaspatchAction();
			
			
		} else if (GameDataEngine.isGameData(mTaskInfo.getFullPath())) { //判断是否属于分卷解压包
			
			doDelGameDataAction();
			
		}
	}
	
	
	/**
	 * 操作合成增量包
	 */
	private void doBaspatchAction() {
		
		String fileFullPath = mTaskInfo.getFullPath();
		
		BaspatchNative aBaspatchNative = new BaspatchNative(mTaskStatus);
		
		// The old apk is located from the task's package name. A true result takes the failure
		// branch below.
		boolean isBaspatchFail = aBaspatchNative.doBaspatchActionFromUI(mContext, BaspatchUtil.getOldPath(mContext, mTaskInfo.getPkgName()), fileFullPath);
		
		// Derived from the patch path before branching, so it is ready for updateTaskInfo.
		String aBaspatchFilePath = aBaspatchNative.getBaspatchFilePath(fileFullPath);
		
		if (isBaspatchFail) { //合成失败
			aDownPacketCallback.doPacketFail(mTaskStatus,DownPacketProcess.BASPATCH_ERROR);
			
		} else {  //更改配置文件
			FileUtil.delFile(fileFullPath);  //删除 产生的文件
			
			updateTaskInfo(aBaspatchFilePath);
		}
		
	}
	
	
	private void doDelGameDataAction() {
		String fileFullPath = mTaskInfo.getFullPath();
		
		// Returns null on failure, otherwise the path of the extracted apk.
		String apkFilePath = GameDataEngine.doDelGameData(mTaskStatus, fileFullPath);
		
		if (apkFilePath == null) { //解压失败
			aDownPacketCallback.doPacketFail(mTaskStatus,DownPacketProcess.DECOMPRESS_ERROR);
			
		} else {  //更改配置文件
			String aDecompressPath = GameDataEngine.getDecompressPath(fileFullPath);
			
			// The extraction folder goes first, then the downloaded archive itself.
			FileUtil.delFiles(aDecompressPath); //删除 解压文件
			
			FileUtil.delFile(fileFullPath);  //删除 产生的文件
			
			updateTaskInfo(apkFilePath);
			
		}
	}
	
	
	/**
	 * 更新目录名和路径名， 使其指向新的文件
	 * @param aNewFilePath 新文件的路径
	 */
	private void updateTaskInfo(String aNewFilePath) {
		// Keeps the text after the last slash, e.g. "/sdcard/dl/game.apk" gives "game.apk". With
		// no slash, lastIndexOf returns -1 and the whole string is kept.
		String fileName = aNewFilePath.substring(aNewFilePath.lastIndexOf("/") + 1);
		mTaskStatus.setStoreFileName(fileName); 
		
		// Only the file name changes; the record keeps its existing store folder.
		mDownloadService.updateStorePath(mTaskInfo.getItemId(), mTaskInfo.getStoreFolder(), fileName);
		
		aDownPacketCallback.doPacketSuccess(mTaskStatus);
	}
	
	/**
	 * Drops the download record and the old apk for the package, then reports BASPATCH_ERROR. It
	 * depends on mTaskInfo set by doInstallNotify.
	 */
	protected void doBaspatchFile() {
		mDownloadService.delDownloaded(mTaskInfo.getItemId());  
		BaspatchUtil.doRemoveOldApk(mContext, mTaskInfo.getPkgName());
		aDownPacketCallback.doPacketFail(mTaskStatus,DownPacketProcess.BASPATCH_ERROR);
	}
	
	
}
