/*
 * Lists one topic's resources on top of UtilityToolsActivity. setUpView finds the list and titles
 * it with the topic name from the intent, requestData fetches mSuggestType, and handler ends the
 * loading view before passing each message to parserMessage. When the suggest type ends in 13847,
 * onResult also stores the raw response bytes through TopicsLoader. onChangeResourceState and
 * doRefreshDownloading keep the adapter's download states current.
 */
package com.priveria.ui.softSuggest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.classifyResource.ResourceResponse;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.util.DownControl;
import com.priveria.util.GLogUtils;

public class TopicListActivity extends UtilityToolsActivity{

	private TopicSuggestAdapter mTopicSuggestAdapter;
	private byte[] mTopicDate = null;
	private String mTopicName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before init runs; setUpTopView uses it as the title text.
		mTopicName = getIntent().getStringExtra("name");
		// Makes handler, which ends the loading view before parsing, the activity's message
		// handler.
		mHandler = handler;
		init();
	}

	@Override
	public void initView() {
		
	}
	
	@Override
	protected void setUpView(){
		mListView = (ListView) mActivity.findViewById(R.id.tools_listView);
		setUpTopView();
	}

	@Override
	public void setUpTopView(){
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if(mTopTitleView != null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(mTopicName);
		}
	}
	
	@Override
	protected void requestData(){
		getResourceList(mSuggestType);
	}
	
	@Override
	public void parserMessage(Message msg){
		// -1 shows mTips, 1 builds the adapter, and 2 repaints download progress.
		switch (msg.what) {
		case -1: {
			AppToast.getToast().show(mTips);
		}
			break;
		case 1: {
			loadDataOver();
		}
			break;
		case 2: {
			doRefreshDownloading();
		}
			break;
		}
	}
    
    @Override
    public void onResult(ResponseData aData) {
    	super.onResult(aData);
    	// Only this suggest type has its raw JSON bytes cached; other types get just the base
    	// handling.
    	if(mSuggestType.endsWith("13847")){
    		mTopicDate = ((ResourceResponse)aData).getResJsonData();
    		TopicsLoader.storeCache(mTopicDate);
    	}
    }
    
    @Override
    public void loadDataOver(){
    	if(mDownloadService == null){
			GLogUtils.d("Suggest", "fail to connect download service!");
		}
    	// The adapter is built once over mDatas; a missing download service is only logged, and
    	// item states are refreshed without it.
    	if(mTopicSuggestAdapter == null){
			mTopicSuggestAdapter = new TopicSuggestAdapter(mActivity,0, mDatas, mDownloadService);
			mListView.setAdapter(mTopicSuggestAdapter);
			mTopicSuggestAdapter.notifyDataSetChanged();
		}
        onChangeResourceState();
    }
    
    @Override
    public void onChangeResourceState() {
        if (mTopicSuggestAdapter != null) {
            for (Advertisement _Advertisement : mTopicSuggestAdapter.getObjects()) {
                // Without a connected service, or for an item without a task, the previous task
                // info is kept.
                TaskInfo aTaskInfo = mDownloadService != null ? mDownloadService.getTaskInfo(_Advertisement.mResource.itemId) : null;
                if (aTaskInfo != null) {
                    _Advertisement.mDownTaskInfo = aTaskInfo;
                }
                _Advertisement.mResourceState = DownControl.getResourceStatus(this, _Advertisement.mDownTaskInfo, _Advertisement.mResource);
            }
            mTopicSuggestAdapter.notifyDataSetChanged();
        }
    }
    @Override
	 public void doRefreshDownloading() {
        if (mTopicSuggestAdapter != null) {
        	mTopicSuggestAdapter.notifyDataSetChanged();
        }
    }
	 
	/**
	 * Checks for a null loading view before ending it, then defers to parserMessage.
	 */
	protected final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(mLoadingView!=null)
			mLoadingView.loadOver();
			parserMessage(msg);
		}
	};
}
