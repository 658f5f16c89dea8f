/*
 * Lists the installed apps whose package names appear in the CheckCorpse scan result, with their
 * count shown above the list. requestData turns each match into an AppInfo staged in mCopyDatas,
 * then posts message 2; its handler moves the staged items into mDatas, binds or refreshes the
 * adapter and rewrites the count. A package-removed receiver, registered in setUpView and
 * unregistered in onDestroy, drops the removed package from mDatas and posts message 2 again. On
 * leaving through the back key or the title's back button, the activity returns the remaining
 * count as "remainAppNum", or -1 if message 2 was never handled.
 */
package com.priveria.ui.tools.sofetwaremanager.corpse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.accelerate.corpse.CheckCorpse;
import com.rallara.super360.R;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.sofetwaremanager.delRomApp.DelRomAppListAdapter;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader.AppEntry;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;
import java.util.List;

public class CorpseListActivity extends BaseActivity{
	
	private TextView mInfoText;
	private ListView mListView;
	private DelRomAppListAdapter mAdapter;
	private ArrayList<AppInfo> mDatas = new ArrayList<AppInfo>();
	/**
	 * Staging list filled by initDataByPms and emptied by setData2View once appended to mDatas, so
	 * each scanned batch reaches the displayed list exactly once.
	 */
	private ArrayList<AppInfo> mCopyDatas = new ArrayList<AppInfo>();
	private AppListLoader mAppListLoader;
	PackageIntentReceiver mPackageIntentReceiver;
	/**
	 * Becomes true the first time message 2 is handled; until then the result extra is -1 rather
	 * than a count.
	 */
	private boolean hasGotValidData = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.wjbd_del_romapp_layout);
		init();
	}
	
	@Override
	protected void setUpView() {
		setUpTopView();
		mListView = (ListView) findViewById(R.id.file_list);
		mInfoText = (TextView) findViewById(R.id.task_info);
		// Stays hidden until setTaskInfo has a count to show and makes it visible.
		mInfoText.setVisibility(View.GONE);
		doRegisterReceiver();
	}
	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText("不常用软件列表");
		mTopTitleView.setCenterImageViewVisibility(false);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void requestData() {
		// The scan result must be matched into mCopyDatas before message 2 is posted, because the
		// handler only merges what is already staged.
		initDataByPms(CheckCorpse.create(this).scan());
		mHandler.sendEmptyMessage(2);
	}
	
	/**
	 * For each installed entry, every scanned name is compared, so output order follows the
	 * install list and a name repeated in aPms adds the app again; e.g. install list [a, b, c]
	 * with scan [c, a] stages [a, c]. It also creates mAppListLoader, which doUnRegister later
	 * uses.
	 */
	private void initDataByPms(ArrayList<String> aPms) {
		mAppListLoader = new AppListLoader(this);
		List<AppEntry> aInstall = mAppListLoader.getInstallList();
		for(AppEntry app:aInstall){
			for(final String apm:aPms){
				if(apm.equals(app.getmPkgName())){
					mCopyDatas.add(getAppInfoByEntry(app));
				}
			}
		}
	}

	@Override
	public void parserMessage(Message aMessage) {
		switch (aMessage.what) {
		// Message 2 is also posted by updateData after a removal; mCopyDatas is already empty
		// then, so the merge adds nothing and only the list and count refresh.
		case 2:
			setData2View();
			setTaskInfo();
			hasGotValidData = true;
			break;
		default:
			break;
		}
	}
	
	private void setTaskInfo(){
		// Builds "label:<font color=green>N</font>", which Html.fromHtml renders with the count N
		// in green.
		StringBuffer sb = new StringBuffer();
		sb.append("不常用程序:");
		sb.append("<font color=green>");
		sb.append(mDatas.size());
		sb.append("</font>");
		mInfoText.setVisibility(View.VISIBLE);
		mInfoText.setText(Html.fromHtml(sb.toString()));
	}
	
	private void setData2View(){
		mDatas.addAll(mCopyDatas);
		// The adapter is created once over mDatas itself, so later edits to mDatas only need
		// notifyDataSetChanged. setShowNotify(false) makes each row's button call
		// SoftHandler.unInstall directly instead of showing the system-app warning dialog.
		if(mAdapter == null){
			mAdapter = new DelRomAppListAdapter(this,0,mDatas);
			mAdapter.setShowNotify(false);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		mCopyDatas.clear();
		
	}
	
	/**
	 * Copies label, size, package name and source dir from the loader entry; the icon is looked up
	 * separately by package name.
	 */
	private AppInfo  getAppInfoByEntry(AppEntry _app){
		AppInfo _appInfo = new AppInfo();
		_appInfo.appName = _app.getLabel();
		_appInfo.appSize = _app.getPkgSize();
		_appInfo.packageName = _app.getmPkgName();
		_appInfo.mIconDrawanle = SoftHandler.getInstallIcon(this, _appInfo.packageName);
		_appInfo.mSourceDir = _app.mInfo.sourceDir;
		return _appInfo;
	}
	class PackageIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only removal broadcasts are acted on; any exception from updateData is caught and
			// logged so the receiver returns normally.
			if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				try {
					updateData(intent.getDataString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void doRegisterReceiver(){
		mPackageIntentReceiver = new PackageIntentReceiver();
		IntentFilter aFilter = new IntentFilter();
		aFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a "package:" URI, so the filter needs this data scheme to match
		// them.
		aFilter.addDataScheme("package");
		registerReceiver(mPackageIntentReceiver,aFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		doUnRegister();
	}
	
	private void doUnRegister(){
		try {
			if(mPackageIntentReceiver != null){
				unregisterReceiver(mPackageIntentReceiver);
				mPackageIntentReceiver = null;
			}
			// This call sits inside the same try, so any exception here or in unregistering is
			// logged and onDestroy still completes.
			mAppListLoader.unRegisterReceiver();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	private void updateData(String aPm){
		// The data string has the form "package:com.example.app"; splitting on ':' and taking
		// index 1 yields "com.example.app".
		String pms = aPm.split(":")[1];
		for(AppInfo app:mDatas){
			if(app.packageName.equals(pms)){
				// The loop breaks right after the removal, so iteration never continues over the
				// changed list, and only the first matching entry is removed.
				mDatas.remove(mDatas.indexOf(app));
				mHandler.sendEmptyMessage(2);
				break;
			}
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
		Intent _intent = new Intent();
		// -1 tells the caller that no data was loaded, as distinct from a real count of zero.
		if (hasGotValidData) {
			_intent.putExtra("remainAppNum", mDatas.size());
		} else {
			_intent.putExtra("remainAppNum", -1);
		}
		mActivity.setResult(RESULT_CANCELED, _intent);
		super.onLeftTitleClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super.onKeyDown handles the back key, so it is in place when
		// the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent _intent = new Intent();
			if (hasGotValidData) {
				_intent.putExtra("remainAppNum", mDatas.size());
			} else {
				_intent.putExtra("remainAppNum", -1);
			}
			mActivity.setResult(RESULT_CANCELED, _intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
