/*
 * Topic collection screen with two lists: fetched topic advertisements, from cache or network, go
 * into the upper list, and the lower list gets a TopicsOldAdapter over mOldDatas. Results and
 * download progress reach the UI only as messages to handler, where 1 builds the adapters and 2
 * repaints them, and handler also closes the loading dialog. The download service is bound in
 * onResume and unbound in onPause and onDestroy, with isBinder guarding both so each bind pairs
 * with one unbind. Once connected, the service reports progress through process, which copies task
 * info onto matching items.
 */
package com.priveria.ui.softSuggest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.classifyResource.ResourceRequest;
import com.renvatec.engine.protocol.classifyResource.ResourceResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ApnUtil;
import com.priveria.util.DownControl;
import com.priveria.util.GLogUtils;
import com.priveria.util.LocalFileUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TopicCollectListActivity extends BaseActivity implements ServiceConnection,DownloadNotify{

	protected ListView mCurrentListView;
	protected ListView mOldListView;
	protected  String mSuggestType;
	protected TopicsOldAdapter mTopicOldAdapter;
	protected TopicSuggestAdapter mTopicSuggestAdapter;
	
	/**
	 * Stays null until the first result arrives; later results are appended, not replaced.
	 */
	protected ArrayList<Advertisement> mTopicDatas = null;
	protected ArrayList<Advertisement> mOldDatas = null;
	//是否绑定
	protected boolean isBinder = false;
	//download service
	protected DownloadService mDownloadService = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_topics_collection_layout);
		// The column requested from the server comes from the starting intent.
		mSuggestType = mIntent.getStringExtra("com.priveria.ad.resource.type");
		// Makes handler the target of the messages that onResult and process send.
		mHandler = handler;
		initView();
	}
	
	public void initView(){
		mCurrentListView = (ListView) mActivity.findViewById(R.id.topics_listView1);
		mOldListView = (ListView) mActivity.findViewById(R.id.topics_listView2);
		setUpTopView();
		// Dismissed by the handler on any message, or by getResourceList when there is no network.
		mDialog.show();
		getResourceList(mSuggestType);
	}
	
	public void setUpTopView(){
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if(mTopTitleView != null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText("专题推荐");
			mTopTitleView.setCenterImageViewVisibility(false);
		}

	}
	
	public void getResourceList(String columnId){
		if(ApnUtil.isNetAvailable(mActivity)){
			//调接口
			NetDataEngine mDataEngine = new NetDataEngine(this,mActivity);
			DataCollection mDataCollection = new DataCollection(mActivity);
			ResourceRequest request = new ResourceRequest(mDataCollection);
			request.setmUrl("http://api.service.example/client/androidbible");
			request.columnId = columnId;
			mDataEngine.setmRequest(request);
			ResourceResponse response = new ResourceResponse(mDataCollection); 
			mDataEngine.setmResponse(response);
			try {
				// A cached response goes straight to onResult; only when no cache loads does
				// connection() go to the network.
				boolean isLoadCache = response.loadCache(LocalFileUtil.CACHE_FILE_PATH, "BaoDianTopics");
				if(isLoadCache){
					onResult(response);
				}else{
					mDataEngine.connection();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			AppToast.getToast().show(R.string.network_error);
			mDialog.dismiss();
		}
	}
	
    /**
     * Does nothing until mDownloadService is connected; onServiceConnected runs it again.
     */
    public void onChangeResourceState() {
        if (mTopicSuggestAdapter != null && mDownloadService != null) {
            // For each listed item, a task found in the service replaces the stored one, and the
            // state is recomputed even when no task exists.
            for (Advertisement _Advertisement : mTopicSuggestAdapter.getObjects()) {
                TaskInfo aTaskInfo = mDownloadService.getTaskInfo(_Advertisement.mResource.itemId);
                if (aTaskInfo != null) {
                    _Advertisement.mDownTaskInfo = aTaskInfo;
                }
                _Advertisement.mResourceState = DownControl.getResourceStatus(this, _Advertisement.mDownTaskInfo, _Advertisement.mResource);
            }
            mTopicSuggestAdapter.notifyDataSetChanged();
        }
    }
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof ResourceResponse){
			// Created lazily so that repeated results append to the same list the adapter is built
			// on.
			if(mTopicDatas == null){
				mTopicDatas = new ArrayList<Advertisement>();
			}
			ArrayList<Advertisement> _Datas = ((ResourceResponse)aData).mAdvertisements;
			mTopicDatas.addAll(_Datas);
		}
		// Message 1 is sent for every response, so the dialog closes and loadDataOver runs on the
		// handler's thread.
		mHandler.sendEmptyMessage(1);
	}
	
	 public void doRefreshDownloading() {
        if (mTopicSuggestAdapter != null) {
        	mTopicSuggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapters are built once, on the first load; later loads only refresh item states through
     * onChangeResourceState. A missing service is only logged, and onServiceConnected fills in the
     * states later.
     */
    public void loadDataOver(){
    	if(mDownloadService == null){
			GLogUtils.d("Suggest", "fail to connect download service!");
		}
    	if(mTopicSuggestAdapter == null){
			mTopicSuggestAdapter = new TopicSuggestAdapter(mActivity,0, mTopicDatas, mDownloadService);
			mCurrentListView.setAdapter(mTopicSuggestAdapter);
			mTopicSuggestAdapter.notifyDataSetChanged();
		}
    	if(mTopicOldAdapter == null){
    		mTopicOldAdapter = new TopicsOldAdapter(mActivity, mOldDatas);
    		mOldListView.setAdapter(mTopicOldAdapter);
    		mTopicOldAdapter.notifyDataSetChanged();
    	}
        onChangeResourceState();
    }
    
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be the download service's DlServiceBinder; registering as observer
		// routes progress into process.
		mDownloadService = ((DownloadService.DlServiceBinder) service).getService();
		mDownloadService.setObserver(this);
		isBinder = true;
		onChangeResourceState();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The service and observer are dropped only if a bind is recorded.
		if (isBinder) {
			mDownloadService.setObserver(null);
			mDownloadService = null;
			isBinder = false;
		}
	}
	
	@Override
    protected void onDestroy() {
		// Unbinding here and in onPause keeps the connection to the foreground; isBinder prevents
		// a second unbind.
		if (isBinder) {
			mActivity.unbindService(this);
            isBinder = false;
		}
        super.onDestroy();
    }
	
	@Override
    protected void onPause() {
		if (isBinder) {
            mActivity.unbindService(this);
            isBinder = false;
        }
        super.onPause();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// isBinder is set before binding so a repeated resume does not bind twice; startService
		// keeps the service running beyond this binding.
		if (!isBinder) {
			isBinder = true;
			Intent service = new Intent(this, DownloadService.class);
			startService(service);
			mActivity.bindService(service, this, Context.BIND_AUTO_CREATE);
        }
		onChangeResourceState();
	}

	@Override
	public void process(TaskStatus taskStatus) {
    	// Ignored until topic data exists, for a null status, or for a task the service does not
    	// know.
    	if(mTopicDatas != null){
    		if(taskStatus == null){
    			return;
    		}
    		TaskInfo aInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
    		if(aInfo == null){
    			return;
    		}
    		int _cnt = mTopicDatas.size();
    		// Every item whose itemId matches, as judged by DownControl.isItemIdIsSame, gets the
    		// new task info; message 2 then repaints the list on the handler's thread.
    		for (int i = 0; i < _cnt; i++) {
    			Advertisement _Advertisement = mTopicDatas.get(i);
    			if(DownControl.isItemIdIsSame(aInfo.getItemId(), _Advertisement.mResource.itemId)){
    				_Advertisement.mDownTaskInfo = (aInfo);
    			}
    		}
    		mHandler.sendEmptyMessage(2);
    	}
	}
	/**
	 * Created on the thread that constructs the activity, so its messages run there. Each message
	 * dismisses mDialog; then -1 shows mTips, 1 runs loadDataOver and 2 runs doRefreshDownloading.
	 */
	protected final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mDialog.dismiss();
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
	};
}
