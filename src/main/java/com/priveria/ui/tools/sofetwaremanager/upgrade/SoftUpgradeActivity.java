/*
 * Shows the apps that have newer versions in two sections, one to upgrade and one the user chose
 * to ignore, and lets the user download, ignore or restore them. Each resume posts message 24,
 * which builds rows on a pool thread from the application's to-update list, installed package data
 * and download tasks, then posts 25 so doloadData splits those rows against the ignore database on
 * the handler's thread. Every move between the two lists writes the ignore database and ends in
 * setList, which rebuilds both adapters and the section headers. Download progress arrives through
 * process, which is registered as the download observer in onResume.
 */
package com.priveria.ui.tools.sofetwaremanager.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.db.UpdateAppInfo;
import com.priveria.entity.Resource;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.cache.HandlerUpdateUI;
import com.priveria.ui.tools.sofetwaremanager.upgrade.adapter.SoftIgnoreAdapter;
import com.priveria.ui.tools.sofetwaremanager.upgrade.adapter.SoftUpdataIAdapter;
import com.priveria.ui.tools.sofetwaremanager.upgrade.adapter.SoftUpgradeAdapter;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.DownControl;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class SoftUpgradeActivity extends BaseActivity implements
		SoftIgnoreAdapter.UpgradeUpdate, DownloadNotify {

	private ListView list_upgrade;
	private SoftIgnoreAdapter m_ignore_adapter;
	private SoftUpgradeAdapter m_upgrade_adapter;
	private ArrayList<AppInfo> m_upgrade_list = new ArrayList<AppInfo>();
	private ArrayList<AppInfo> m_ignore_list = new ArrayList<AppInfo>();
	private ArrayList<AppInfo> m_newapp_list;
	/**
	 * Snapshot of the ignore database, refreshed by initData and ignoreAll; doloadData matches
	 * rows against it by package name.
	 */
	private ArrayList<UpdateAppInfo> m_ignore_info_list = new ArrayList<UpdateAppInfo>();
	private AppInfo m_AppInfo = null;

	private Button mUpgradeAllBtn;
	private Button ignoreBtn;
	private Button cancelIgnoreBtn;

	private App myAppData;
	/**
	 * Index into m_upgrade_list of the row whose tip is shown, or -1 when none; it is reset
	 * whenever the lists are rebuilt, because old indexes no longer hold.
	 */
	private int mPosition = -1;

	private String upgradeName;
	private String ignoreName;
	/**
	 * Row counts of the two sections, set only in setList; they feed the header text and the click
	 * range in onItemClick.
	 */
	private int upgradeNum = 0;
	private int ignoreNum = 0;
	private SoftUpdataIAdapter mCategoryAdapter = null;

	/**
	 * Open/closed toggle for repeated clicks on the same row, used by isShowTip.
	 */
	private boolean mStatuse = false;
	private boolean isRequestingData;

	private DownloadService mDownloadService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_manager_upgrade);
		initUI();
		myAppData = (App) getApplication();
		DataEngine.getInstance(this).saveUserAction(3038);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The service is fetched once and kept, but the observer is set again on every resume.
		if (mDownloadService == null) {
			mDownloadService = ((App)getApplication()).getDownloadService();
		}
		mDownloadService.setObserver(this); // 注册downNotify
		// Reloads both lists each time the screen returns to the front, so downloads or installs
		// made elsewhere are shown.
		mHandler.sendEmptyMessage(24);
	}

	@Override
	public void initUI() {
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setCenterText(R.string.priveria_tools_soft_update_title);
		
		
		upgradeName = getString(R.string.fl_upgrade_list_name);
		ignoreName = getString(R.string.fl_ignore_list_name);
		list_upgrade = (ListView) findViewById(R.id.list_upgrade);
		list_upgrade.setOnItemClickListener(this);
		cancelIgnoreBtn = (Button) findViewById(R.id.upgrade_tips_all);
		ignoreBtn = (Button) findViewById(R.id.ignore_all);
		mUpgradeAllBtn = (Button) findViewById(R.id.upgrade_all);
		setActionBtn();
		// initUI runs before myAppData is assigned in onCreate, so nothing reached from here may
		// use myAppData.
		initLoading();
	}

	/**
	 * Upgrade-all and ignore-all need at least one upgrade row; cancel-ignore needs at least one
	 * ignored row.
	 */
	public void setActionBtn() {
		if (m_upgrade_list.isEmpty()) {
			mUpgradeAllBtn.setEnabled(false);
			ignoreBtn.setEnabled(false);
		} else {
			mUpgradeAllBtn.setEnabled(true);
			ignoreBtn.setEnabled(true);
		}

		if (m_ignore_list.isEmpty()) {
			cancelIgnoreBtn.setEnabled(false);
		} else {
			cancelIgnoreBtn.setEnabled(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// Only positions 1 through upgradeNum are handled, each shifted down by one to index
			// the upgrade list; with upgradeNum 3, position 3 selects index 2, while position 0
			// (the first header) and position 4 or more do nothing.
			if ((upgradeNum + 1) > position && position != 0)
				isShowTip(position - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isShowTip(int position) {
		try {
			// Clicking a new row hides the previous row's tip and shows the new one; clicking the
			// same row again flips mStatuse, so the second click hides the tip and the third shows
			// it again.
			if (mPosition != position) {
				if (mPosition != -1) {
					m_upgrade_list.get(mPosition).isShow = false;
				}
				m_upgrade_list.get(position).isShow = true;
				mPosition = position;
				mStatuse = false;
			} else {
				mStatuse = !mStatuse;
				m_upgrade_list.get(position).isShow = !mStatuse ? true : false;
			}
			// The change only touches row flags, so message 23 redraws the existing adapter
			// instead of rebuilding it.
			mHandler.sendEmptyMessage(23);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected boolean isLoadData = true;

	/**
	 * A Handler built with no looper argument runs on the thread that created the activity, so
	 * messages sent from pool threads land back there for UI work.
	 */
	protected final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 24:// 加载数据
				initData();
				break;
			case 25:// 数据加载完成
				doloadData();
				break;
			case 23:
				if (mCategoryAdapter != null)
					mCategoryAdapter.notifyDataSetChanged();
				break;
			case 30:// 安装提示
				doInstallNotify(msg);
				break;
			}
			// Runs after every message so the buttons always follow the current list sizes.
			setActionBtn();
		}
	};

	/**
	 * @Title: initData
	 * @Description: 在后台线程中生成待更新软件列表
	 */
	private void initData() {
		isLoadData = true;
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread and only fills m_newapp_list; nothing touches the views
				// until message 25 hands the rows to doloadData.
				if (m_newapp_list == null) {
					m_newapp_list = new ArrayList<AppInfo>();
				}
				m_newapp_list.clear();
				m_ignore_info_list = myAppData.getIngoreDb().queryAll();
				ArrayList<Resource> _newVersionApps = myAppData.getToUpdateAppList();
				for (Resource _newApp : _newVersionApps) {
					AppListLoader.AppEntry _appEntry = myAppData.getAppInfo(_newApp.packageName);
					AppInfo _appInfo = new AppInfo();
					_appInfo.appName = _newApp.name;
					// Size and installed version come from the installed package entry; when no
					// entry is found these fields stay at their defaults.
					if (_appEntry != null) {
						_appInfo.appSize = _appEntry.getPkgSize();
						_appInfo.version = _appEntry.getmVersionCode() + "/"
								+ _appEntry.getmVersionName();
					} else {
						if (myAppData.getAppInfo(_newApp.packageName) != null) {
							_appInfo.appSize = myAppData.getAppInfo(_newApp.packageName).getPkgSize();
							_appInfo.version = myAppData.getAppInfo(_newApp.packageName).getmVersionCode()
									+ "/" + myAppData.getAppInfo(_newApp.packageName).getmVersionName();
						}
					}
					_appInfo.updateSize = _newApp.size;
					_appInfo.packageName = _newApp.packageName;
					_appInfo.newVersion = _newApp.version;
					_appInfo.itemId = _newApp.itemId;
					// A download task already known to the service is attached so the row's state
					// reflects a download in progress or already done.
					TaskInfo aTaskInfo = mDownloadService.getTaskInfo(_appInfo.itemId);
					if (aTaskInfo != null) {
						_appInfo.taskInfo = aTaskInfo;
					}
					// The state is computed after taskInfo is attached, because DownControl
					// derives it from that task.
					_appInfo.mResourceState = DownControl.getResourceStatus(
							SoftUpgradeActivity.this, _appInfo.taskInfo, _appInfo);
					_appInfo.mResource = _newApp;
					m_newapp_list.add(_appInfo);
				}
				mHandler.sendEmptyMessage(25);
			}
		});
	}

	private void doInstallNotify(Message msg) {
	}

	private void BaspatchFile(TaskInfo aDownTaskInfo) {
		mDownloadService.delTask(aDownTaskInfo.getItemId());
	}

	private void doBaspatchAction(TaskInfo taskInfo) {

	}

	private void doloadData() {
		isLoadData = false;

		m_ignore_list.clear();
		m_upgrade_list.clear();
		// The rows are rebuilt from scratch, so any old selection index would point at the wrong
		// app.
		mPosition = -1;
        
		// 判断更新列表是否在忽略列表里，如果存在，移到忽略列表
		boolean iscontain;
		for (AppInfo _newApp : m_newapp_list) {
			iscontain = false;
			for (UpdateAppInfo _ingore : m_ignore_info_list) {
				// Names are compared trimmed and lower-cased, so " Com.Foo " in the ignore
				// database matches "com.foo" in the update list.
				iscontain = (_ingore.getmPkgName().trim().toLowerCase()
						.equals(_newApp.packageName.trim().toLowerCase()));
				if (iscontain)
					break;
			}
			if (iscontain)
				m_ignore_list.add(_newApp);
			else
				m_upgrade_list.add(_newApp);
		}

		setList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fl_tip_left:// 忽略更新

			// Ignoring the selected row needs mPosition to point at a valid upgrade row.
			if (!isRequestingData) {
				AppToast.getToast().show(R.string.fl_ignore_toast);
				ignoreUpgrade();
			}
			break;
		case R.id.fl_tip_right:// 不忽略更新
			// Hides the tip of the selected row; like fl_tip_left this needs mPosition to be a
			// valid index.
			m_upgrade_list.get(mPosition).isShow = false;
			setList();
			break;
		case R.id.upgrade_all:// 立即更新
			if (!isRequestingData) {
				upgradeAll();
			}
			break;
		case R.id.ignore_all:// 全部忽略更新
			if (!isRequestingData) {
				if (m_upgrade_list.size() > 0) {
					AppToast.getToast().show(R.string.fl_ignore_all_toast);
					ignoreAll();
				} else {
					AppToast.getToast()
							.show(R.string.fl_upgrade_all_ignore_tocat);
				}
			}
			break;
		case R.id.upgrade_tips_all:// 取消忽略更新
			if (!isRequestingData) {
				if (m_ignore_list.size() > 0) {
					AppToast.getToast().show(R.string.fl_upgrade_all_toast);
					promptUpgradeAll();
				} else {
					AppToast.getToast().show(
							R.string.fl_upgrade_cancel_ignore_tocat);
				}
				// The ignore database is emptied on this click even when the ignored list was
				// already empty.
				myAppData.getIngoreDb().delAll();
			}
			break;
		}
	}

	/**
	 * @Title: upgradeAll
	 * @Description: 一键更新
	 */
	private void upgradeAll() {
		DataEngine.getInstance(this).saveUserAction(3043);
		// Only rows in state 4 or 7 are queued; for state 7 the finished download record is
		// deleted first so the task can be added again, and every other state is skipped by
		// continue.
		for (AppInfo appInfo : m_upgrade_list) {
			// 只有状态 4 和 7 的条目加入下载，其余跳过
			switch (appInfo.mResourceState) {
			case 4:
				break;
			case 7:
				mDownloadService.delDownloaded(appInfo.taskInfo.getItemId());
				break;
			default:
				continue;
			}
			DownControl.addToDownTask(this, mDownloadService, appInfo);
		}
		setActionBtn();
	}

	/**
	 * @Title: promptUpgradeAll
	 * @Description: 取消忽略更新时，清除忽略列表
	 */
	private void promptUpgradeAll() {
		// The in-memory snapshot and the database are both cleared, so a later doloadData leaves
		// every row in the upgrade section.
		m_ignore_info_list.clear();
		myAppData.getIngoreDb().delAll();
		m_upgrade_list.addAll(m_ignore_list);
		m_ignore_list.clear();
		setList();

	}

	/**
	 * @Title: ignoreAll
	 * @Description: 忽略全部软件升级
	 */
	private void ignoreAll() {
		DataEngine.getInstance(this).saveUserAction(3044);
		// Each upgrade row is saved with package, new version and item id, then the snapshot is
		// reread from the database so it matches what doloadData will later compare against.
		for (AppInfo aAppInfo : m_upgrade_list) {
			UpdateAppInfo _ingoreApp = new UpdateAppInfo();
			_ingoreApp.setmPkgName(aAppInfo.packageName);
			_ingoreApp.setmVersion(aAppInfo.newVersion);
			_ingoreApp.setmItemId(aAppInfo.itemId);
			myAppData.getIngoreDb().add(_ingoreApp);
		}
		m_ignore_info_list = myAppData.getIngoreDb().queryAll();
		// The shown tip belongs to a row that is about to leave the upgrade list, so it is hidden
		// and the selection cleared.
		if (mPosition != -1) {
			m_upgrade_list.get(mPosition).isShow = false;
			mPosition = -1;
		}
		m_ignore_list.addAll(m_upgrade_list);
		m_upgrade_list.clear();
		setList();
	}

	/**
	 * @Title: ignoreUpgrade
	 * @Description: 忽略
	 */
	private void ignoreUpgrade() {
		// Uses the row selected through isShowTip; the database record is written before the row
		// moves so a reload keeps it ignored.
		m_AppInfo = m_upgrade_list.get(mPosition);
		// 更新列表移动到忽略列表，并更新数据库
		UpdateAppInfo _ingoreApp = new UpdateAppInfo();
		_ingoreApp.setmPkgName(m_AppInfo.packageName);
		_ingoreApp.setmVersion(m_AppInfo.newVersion);
		_ingoreApp.setmItemId(m_AppInfo.itemId);
		myAppData.getIngoreDb().add(_ingoreApp);
		m_AppInfo.isShow = false;
		m_ignore_list.add(m_AppInfo);
		// Removal goes by index, and mPosition is then reset because later rows have shifted down
		// by one.
		m_upgrade_list.remove(mPosition);
		mPosition = -1;
		setList();
	}

	/**
	 * @Title: promptUpgrade
	 * @Description: 忽略列表中取消忽略
	 */
	private void promptUpgrade(int position) {
		AppToast.getToast().show(R.string.fl_upgrade_toast);
		m_AppInfo = m_ignore_list.get(position);
		// 更新列表更新，并更新数据库
		myAppData.getIngoreDb().delete(m_AppInfo.packageName);
		m_upgrade_list.add(m_AppInfo);
		m_ignore_list.remove(position);
		setList();
	}

	/**
	 * @Title: setList
	 * @Description: 加载更新列表和忽略列表
	 */
	private void setList() {
		// The counts must be set before the adapter is built, because header text and click
		// handling read them.
		upgradeNum = m_upgrade_list.size();
		ignoreNum = m_ignore_list.size();
		// The upgrade count is also published on App and announced through ViewCallBack so other
		// screens can show how many updates remain.
		App.mAppUpdateTips = upgradeNum;

		// Both section adapters and the category adapter are made new on every call instead of
		// being updated.
		m_ignore_adapter = new SoftIgnoreAdapter(this, m_ignore_list);
		m_ignore_adapter.setUpdate(this);
		m_upgrade_adapter = new SoftUpgradeAdapter(this, m_upgrade_list, mDownloadService);
		creatAdapter();
		mCategoryAdapter.addCategory(upgradeName, m_upgrade_adapter);
		mCategoryAdapter.addCategory(ignoreName, m_ignore_adapter);
		list_upgrade.setAdapter(mCategoryAdapter);
		HandlerUpdateUI.setAdapter(mCategoryAdapter);
		ViewCallBack.getInstatnce().updateSoftTips();
		setActionBtn();
		// The empty view appears only when both sections have no rows; otherwise loading ends and
		// the list shows.
		if (upgradeNum == 0 && ignoreNum == 0) {
			mLoadingView.changeEmpty();
		}else{
			mLoadingView.loadOver();
		}
	}

	/**
	 * @Title: creatAdapter
	 * @Description: 生成adapter
	 */
	private void creatAdapter() {
		mCategoryAdapter = new SoftUpdataIAdapter() {
			@Override
			protected View getTitleView(String title, int index,
					View convertView, ViewGroup parent) {
				TextView titleView = null;

				if (convertView == null) {
					titleView = (TextView) SoftUpgradeActivity.this.getLayoutInflater().inflate(
							R.layout.item, null);
				} else {
					titleView = (TextView) convertView;
				}

				// The header text appends the section's count at draw time; with two ignored apps
				// the ignore header reads its name followed by "(2)".
				if (ignoreName.equals(title)) {
					titleView.setText(title + "(" + ignoreNum + ")");
				} else {
					titleView.setText(title + "(" + upgradeNum + ")");
				}

				return titleView;
			}
		};
	}

	@Override
	public void updateView(int position) {
		promptUpgrade(position);
	}

	@Override
	public void process(TaskStatus aTaskStatus) {
		// For each upgrade row whose item id matches the task in the status, the latest task is
		// attached and the row state recomputed; the redraw goes through message 23 so it runs on
		// the handler's thread.
		for (AppInfo appInfo : m_upgrade_list) {
			TaskInfo aTaskInfo = mDownloadService.getTaskInfo(aTaskStatus.getItemId());
			if(aTaskInfo != null && DownControl.isItemIdIsSame(aTaskInfo.getItemId(), appInfo.itemId)){
				if (appInfo.taskInfo == null) {
					appInfo.taskInfo = aTaskInfo;
				} else {
					appInfo.taskInfo = aTaskInfo;
				}
				appInfo.mResourceState = DownControl.getResourceStatus(this, appInfo.taskInfo, appInfo);
			}
		}
		mHandler.sendEmptyMessage(23);
	}
	
	@Override
	public void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
	}
}
