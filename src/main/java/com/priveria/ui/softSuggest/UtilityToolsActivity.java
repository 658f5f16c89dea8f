/*
 * Shows the suggested resources for one column id taken from the launching intent and keeps each
 * row's download state in step with a download service. onCreate shows the progress dialog and
 * requests the list; onResult appends the items to mDatas and posts 1, and handler then builds the
 * adapter in loadDataOver. The service is started and bound in onResume and unbound in onPause or
 * onDestroy, with isBinder marking that a bind is outstanding. Once connected, the service sends
 * TaskStatus updates to process, which attaches task info to matching items and posts 2 so the
 * list redraws on the handler's thread.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UtilityToolsActivity extends BaseActivity implements ServiceConnection, DownloadNotify{
    protected String mSuggestType;
    protected ListView mListView;
    protected TextView mExplainView;
    protected ArrayList<Advertisement> mDatas = null;
    protected AppSuggestAdapter mAdapter;
    
    /**
     * Set true before bindService is called, not on connection, so a repeated onResume does not
     * bind twice.
     */
    protected boolean isBinder = false;
    protected DownloadService mDownloadService = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_utility_tools_lay);
        mSuggestType = mIntent.getStringExtra("com.priveria.ad.resource.type");
        mHandler = handler;
        initView();
    }

    public void initView() {
        mListView = (ListView) mActivity.findViewById(R.id.tools_listView);
        mExplainView = (TextView) mActivity.findViewById(R.id.tools_explain);
        setUpTopView();
        // Precondition: the intent must carry the type extra, since equals is called on it here
        // and in setUpTopView.
        if (mSuggestType.equals("13843")) {
        	mExplainView.setText(R.string.priveria_save_power_explain);
        	mExplainView.setVisibility(View.VISIBLE);
		}else{
			mExplainView.setVisibility(View.GONE);
		}
        // The dialog is dismissed by handler on any message. With no network, no request is made
        // and getResourceList dismisses the dialog itself.
        mDialog.show();
        getResourceList(mSuggestType);
    }
    
    public void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);

        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            
            if (mSuggestType.equals("13843")) {
                mTopTitleView.setCenterText(R.string.t_7_5);
			}else if(mSuggestType.equals("13846")){
				mTopTitleView.setCenterText(R.string.t_7_4);
			}else {
				mTopTitleView.setCenterText(R.string.priveria_root_knowledge_tools);
            }
            
            mTopTitleView.setCenterImageViewVisibility(false);
        }
    }
    
    public void getResourceList(String columnId) {
        // The request uses this activity as callback, so the list arrives in onResult.
        if (ApnUtil.isNetAvailable(mActivity)) {
            NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
            DataCollection mDataCollection = new DataCollection(mActivity);
            ResourceRequest request = new ResourceRequest(mDataCollection);
            request.setmUrl("http://api.example/priveria_android/androidbible");
            request.columnId = columnId;
            mDataEngine.setmRequest(request);
            ResourceResponse response = new ResourceResponse(mDataCollection);
            mDataEngine.setmResponse(response);
            try {  
                mDataEngine.connection();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mDialog.dismiss();
            AppToast.getToast().show(R.string.network_error);
        }
    }

    /**
     * Copies the service's task info onto each item, then recomputes its display state. While
     * the service is not connected, items keep their earlier task info.
     */
    public void onChangeResourceState() {
        if (mAdapter != null) {
            List<Advertisement> _items = mAdapter.getObjects();
            TaskInfo aTaskInfo = null;
            for (Advertisement _Advertisement : _items) {
                aTaskInfo = mDownloadService != null
                        ? mDownloadService.getTaskInfo(_Advertisement.mResource.itemId) : null;
                if (aTaskInfo != null) {
                    _Advertisement.mDownTaskInfo = aTaskInfo;
                }
                _Advertisement.mResourceState = DownControl.getResourceStatus(UtilityToolsActivity.this,
                        _Advertisement.mDownTaskInfo, _Advertisement.mResource);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ResourceResponse) {
    		// mDatas is created lazily and only appended to, so a second response adds its items
    		// after the first.
    		if (mDatas == null) {
				mDatas = new ArrayList<Advertisement>();
			}
            ArrayList<Advertisement> _Datas = ((ResourceResponse) aData).mAdvertisements;
            mDatas.addAll(_Datas);
        }
        // Posted for any response type, so loading finishes even when nothing was added.
        mHandler.sendEmptyMessage(1);
    }
    
    public void doRefreshDownloading() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is built once, from mDatas and whatever service reference exists at that moment,
     * which may still be null; later calls only refresh state through onChangeResourceState.
     */
    public void loadDataOver() {
        if (mDownloadService == null) {
            GLogUtils.d("Suggest", "fail to connect download service!");
        }
        if (mAdapter == null) {
            mAdapter = new AppSuggestAdapter(mActivity, 0, mDatas, mDownloadService);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        onChangeResourceState();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread; -1 shows mTips, 1
     * finishes loading and 2 refreshes rows.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            switch (msg.what) {
            case -1:
                AppToast.getToast().show(UtilityToolsActivity.this.mTips);
                break;
            case 1:
                loadDataOver();
                break;
            case 2:
                doRefreshDownloading();
                break;
            }
        }
    }; 

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to the service's own binder type, then this activity is registered as
        // the service's observer, which onServiceDisconnected clears.
        mDownloadService = ((DownloadService.DlServiceBinder) service).getService();
        mDownloadService.setObserver(this);
        isBinder = true;
        // Task info becomes available only now, so states computed earlier in onResume are
        // recomputed.
        onChangeResourceState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (isBinder) {
            mDownloadService.setObserver(null);
            mDownloadService = null;
            isBinder = false;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Guarded by isBinder so onDestroy after onPause does not unbind a second time.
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
        if (!isBinder) {
            isBinder = true;
            Intent service = new Intent(this, DownloadService.class);
            // Starting the service as well as binding it keeps it running after this activity
            // unbinds in onPause.
            startService(service);
            // 绑定更新UI的service
            mActivity.bindService(service, this, Context.BIND_AUTO_CREATE);
        }
        // bindService connects asynchronously, so this call cannot yet use a newly bound service;
        // onServiceConnected repeats it.
        onChangeResourceState();   
    }

    @Override
    public void process(TaskStatus taskStatus) {
        // Called by the service, possibly off the main thread; items are updated in place and the
        // redraw is posted as message 2 so the adapter is notified on the handler's thread.
        if (mDatas == null || taskStatus == null) {
            return;
        }
        // Every item whose itemId matches, as decided by DownControl.isItemIdIsSame, gets the same
        // TaskInfo. A task that is gone gives no info and changes nothing.
        TaskInfo aInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
        if (aInfo == null) {
            return;
        }
        Advertisement _Advertisement;
        int _cnt = mDatas.size();
        for (int i = 0; i < _cnt; i++) {
            _Advertisement = mDatas.get(i);
            if (DownControl.isItemIdIsSame(aInfo.getItemId(),
                    _Advertisement.mResource.itemId)) {
                _Advertisement.mDownTaskInfo = aInfo;
            }
        }
        mHandler.sendEmptyMessage(2);
    }
}
