/*
 * Lists third-party packages whose broadcast receivers answer five system actions and switches
 * those receivers through root pm commands. getBootNum and getBootList each clear their maps, then
 * query receivers per action and merge them by package name into BootApkInfo entries. getBootList
 * sorts components into enabled and disabled maps and builds one BootList from each.
 * doKillorResume turns an entry's class names into pm commands and runs each as root.
 */
package com.core.accelerate.bootManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.core.os.Shell;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 负责广播拦截的管理 重启会保存 关闭拦截是使用
 * 
 */
public class BootManager
{
	public static final String TAG = "BootManager";

	/**
	 * Built from the first context passed to create; later contexts are ignored.
	 */
	private static BootManager mInstance = null;

	private PackageManager mPm;

	private Context mContext;

	private HashMap<String, BootApkInfo> mDisableCount = new HashMap<String, BootApkInfo>();
	private HashMap<String, BootApkInfo> mEnableCount = new HashMap<String, BootApkInfo>();

	/**
	 * Package name to entry for getBootNum only; cleared at the start of each call so counts do
	 * not pile up.
	 */
	private HashMap<String, BootApkInfo> mCount = new HashMap<String, BootApkInfo>();
	
	private BootManager(Context aContext)
	{
		mContext = aContext;
		createPm();
	}

	public static BootManager create(Context aContext)
	{
		if (mInstance == null)
		{
			mInstance = new BootManager(aContext);
		}
		return mInstance;
	}

