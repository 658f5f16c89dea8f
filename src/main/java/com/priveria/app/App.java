/*
 * Application singleton that sets up app-wide services at startup and holds shared state that
 * other code reads through getContext() and static fields. onCreate stores the instance, creates
 * the installed-app loader, the update-settings database and the account preferences, starts and
 * binds the download service, and starts push. When the binding arrives, this object is registered
 * as the service's observer, so process() gets task updates and posts some of them to a
 * main-thread Handler that opens the install prompt. The pending-update list is set from outside
 * and pruned against installed packages each time it is read.
 */
package com.priveria.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melvirex.PushEngine;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.priveria.db.AppUpdateSettingDB;
import com.priveria.entity.CurrentUser;
import com.priveria.entity.Resource;
import com.priveria.prompt.ResourceUpdatePrompt;
import com.priveria.ui.message.MessageDataLoder;
import com.priveria.ui.tools.fileManager.fileCore.ScanTypeEngine;
import com.priveria.ui.tools.sofetwaremanager.upgrade.info.VersionBugUtil;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;
import java.util.List;

public class App extends Application implements ServiceConnection,
		DownloadNotify {

	/**
	 * Set before anything else in onCreate so that helpers calling getContext() during the rest of
	 * startup get a non-null application.
	 */
	private static App instance;
	private AppUpdateSettingDB mIngoreDb;
	protected PreferencesUtil mPreferUtil;
	public AppListLoader iAppListLoader;    //软件列表信息
	public ScanTypeEngine mScanTypeEngine;
	public MessageDataLoder mMessageDataLoder;
	public static CurrentUser mCurrentUserInfo = null;  //登录用户的个人信息
	public DownloadService mDownloadService = null;  
	/**
	 * True from doBindService until doUnbindService, so unbindService runs only after a bind was
	 * requested.
	 */
	private boolean isBinder = false;
	public boolean mShowToast = true;
	public static int mAppUpdateTips = 0;
	public static int mBDStartCount = 0;
	/**
	 * Id of the thread that ran onCreate, recorded once at startup.
	 */
	public long mMainThreadId = 0;
	/**
	 * Seconds since the epoch, computed once when the class loads, so the value stays the same for
	 * the whole process.
	 */
	public static long session_id = System.currentTimeMillis() /1000;

	private ArrayList<Resource> mToUpdateAppList = null;  //可更新的资源
	private TaskInfo mUpdateTaskInfo = null;      //更新资源任务
  	
	@Override
	public void onCreate() {
		instance = this;
		
		super.onCreate();
		mMainThreadId = Thread.currentThread().getId();
		mCurrentUserInfo = new CurrentUser();
		iAppListLoader = new AppListLoader(this);
		mIngoreDb = new AppUpdateSettingDB(this);
		mPreferUtil = new PreferencesUtil(this,
				AppParams.SHAREDPREFERENCES_ACCOUNT);
		doBindService();  //绑定下载服务
		mMessageDataLoder = new MessageDataLoder(this);
		PushEngine.startHpPushService(App.this);  //启动后台推送服务
	}
    
	//取得可升级软件的提示信息
	public String getUpgradInfo(){
		// Reads the list field as it stands, without the pruning done by getToUpdateAppList. Two
		// or more entries give the first name, the suffix text and the count (for 3 resources:
		// name, suffix, 3). One entry gives the name plus the single-update text. Null or empty
		// gives the no-update text.
		StringBuffer sb = new StringBuffer();
		if(mToUpdateAppList != null && mToUpdateAppList.size() > 0){
			sb.append(mToUpdateAppList.get(0).name);
			if(mToUpdateAppList.size() > 1){
				sb.append("等");
				sb.append(mToUpdateAppList.size());
				sb.append("款软件可升级");
			}else{
				sb.append("可升级");
			}
		}else{
			sb.append("没有可升级的软件");
		}
		return sb.toString();
		
	}
	
	//检查一下已安装的应用软件是否需要更新
	public void checkInstalledUpdate() {
		new Thread(new Runnable() {
			public void run() {
				// Replaces the shared engine each time the check runs.
				mScanTypeEngine = new ScanTypeEngine();
			
				/** 安装时自动检查更新开关 */
				PreferencesUtil mPreferUtil = new PreferencesUtil( App.this, AppParams.SHAREDPREFERENCES_SETTING);
				// A missing key reads as true, so the prompt runs unless the switch has been
				// stored as off.
				boolean isOpen = mPreferUtil.getBoolean("com.priveria.set.install.update", true);
				if (isOpen)
					ResourceUpdatePrompt.getInstance( App.getContext()).resourceUpdatePrompt();

			}
		}).start();
	}

	@Override
	public void onTerminate() {

		doUnbindService();
		mIngoreDb.closedb();
		iAppListLoader = null;
		mIngoreDb = null;
	}

	public static App getContext() {
		return instance;
	}
	
	public AppUpdateSettingDB getIngoreDb() {
		return mIngoreDb;
	}

	/****************************************************************/
	// 用来记录的启动的次数的
	public void refreshStartData() {
		// The static field keeps the count read before this start, while the stored value becomes
		// that count plus one.
		mBDStartCount = mPreferUtil.getInt(
				"com.priveria.show.start.times");
		mPreferUtil.putInt("com.priveria.show.start.times",
				mBDStartCount + 1);

	}
        
    /*
     * 功能描述：获取可更新的app列表
    */
	public ArrayList<Resource> getToUpdateAppList() {
		// Created lazily so callers always get a non-null list.
		if (mToUpdateAppList == null) {
			mToUpdateAppList = new ArrayList<Resource>();
		}
		// 把需要更新但是已经被删除的app过滤掉。
		for (int i = 0; i < mToUpdateAppList.size(); i++) {
			Resource _updateApp = mToUpdateAppList.get(i);
			AppListLoader.AppEntry _app = App.getContext().getAppInfo(
					_updateApp.packageName);
			// 如果该app已不在安装列表中
			if (_app == null) {
				mToUpdateAppList.remove(i);
				i--;
			}
			// 如果版本名或者版本号不存在
			else if (_app.getmVersionCode() == 0
					|| _app.getmVersionName() == null) {
				mToUpdateAppList.remove(i);
				i--;
			} else {

				// Example: an installed code of 12 against an offered version that parses to 12
				// removes the entry, while an installed code of 11 keeps it.
				int _newVersionCode = VersionBugUtil
						.getVersionCode(_updateApp.version);
				// 如果当前安装了的app的版本大于或等于需要更新的app的版本
				if (_app.getmVersionCode() >= _newVersionCode) {
					mToUpdateAppList.remove(i);
					i--;
				}
			}
		}
		return mToUpdateAppList;
	}
        
	/*
     * 功能描述：设置可更新的应用资源
    */
	public void setToUpdateAppList(ArrayList<Resource> mToUpdateAppList) {
		// Keeps the caller's list object itself, so later pruning in getToUpdateAppList also
		// changes the caller's list.
		this.mToUpdateAppList = mToUpdateAppList;
	}

	// 显示的更新版本
	public static String getVersionName() {
		// Asks PackageManager for this app's own package; flags 0 request no extra data beyond the
		// basic info.
		PackageManager packageManager =   App.getContext().getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(  App.getContext()
					.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}
  
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only a DownloadService binder is unwrapped; the service then gets this object as its
		// observer, which is what routes task updates into process().
		if (service instanceof DownloadService.DlServiceBinder) {
			mDownloadService = ((DownloadService.DlServiceBinder) service).getService();
			mDownloadService.setAppObserver(this);
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// The observer is cleared before the reference is dropped, so the service stops calling
		// back into this object.
		if (mDownloadService != null) {
			mDownloadService.setAppObserver(null);
		}
		mDownloadService = null;
	}

	public DownloadService getDownloadService() {
		return mDownloadService;

	}

	private void doBindService() {
		// startService before bindService keeps the service running as a started service even
		// after unbinding, and BIND_AUTO_CREATE creates it if it is not running yet.
		Intent _lIntent = new Intent(this, DownloadService.class);
		startService(_lIntent);
		Intent _intent = new Intent(this, DownloadService.class);
		bindService(_intent, this, BIND_AUTO_CREATE);
		isBinder = true;
	}

	private void doUnbindService() {
		if (isBinder) {
			unbindService(this);
			isBinder = false;
		}
	}

	/**
	 * This and the other list getters delegate to iAppListLoader.
	 */
	public List<AppListLoader.AppEntry> getSysInstallList() {

		return iAppListLoader.getSysInstallList();

	}

	@Override
	public void process(TaskStatus taskStatus) {
		if (taskStatus != null) {
			// mDownloadService is assigned just before this object is registered as observer, so
			// it is set when the service calls back here.
			TaskInfo _taskInfo = mDownloadService
					.getTaskInfo(taskStatus.getItemId());
			if (_taskInfo == null)
				return;
			// 下载完成后提示安装
			if (_taskInfo.getUiStatus() == 4) {
				Message msg = new Message();
				msg.obj = _taskInfo;
				msg.what = 30;
				mHandler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Built with the no-argument constructor during field initialisation, so it uses the Looper of
	 * the thread that constructs App; every code other than 30 is ignored.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message mg) {
            switch (mg.what) {
            case 30:
            	doInstallNotify(mg);
                break;
            default:
                break;
            }
        }

    };

    //弹出安装应用提示界面
	private void doInstallNotify(Message msg) {
		TaskInfo taskInfo = (TaskInfo) msg.obj;
		String aPath = taskInfo.getFullPath();
		// A null or whitespace-only package name skips the prompt; otherwise the task's full file
		// path is passed along with it.
		if (taskInfo.getPkgName() != null
				&& taskInfo.getPkgName().trim().length() > 0
				) {
			SoftHandler.install(instance, taskInfo.getPkgName(), aPath);
		}
	}


	public List<AppListLoader.AppEntry> getInstallList() {

		return iAppListLoader.getInstallList();
	}

	public List<AppListLoader.AppEntry> getUserInstallList() {

		return iAppListLoader.getUserInstallList();

	}

	public List<AppListLoader.AppEntry> getMoveableList() {

		return iAppListLoader.getMoveableList();
		
	}

	/**
	 * getToUpdateAppList treats a null result here as an uninstalled package.
	 */
	public AppListLoader.AppEntry getAppInfo(String aPkgName) {
		return iAppListLoader.getAppInfo(aPkgName);
	}


}
