/*
 * Lists the system apps from AppListLoader.getSysInstallList, leaving out any package in
 * DelRomUtil.PROTECTED_PM, and shows their count. requestData converts all entries into mDatas
 * before posting message 2, whose handler binds the adapter and writes the count. Message 1
 * instead shows the root warning dialog and restarts the loading view. The right title button
 * opens RomAppRecyclingActivity, and finish unregisters the loader's receiver created in
 * requestData.
 */
package com.priveria.ui.tools.sofetwaremanager.delRomApp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader.AppEntry;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

/**
 * 删除系统软件类
 */
public class DelRomAppListActivity extends BaseActivity{
	
	private TextView mInfoText;
	private ListView mListView;
	private DelRomAppListAdapter mAdapter;
	private ArrayList<AppInfo> mDatas = new ArrayList<AppInfo>();
	private AppListLoader mAppListLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.wjbd_del_romapp_layout);
		init();
		DataEngine.getInstance(this).saveUserAction(3040);
	}
	
	@Override
	protected void setUpView() {
		setUpTopView();
		mListView = (ListView) findViewById(R.id.file_list);
		mInfoText = (TextView) findViewById(R.id.task_info);
	}
	
	@Override
	protected void requestData() {
		mAppListLoader = new AppListLoader(this);
		// The whole list is built synchronously before message 2 is posted, so the handler always
		// sees a complete mDatas.
		entry2AppInfo((ArrayList<AppEntry>) mAppListLoader.getSysInstallList());
		mHandler.sendEmptyMessage(2);
	}
	
	private void setTaskInfo(){
		StringBuffer sb = new StringBuffer();
		sb.append("系统程序:");
		sb.append("<font color=green>");
		sb.append(mDatas.size());
		sb.append("</font>");
		mInfoText.setText(Html.fromHtml(sb.toString()));
	}
	
	/**
	 * Protected packages are skipped here, so they never get a row and cannot be offered for
	 * removal.
	 */
	private void entry2AppInfo(ArrayList<AppEntry> aDatas){
		for(AppEntry _app:aDatas){
			if(!DelRomUtil.isInProtectedPm(_app.getmPkgName())){
				AppInfo _appInfo = new AppInfo();
				_appInfo.appName = _app.getLabel();
				_appInfo.appSize = _app.getPkgSize();
				_appInfo.packageName = _app.getmPkgName();
				_appInfo.mIconDrawanle = SoftHandler.getInstallIcon(this, _appInfo.packageName);
				_appInfo.mSourceDir = _app.mInfo.sourceDir;
				mDatas.add(_appInfo);
			}
		}
	}

	@Override
	public void parserMessage(Message aMessage) {
		switch (aMessage.what) {
		case 1:
			// Warns that removing system apps needs root and that removed apps can be found in the
			// recycle bin, then restarts the loading view.
			showNotice();
			mLoadingView.reStartLoad();
			break;
		case 2:
			setData2View();
			setTaskInfo();
			break;
		default:
			break;
		}
	}
	
	
	
	private void setData2View(){
		if(mAdapter == null){
			// The adapter is created once over mDatas; later calls only refresh it. Its rows keep
			// the default warning-dialog behaviour, since setShowNotify is not called here.
			mAdapter = new DelRomAppListAdapter(this,0,mDatas);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.wjbd_title_del_rom_app);
		mTopTitleView.setCenterImageViewVisibility(false);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setRightImageRes(R.drawable.wjbd_title_icon_recyling);
	}
	
	private void showNotice(){
		final AlertBuilder mBuilder = new AlertBuilder(this);
		mBuilder.setTitle(R.string.priveria_alerdialog_title);
		mBuilder.setMessage("只有获取root权限之后才可以卸载系统软件，卸载系统软件有可能导致手机异常，请谨慎卸载，如果发现有问题后，可以在回收站里找到卸载过的系统软件");
		mBuilder.setOkButtonText(R.string.priveria_alerdialog_positive);
		mBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBuilder.dismiss();
			}
		});
		mBuilder.show();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Relies on requestData having created mAppListLoader before the activity finishes.
		mAppListLoader.unRegisterReceiver();
	}
	
	@Override
	public void onRightTitleClick(View v) {
		startActivity(new Intent(this, RomAppRecyclingActivity.class));
	}
	
}
