/*
 * Lets the user choose which installed apps go on the white list and saves the choice. onCreate
 * loads the saved package names, then initData shows the progress dialog and builds one AppInfo
 * per user-installed app on a pool thread, marking the apps already listed and moving them to the
 * front. The worker posts message 1 to mHandler, which on the main thread dismisses the dialog and
 * creates or refreshes the adapter. Taps toggle an item's check, and the right title button
 * rewrites the saved list from the checked items and closes the activity.
 */
package com.priveria.ui.tools.phoneAccelerate.whiteList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.cache.HandlerUpdateUI;
import com.priveria.ui.tools.sofetwaremanager.sort.ResourcesNameUtil;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置白名单Activity
 * @ClassName: WhiteListActivity 
 */
public class WhiteListActivity extends BaseActivity{
	protected TextView mTopText;
	protected ListView mListView;
	protected AppListAdapter mAdapter;

	/**
	 * 应用list数据
	 */
	protected ArrayList<AppInfo> mAppList = new ArrayList<AppInfo>();
	protected App myAppData ;

	protected PreferencesUtil mPrefUtil ;
	protected ArrayList<String> mWhiteList ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_tools_white_list_lay);
		setUpTopView() ;
		setupView();
		myAppData = (App) getApplication() ;
		mPrefUtil = new PreferencesUtil(mActivity,"priveria_sharedpreferences_white_list") ;
		mWhiteList = mPrefUtil.getStringList("com.priveria.white.list") ;
		initData();
		
	}
	protected void setupView() {
		mListView = (ListView) findViewById(R.id.white_list);
		mListView.setOnItemClickListener(this);
		mTopText = (TextView) findViewById(R.id.app_list_top_text);
	}
	
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setRightImageRes(R.drawable.priveria_question_community_tijiao_qs_btn);
			mTopTitleView.setCenterText("白名单");
		
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the dialog and the list view.
	 */
	protected final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				// The adapter is made only on the first load; later loads refill the same
				// mAppList, so notifying is enough.
				if(mAdapter == null ){
					mAdapter = new AppListAdapter(mActivity, mAppList);
					mListView.setAdapter(mAdapter);
					HandlerUpdateUI.setAdapter(mAdapter);
				}else{
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	/**
	 * 初始化数据
	 */
	public void initData(){
	    //线程中获取list
	    mDialog.show();
	    ThreadPoolUtil.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				List<AppListLoader.AppEntry> _inList = myAppData
						.getUserInstallList();
				// Clearing first lets initData run again without duplicating entries.
				mAppList.clear();
				for(AppListLoader.AppEntry _app : _inList){
					AppInfo _appInfo = new AppInfo();
					_appInfo.appName = _app.getLabel();
					_appInfo.appSize = _app.getPkgSize();
					_appInfo.packageName = _app.getmPkgName();
					_appInfo.version = _app.getmVersionCode()+"/"+_app.getmVersionName();
					_appInfo.sort_size = _app.getlongPkgSize();
					_appInfo.sort_time = _app.getInstallTime();
					_appInfo.target = ResourcesNameUtil.getSortKey(_app.getLabel());
					if(mWhiteList == null) {
						_appInfo.isChecked = false ;
						mAppList.add(_appInfo) ;
					} else {
						// apps already in the white list are shown first
						if(mWhiteList.contains(_appInfo.packageName)) {
							_appInfo.isChecked = true ;
							// Inserting at index 0 reverses the order of the listed apps: with
							// loader order A, B, C and with A and C listed, the list becomes C, A,
							// B.
							mAppList.add(0,_appInfo) ;
						} else {
							_appInfo.isChecked = false ;
							mAppList.add(_appInfo) ;
						}
					}
					
				}
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	
	 @Override  
	 public void onItemClick(AdapterView<?> parent, View v, int position, long id){
		 if(mAppList != null) {
			 // The position indexes mAppList directly because the adapter shows that same list;
			 // only the model changes here, and the refresh redraws the check.
			 mAppList.get(position).isChecked = !mAppList.get(position).isChecked ;
		 }
		 if(mAdapter != null) {
			mAdapter.notifyDataSetChanged() ;
		 }
		 
	 }
	 
	 
	@Override
	public void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
		if(mWhiteList == null) {
			mWhiteList = new ArrayList<String>() ;
		} else {
			// Saved entries are replaced, not merged, so a listed package that is not among the
			// loaded apps is dropped on save.
			mWhiteList.clear();
		}
		for (int i = 0; i < mAppList.size(); i++) {
			if(mAppList.get(i).isChecked) {
				mWhiteList.add(mAppList.get(i).packageName) ;
			}
		}
		mPrefUtil.putStringList("com.priveria.white.list", mWhiteList) ;
		mActivity.finish();
	}
}