	/**
	 * Counts packages, not receivers: a package with receivers for several of the five actions
	 * counts once. Throws if getApplicationInfo cannot find a package.
	 */
	public int getBootNum() throws Exception
	{
		mCount.clear();
		
		getEnableFilterData(Intent.ACTION_BOOT_COMPLETED);
		getEnableFilterData(ConnectivityManager.CONNECTIVITY_ACTION);
		getEnableFilterData(Intent.ACTION_POWER_CONNECTED);
		getEnableFilterData(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		getEnableFilterData(Intent.ACTION_USER_PRESENT);
		
		
		return mCount.size();
	}
	
	/***
	 * 获取允许启动和禁用的列表
	 * @return BootList 
	 * @throws Exception
	 */
	public ArrayList<BootList> getBootList() throws Exception
	{
		
		mDisableCount.clear();
		mEnableCount.clear();
		
		doFilterData(Intent.ACTION_BOOT_COMPLETED);
		doFilterData(ConnectivityManager.CONNECTIVITY_ACTION);
		doFilterData(Intent.ACTION_POWER_CONNECTED);
		doFilterData(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		doFilterData(Intent.ACTION_USER_PRESENT);
		
		BootList aEnableList = getListFromHash(mEnableCount);
		aEnableList.type = BootList.BootType.TYPE_ENABLE;
		ArrayList<BootList> aDatas = new ArrayList<BootList>();
		aDatas.add(aEnableList);
		
		//去除重复的
		for(BootApkInfo aApkInfo:aEnableList.mDatas){
			// A package with both allowed and denied receivers is dropped from the deny list, so
			// it appears only under allowed.
			if(mDisableCount.get(aApkInfo.mPackageName)!=null){
				mDisableCount.remove(aApkInfo.mPackageName);
			}
		}
		
		BootList aDisableList = getListFromHash(mDisableCount);
		aDisableList.type = BootList.BootType.TYPE_DISABLE;
		aDatas.add(aDisableList);
		
		return aDatas;
	}
	
	private void getEnableFilterData(String action) throws Exception{
		
		Intent intent = new Intent(action);
		
		// 获取拦截信息
		List<ResolveInfo> resolveInfoList = mPm.queryBroadcastReceivers(intent,
				PackageManager.GET_DISABLED_COMPONENTS);
		for (ResolveInfo aResolveInfo : resolveInfoList)
		{
			ComponentName mComponentName = new ComponentName(aResolveInfo.activityInfo.packageName, aResolveInfo.activityInfo.name);
			BootApkInfo aBootApkInfo = new BootApkInfo(aResolveInfo,action);
			
			// Skips this app's own receivers, components in any state other than enabled or
			// default, and system packages.
			if(aResolveInfo.activityInfo.packageName.equals(mContext.getPackageName()))
			{
			}
			else if (!(mPm.getComponentEnabledSetting(mComponentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || mPm
					.getComponentEnabledSetting(mComponentName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT))
			{
			}
			else if(AppListLoader.isSystemPackage(mPm.getApplicationInfo(aResolveInfo.activityInfo.packageName, 0)))
			{
			}
			else
			{
				// For a package seen before, the new entry is discarded and the existing one gains
				// the class and action, so the same action can be listed twice for one package.
				if (mCount.get(aResolveInfo.activityInfo.packageName) == null)
				{
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
				}
				else
				{
					aBootApkInfo = mCount.get(aResolveInfo.activityInfo.packageName);
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
					aBootApkInfo.addAction(action);
				}
				mCount.put(aResolveInfo.activityInfo.packageName, aBootApkInfo);
			}
		}
	}

	/**
	 * Same merge as getEnableFilterData, except that explicitly disabled components are checked
	 * first and stored in the deny map, even for system packages.
	 */
	private void doFilterData(String action) throws Exception
	{
		Intent intent = new Intent(action);

		// 获取拦截信息
		List<ResolveInfo> resolveInfoList = mPm.queryBroadcastReceivers(intent,
				PackageManager.GET_DISABLED_COMPONENTS);
		for (ResolveInfo aResolveInfo : resolveInfoList)
		{
			
			ComponentName mComponentName = new ComponentName(aResolveInfo.activityInfo.packageName, aResolveInfo.activityInfo.name);
			BootApkInfo aBootApkInfo = new BootApkInfo(aResolveInfo,action);
			
			if(aResolveInfo.activityInfo.packageName.equals(mContext.getPackageName()))
			{
			}
			else if (mPm.getComponentEnabledSetting(mComponentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
			{
				if (mDisableCount.get(aResolveInfo.activityInfo.packageName) == null)
				{
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
				}
				else
				{
					aBootApkInfo = mDisableCount.get(aResolveInfo.activityInfo.packageName);
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
					aBootApkInfo.addAction(action);
				}
				mDisableCount.put(aResolveInfo.activityInfo.packageName, aBootApkInfo);
			}
			else if (!(mPm.getComponentEnabledSetting(mComponentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || mPm
					.getComponentEnabledSetting(mComponentName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT))
			{
			}
			else if(AppListLoader.isSystemPackage(mPm.getApplicationInfo(aResolveInfo.activityInfo.packageName, 0)))
			{
			}
			else
			{
				if (mEnableCount.get(aResolveInfo.activityInfo.packageName) == null)
				{
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
				}
				else
				{
					aBootApkInfo = mEnableCount.get(aResolveInfo.activityInfo.packageName);
					aBootApkInfo.mClassName.add(aResolveInfo.activityInfo.name);
					aBootApkInfo.addAction(action);
				}
				mEnableCount.put(aResolveInfo.activityInfo.packageName, aBootApkInfo);
			}
		}
	}

	private BootList getListFromHash(HashMap<String ,BootApkInfo> aHash)
	{
		BootList aBootList = new BootList();
		BootApkInfo aBootApkInfo;
		// Loads label and icon for each entry; HashMap iteration gives no fixed order to the list.
		Iterator<Map.Entry<String, BootApkInfo>> iter = aHash.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String,BootApkInfo> entry = iter.next();
			aBootApkInfo = entry.getValue();
			aBootApkInfo.initApkInfo(mPm);
			aBootList.create(aBootApkInfo);
		}
		return aBootList;
	}

	private boolean test(String aPm,String className){
		int result = Shell.runShellCommandsAsRoot("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
	    // Returns true only when both the remount and the enable command exit with 0.
	    return result == 0 && Shell.runShellCommandsAsRoot("pm enable "+aPm+"/"+className) == 0;
	}
	
	/***
	 * 启动或者禁止 广播的方法<br>
	 * @param aBoot
	 * @param is2Disable    false禁止，true恢复
	 * @return
	 */
	public static boolean doKillorResume(BootApkInfo aBoot,boolean is2Disable){
		// Stops at the first failing class name; commands that already ran stay applied.
		for(String aClassName:aBoot.mClassName){
			if(!doShell(getShellStr(aBoot.mPackageName, aClassName, is2Disable))){
				return false;
			}
		}
		return true;
	}
	
	// 生成启用或禁用组件的 pm 命令
    public static String getShellStr(String mPm ,String className,boolean is2Disable) {
		StringBuffer sb = new StringBuffer();
		if(!is2Disable){
			sb.append("pm disable ");
		}else{
			sb.append("pm enable ");
		}
		
		sb.append(mPm);
		sb.append('/');
		// The dollar sign of an inner class is escaped so the shell does not read it as a
		// variable.
		sb.append(className.replace("$", "\\$"));
		return sb.toString();
	}
    
    /***
     * 执行操作<br>
     * @param shell
     * @return
     */
    public static boolean doShell(String shell){
    	// Remounts /system read-write before every command. The command runs whatever the remount
    	// returns, and the result reflects only the command.
    	Shell.runShellCommandsAsRoot("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
	    return Shell.runShellCommandsAsRoot(shell) == 0;
    }
	
    private void createPm()
	{
		mPm = mContext.getPackageManager();
	}
}
