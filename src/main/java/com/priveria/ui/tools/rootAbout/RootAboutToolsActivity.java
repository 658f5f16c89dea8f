/*
 * Lists root-related tools as downloadable resources under a header that says whether the device
 * is rooted. homeCallBack obtains the download service, registers this activity as its observer,
 * and on the first call requests the resource column through NetDataEngine. onResult appends the
 * received entries to mDatas and posts message 1, which builds the adapter once and refreshes each
 * entry's download state. Download progress arrives through process, which attaches the matching
 * TaskInfo to entries and posts message 2 to redraw the list. onResume also refreshes the states.
 */
package com.priveria.ui.tools.rootAbout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.classifyResource.ResourceRequest;
import com.renvatec.engine.protocol.classifyResource.ResourceResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ApnUtil;
import com.priveria.util.DownControl;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

/**
 * Root相关工具列表
 */
public class RootAboutToolsActivity extends BaseActivity implements DownloadNotify,ViewCallBack.HomeCallBack
{
	/**
	 * Matches the literal the tab host passes to homeCallBack in its onCreate.
	 */
	public static final String TAG_ID = "baodian.roo.about.tools";
	protected RootSoftListAadapter mAdapter;
	protected ListView mListView;

	protected String mSuggestType;
	/**
	 * onResult appends to this list, and setAdapter passes it to the adapter.
	 */
	protected ArrayList<Advertisement> mDatas = new ArrayList<Advertisement>();
	/**
	 * Cleared only when a ResourceResponse arrives, so after a failed request the next
	 * homeCallBack tries again.
	 */
	public boolean isFirstRequest = true;
	protected boolean isBinder = false;
	protected DownloadService mDownloadService = null;
	private View mHeadView;
	private TextView mRootState;

	/**
	 * Message codes: 1 means data arrived, -1 shows mTips as a toast, 2 redraws after download
	 * progress.
	 */
	protected final Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{

				case 1:

					setAdapter();
					if (mLoadingView != null)
					{
						mLoadingView.loadOver();
					}
					break;

				case -1:

					AppToast.getToast().show(mTips);
					break;

				case 2:

					if (mAdapter != null)
					{
						mAdapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.priveria_utility_tools_no_title_lay);

		mSuggestType = "13842";
		// Points the base class's mHandler at this handler, so onResult's message 1 lands in case
		// 1 below.
		this.mHandler = handler;
		ViewCallBack.getInstatnce().setHomeCallBack(this, RootAboutToolsActivity.TAG_ID);
		initView();
		
		DataEngine.getInstance(this).saveUserAction(3057);
	}

	public void initView()
	{
		mListView = (ListView)mActivity.findViewById(R.id.tools_listView);
		initHeadView();
		// The header is added before any adapter is set, which older ListView versions require.
		mListView.addHeaderView(mHeadView);
		initLoading();
	}
	
	private void initHeadView() {
		mHeadView = LayoutInflater.from(this).inflate(R.layout.wjbd_about_root_header_layout, null);
		mRootState = (TextView)mHeadView.findViewById(R.id.root_state);
		// The root check runs once, at creation, and the header text is not updated afterwards.
		if(RootTools.isRootSystem()) {
			mRootState.setText("您的手机已经ROOT");
		} else {
			mRootState.setText("您的手机还未取得ROOT权限");
		}
	}

	private void initData()
	{

		if (ApnUtil.isNetAvailable(mActivity))
		{
			getResourceList(mSuggestType);
		} else
		{
			AppToast.getToast().show(R.string.network_error);
		}
	}

