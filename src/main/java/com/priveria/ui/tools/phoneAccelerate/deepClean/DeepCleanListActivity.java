/*
 * Shows leftover app cache paths found by a DeepCleanHandler, lets the user tick entries, and
 * clears the ticked ones. loadData starts a background thread that fetches the remaining list,
 * sorts it with SizeComparator and posts message 1 to mHandler, which fills the list on the main
 * thread. Tapping a row flips its isSelect flag and refreshes the button. The clean button runs
 * ClearTask on another thread, and the ScanListener callbacks onClearing and onClearOver post
 * messages 2 and 3, so the progress dialog and result toast are shown on the main thread. mDatas
 * is shared by these threads and the adapter.
 */
package com.priveria.ui.tools.phoneAccelerate.deepClean;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;
import com.priveria.util.sort.SizeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class DeepCleanListActivity extends BaseActivity implements ScanListener {
	protected TextView mInfo ;
	protected ArrayList<AppCachePath> mDatas = new ArrayList<AppCachePath>();
	protected Button mCleanBtn ;
	protected DeepCleanListAdapter mAdapter ;
	protected ListView mListView;
	protected AlertBuilder mCleanDialog; 
	
	public static final String TAG_ID = "com.priveria.ui.tools.phoneAccelerate.deepClean";
	
	protected DeepCleanHandler mDeepCleanHandler ;
	
	/**
	 * Created on the activity's thread, so its messages run where views may be touched. Codes: 1
	 * means list data is ready, 2 carries the name being cleaned in obj, and 3 means clearing
	 * finished.
	 */
	protected Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setDataToList();
				break;
			case 2:
				showCleaningDialog(msg.obj.toString());
				break;
			case 3:
				showCleanToast();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Runs off the main thread. It replaces mDatas with a new list and sorts it before signalling
	 * code 1, so the adapter is built from the sorted list.
	 */
	final Runnable mScanRemainCacheTask = new Runnable() {  
		@Override  
		public void run() {
			mDatas = mDeepCleanHandler.getRemainList();
			Collections.sort(mDatas,new SizeComparator());
			mHandler.sendEmptyMessage(1);
		}  
	};  

	 /**
	  * Does nothing when no entry is ticked. Otherwise it passes the whole list, with this
	  * activity as the listener for progress and finish callbacks.
	  */
	 private Runnable  ClearTask= new Runnable(){
    	public void run(){
    		if(getSelectCount()>0){
    			mDeepCleanHandler.clear(mDatas,DeepCleanListActivity.this);
    		}
    	}
    };
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_tools_deep_clean_list);
		init();
	}
	
	@Override
	protected void setUpView() {
		mInfo = (TextView) findViewById(R.id.task_info);
		mListView = (ListView) findViewById(R.id.app_cache_list);
		mCleanBtn = (Button) findViewById(R.id.clean_btn);
		mCleanBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// One dialog is reused for every progress message. Cancel dismisses it and sets the
		// handler's isCancelClean flag; whether clearing stops depends on DeepCleanHandler reading
		// that flag.
		mCleanDialog = new AlertBuilder(this);
		mCleanDialog.setTitle("深度清理");
		mCleanDialog.setCancelButtonText("取消");
		// Stays hidden until the first list load, where setBtnState makes it visible.
		mCleanBtn.setVisibility(View.GONE);
		mCleanDialog.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
				mDeepCleanHandler.isCancelClean =true;
			}});
	}
	
	
	
	/**
	 * 初始化顶部标题
	 */
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterText(R.string.deep_clean_title);
		}
	}

	@Override
	protected void loadData() {
		// Reached from requestData and from the right title click; each call creates a new handler
		// and starts a new scan thread.
		mDeepCleanHandler = new DeepCleanHandler(this);
		new Thread(mScanRemainCacheTask).start();
	}

	@Override
	protected void requestData() {
		loadData();
	}
	/**
	 * Runs on the main thread through message 1. An empty list switches the loading view to its
	 * empty state, but the adapter is still set.
	 */
	private void setDataToList(){
		if (mLoadingView != null) {
			mLoadingView.loadOver();
		}
		mInfo.setText(Html.fromHtml(getRemainInfo()));
		if (mDatas.isEmpty()) {
			mLoadingView.changeEmpty();
		}
		mAdapter = new DeepCleanListAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		setBtnState();
	}
	private void setBtnState() {
		// The label shows the ticked count. For example, 3 of 5 ticked formats 3 and enables the
		// button, while 0 ticked leaves it disabled.
		String aText = String.format(getString(R.string.lockscreen_kill2),
				getSelectCount());
		mCleanBtn.setText(aText);
		mCleanBtn.setVisibility(View.VISIBLE);
		mCleanBtn.setEnabled(getSelectCount()!=0);
	}
	/**
	 * Sums calculateSize over every entry, ticked or not. For example, entries of 1 MB and 3 MB
	 * give 4 MB, which is wrapped in a green font tag for Html.fromHtml, followed by the resource
	 * text.
	 */
	private String getRemainInfo() {
		long aTotalSize = 0;
		for (AppCachePath aAppCachePath : mDatas) {
			aTotalSize += aAppCachePath.calculateSize();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='green'>");
		sb.append(ScanHandler.formateFileSize(aTotalSize, this));
		sb.append("</font>");
		sb.append(getString(R.string.priveria_speed_clear_remain_cache_text));

		return sb.toString();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (mDatas != null ) {
				// The adapter reads isSelect in getView, so notifyDataSetChanged redraws the
				// checkbox.
				mDatas.get(position).isSelect = !mDatas.get(position).isSelect;
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			setBtnState();
	}
	private int getSelectCount(){
		int aSelectCount=0;
		for (AppCachePath aAppCachePath : mDatas) {
			if(aAppCachePath.isSelect){
				aSelectCount ++;
			}
		}
		return aSelectCount;
	}
	@Override
	public void onClick(View v) {
		// Each click starts a separate clearing thread.
		new Thread(ClearTask).start();
	}
	@Override
	public void onScanReuslt(ScanResult aScanResult) {
	}
	@Override
	public void onScanOver() {
	}
	@Override
	public void onClearOver() {
		// May be called from the clearing thread. It queues the toast through the handler and then
		// finishes the activity.
		mHandler.sendEmptyMessage(3);
		finish();
	}
	@Override
	public void onClearing(String cleaningName) {
		// The name travels in obj; showCleaningDialog adds the label and shows the dialog.
		Message msg = new Message();
		msg.what=2;
		msg.obj = cleaningName;
		mHandler.sendMessage(msg);
	}
	
	StringBuffer mSb ;
	private void showCleaningDialog(String text){
		mSb = new StringBuffer();
		mSb.append("正在清理:");
		mSb.append(text);
		mCleanDialog.setMessage(mSb.toString());
		mCleanDialog.show();
	}

	@Override
	public void onRightTitleClick(View v) {
		if (mLoadingView != null) {
			mLoadingView.startLoad();
		}
		loadData();
	}
	
	/**
	 * The reported size comes from DeepCleanHandler.getCleanSize over the full mDatas list.
	 */
	public void showCleanToast(){
		mSb = new StringBuffer();
		mSb.append("已经为您的手机清理了");
		mSb.append(ScanHandler.formateFileSize(mDeepCleanHandler.getCleanSize(mDatas), this));
		mSb.append("的残留文件");
		AppToast.getToast().showLong(mSb.toString());
	}

}
