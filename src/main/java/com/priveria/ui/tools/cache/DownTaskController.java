package com.priveria.ui.tools.cache;

import com.priveria.entity.ShowDownTaskInfo;
import com.priveria.entity.info.AppInfo;

import java.util.ArrayList;

public class DownTaskController{

	private DownTask mDownTask  = null;
	private static DownTaskController mController = null;
	
	static{
		mController = new DownTaskController();
	}
	private DownTaskController(){
		mDownTask = DownTask.getDownTask();
	}
	
	public static DownTaskController getController(){
		return mController;
	}
	
	public void addTask(String imageUrl){
		mDownTask.addTask(imageUrl);
	}
	
	/**
	 * Package names are used as cache keys, matching the non-http branch in DownTask; a null list
	 * throws.
	 */
	public void addInstallTaskList(ArrayList<AppInfo> m_apps_list){
		for(AppInfo appInfo :m_apps_list){
			addTask(appInfo.packageName);
		}
	}
	
	/**
	 * Intentionally empty; callers get no work queued.
	 */
	public void addHasDownloadTaskList(ArrayList<ShowDownTaskInfo> mDownTaskInfos){
	}
}