	public void getResourceList(String columnId)
	{

		if (ApnUtil.isNetAvailable(mActivity))
		{
			NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
			DataCollection mDataCollection = new DataCollection(mActivity);
			ResourceRequest request = new ResourceRequest(mDataCollection);
			request.setmUrl("http://api.example/priveria_android/androidbible");
			// columnId comes from mSuggestType, which onCreate sets and initData passes in.
			request.columnId = columnId;
			mDataEngine.setmRequest(request);
			ResourceResponse response = new ResourceResponse(mDataCollection);
			mDataEngine.setmResponse(response);

			// 连接
			try
			{
				// Exceptions are printed and swallowed, and isFirstRequest stays true.
				mDataEngine.connection();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			AppToast.getToast().show(R.string.network_error);
		}
	}

	/**
	 * 刷新列表资源下载状态
	 */
	public void onChangeResourceState()
	{

		if (mAdapter != null)
		{
			for (final Advertisement _Advertisement : mAdapter.getObjects())
			{

				// mDownloadService is assigned only in homeCallBack; setAdapter and onResume call
				// this method, and a call made before that assignment finds no task.
				TaskInfo aTaskInfo = mDownloadService == null ? null
						: mDownloadService.getTaskInfo(_Advertisement.mResource.itemId);
				// When the service has no task, the entry keeps any TaskInfo it already had.
				if (aTaskInfo != null)
				{
					_Advertisement.mDownTaskInfo = aTaskInfo;
				}
				// An entry that never had a task passes a null mDownTaskInfo, and its status is
				// derived from the resource alone.
				_Advertisement.mResourceState = DownControl.getResourceStatus(this, _Advertisement.mDownTaskInfo,
						_Advertisement.mResource);
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResult(ResponseData aData)
	{

		super.onResult(aData);

		if (aData instanceof ResourceResponse)
		{

			isFirstRequest = false;
			if (mDatas == null)
			{
				mDatas = new ArrayList<Advertisement>();
			}
			ArrayList<Advertisement> _Datas = ((ResourceResponse) aData).mAdvertisements;
			/**
			 * 设置数据
			 */
			mDatas.addAll(_Datas);
		}

		// Sent for every response type, so the loading view is closed even when no resources came
		// back.
		mHandler.sendEmptyMessage(1);
	}

	private void setAdapter()
	{

		// The adapter is built once with the service held at that moment; later calls only refresh
		// the download states.
		if (mAdapter == null)
		{
			mAdapter = new RootSoftListAadapter(mActivity, 0, mDatas, mDownloadService);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		try
		{
			onChangeResourceState();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void process(TaskStatus taskStatus)
	{

		if (mDatas != null)
		{
			int _cnt = mDatas.size();
			for (int i = 0; i < _cnt; i++)
			{

				Advertisement _Advertisement = mDatas.get(i);

				// The task is looked up by the status's item id and attached only to entries whose
				// resource id DownControl reports as the same; the observer is set only while
				// mDownloadService is non-null.
				TaskInfo aTaskInfo = mDownloadService.getTaskInfo(taskStatus.getItemId());
				// 该资源是当前的资源
				if (aTaskInfo != null && DownControl.isItemIdIsSame(aTaskInfo.getItemId(), _Advertisement.mResource.itemId))
				{
					_Advertisement.mDownTaskInfo = aTaskInfo;
				}
			}

			// The redraw goes through the handler instead of calling the adapter directly from
			// this callback.
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume()
	{

		super.onResume();
		// Refreshes download states when the page returns to the foreground.
		onChangeResourceState();
	}

	/************************** 首页回调 ************************************/
	/**
	 * 首页可见且经过按键的页面 用于是否需要更新的判断
	 */
	public void homeCallBack()
	{

		if (mDownloadService == null)
		{
			// Fetched once and reused, and stays null if the application has none to give.
			mDownloadService = App.getContext().getDownloadService();
		}
		if (mDownloadService != null)
		{
			mDownloadService.setObserver(this);
		}
		// Only the first visit requests data; later tab switches just re-register the observer.
		if (isFirstRequest)
		{
			initData();
		}
	}

	/**
	 * 首页可见，并且原完全为 home执行 该页，该方法用于下拉刷新操作
	 */
	@Override
	public void homeRefreshData()
	{
	}

	/**
	 * 该页 到其它页。执行该方法
	 */
	@Override
	public void homePause()
	{

	}

	/**
	 * 首页关闭之前 执行该方法
	 */
	@Override
	public void homeDestory()
	{

	}
}
