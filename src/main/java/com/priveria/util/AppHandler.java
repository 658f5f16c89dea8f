/*
 * Reads installed packages from the PackageManager, turns them into AppInfo or InstalledResource
 * records, and starts the system uninstall screen. A single lazily created instance keeps the
 * context from App.getContext() in a static field. getData stores the callback in mCallBack and
 * queues the instance itself on the ThreadPoolUtil pool. run then builds the list with
 * getInstalledApps and passes it to that callback from the thread the pool runs it on.
 * getPackageInfo builds the same kind of AppInfo for one package, while getInstalledResource runs
 * directly on the caller's thread.
 */
package com.priveria.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.RemoteException;

import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppUtil;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.tools.sofetwaremanager.sort.ResourcesNameUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取已安装程序列表
 * 
 */
public class AppHandler implements Runnable {

	/** 当前 Class 的唯一实例 */
	private static AppHandler instance = null;

	private static Context mContext = null;

	private DataCallBack mCallBack = null;

	private AppHandler() {
		super();
		mContext = App.getContext();
	}

	/**
	 * 获取当前单例
	 * 
	 * @return 当前 Class 的实例
	 */
	public static AppHandler getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new AppHandler();
		}
		return instance;
	}

	/**
	 * 获取已安装的应用数据
	 * 
	 * @param callBack
	 *            回调
	 */
	public void getData(DataCallBack callBack) {
		mCallBack = callBack;
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void run() {
		// mCallBack is read only when the task runs, so each queued run uses whichever callback
		// was stored last.
		mCallBack.callBack(getInstalledApps());
	}

	/**
	 * 获取手机已安装的程序列表
	 * 
	 * @return ArrayList<AppInfo> 已安装的应用列表
	 */
	private ArrayList<AppInfo> getInstalledApps() {

		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		PackageManager packageManager = mContext.getPackageManager();

		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		for (PackageInfo packageInfo : packageInfos) {// 遍历所有应用程序
			boolean flag = false;// 用来判断是否为用户程序,默认不是用户
			// A package is kept when it is an updated system app or not a system app at all;
			// system apps that were never updated are skipped.
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// 用户程序
			if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				// 只有补充系统程序时才显示
				flag = true;
			} else if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				// 既不是系统程序又非补充系统程序的情况
				flag = true;
			}

			// 判断加入列表
			if (flag) {
				AppInfo appInfo = new AppInfo();

				// 程序名
				appInfo.appName = applicationInfo.loadLabel(packageManager)
						.toString();
				// 包名
				appInfo.packageName = packageInfo.packageName;
				// 取名字并追加排序
				appInfo.target = ResourcesNameUtil.getSortKey(appInfo.appName);
				// 云端排序使用
				if (packageInfo.versionName == null) {
					// The version is "code/name": versionCode 12 with versionName "2.1" gives
					// "12/2.1", and a missing name gives "12/1.0".
					appInfo.version = packageInfo.versionCode + "/1.0";
				} else {
					appInfo.version = packageInfo.versionCode + "/"
							+ packageInfo.versionName;
				}

				// 本地安装排序使用
				appInfo.sort_time = new File(applicationInfo.sourceDir)
						.lastModified();
				// The size is the byte length of the public APK file, and appSize and updateSize
				// are both formatted from that same value; sort_time is the source file's
				// last-modified time.
				appInfo.sort_size = new File(applicationInfo.publicSourceDir)
						.length();
				// 应用大小
				appInfo.appSize = AppUtil.formatFileSize(appInfo.sort_size);
				// 更新大小
				appInfo.updateSize = AppUtil
						.formatFileSize((appInfo.sort_size));

				appInfos.add(appInfo);
			}
		}
		return appInfos;
	}

	/************** 获取应用安装信息 **************/

	/**
	 * 获取手机已安装的非系统程序列表
	 * 
	 * @return ArrayList<InstalledResource> 已安装的应用列表
	 */
	public ArrayList<InstalledResource> getInstalledResource() {
		ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
		PackageManager packageManager = mContext.getPackageManager();

		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		// Unlike getInstalledApps, only packages without FLAG_SYSTEM are kept, so updated system
		// apps are left out here.
		for (PackageInfo packageInfo : packageInfos) {
			// 是否为系统应用程序
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				InstalledResource installedResource = new InstalledResource();
				// 程序名
				installedResource.name = packageInfo.applicationInfo.loadLabel(
						packageManager).toString();
				// 包名
				installedResource.packageName = packageInfo.packageName;
				if (packageInfo.versionName == null) {
					installedResource.version = packageInfo.versionCode + "/1.0";
				} else {
					installedResource.version = packageInfo.versionCode + "/"
							+ packageInfo.versionName;
				}

				// Every record gets the ".apk" suffix, whatever the package.
				installedResource.suffix = ".apk";

				installedResourceList.add(installedResource);
			}
		}
		return installedResourceList;
	}

	/** 设置应用大小 */
	protected void setPackageSize(PackageManager pm, final AppInfo appInfo) {
		// 尝试设置应用大小
		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, appInfo.packageName,
					new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats pStats,
								boolean succeeded) throws RemoteException {
							appInfo.appSize = AppUtil
									.formatFileSize(pStats.codeSize);
						}
					});
		} catch (Exception e) {
		}
	}

	/****************** 安装完成对数据的操作 **********************/

	public AppInfo getPackageInfo(String packageName) {
		PackageManager packageManager = mContext.getPackageManager();

		// Stays null when the package is not installed, because the NameNotFoundException is
		// caught and only printed, so callers must check for null.
		AppInfo appInfo = null;

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			// 初始化数据
			appInfo = new AppInfo();

			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// 程序名
			appInfo.appName = applicationInfo.loadLabel(packageManager)
					.toString();
			// 包名
			appInfo.packageName = packageInfo.packageName;
			// 取名字并追加排序
			appInfo.target = ResourcesNameUtil.getSortKey(appInfo.appName);
			// 云端排序使用
			if (packageInfo.versionName == null) {
				appInfo.version = packageInfo.versionCode + "/1.0";
			} else {
				appInfo.version = packageInfo.versionCode + "/"
						+ packageInfo.versionName;
			}

			// 本地安装排序使用
			appInfo.sort_time = new File(applicationInfo.sourceDir)
					.lastModified();
			appInfo.sort_size = new File(applicationInfo.publicSourceDir)
					.length();
			// 应用大小
			appInfo.appSize = AppUtil.formatFileSize(appInfo.sort_size);

			appInfo.updateSize = AppUtil.formatFileSize((appInfo.sort_size));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	/******************* 卸载 ******************************/

	public void uninstall(String packageName) {
		try {
			// Targets the package installer's uninstall activity directly. If starting it throws
			// for any reason, for example when that component is absent, the generic DELETE intent
			// in unloadInstalledBySystem is used instead.
			ComponentName componentName = new ComponentName(
					"com.android.packageinstaller",
					"com.android.packageinstaller.UninstallerActivity");
			Uri uri = Uri.fromParts("package", packageName, null);
			Intent intent = new Intent("android.intent.action.DELETE", uri);
			// Required when the context starting the activity is not an Activity; the stored
			// context comes from App.getContext().
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(componentName);
			mContext.startActivity(intent);
		} catch (Exception e) {

			unloadInstalledBySystem(packageName);

			e.printStackTrace();
		}
	}

	public void unloadInstalledBySystem(String packageName) {
		try {

			// No component is named, so the system picks the uninstaller; any failure is only
			// printed.
			Uri uri = Uri.fromParts("package", packageName, null);
			Intent intent = new Intent("android.intent.action.DELETE", uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
