/*
 * Shows the detail page of one downloadable resource and drives its download button from the
 * download service. The item id from the launching intent is sent in a detail request. onResult
 * stores the parsed bean and posts message 1, and loadDataOver then fills the views and builds an
 * Advertisement that carries the resource, its task info and its state. onResume binds the
 * download service and registers this activity as its observer. process() picks up task changes
 * for this item and posts message 2 to refresh the view, while onPause and onDestroy drop the
 * observer and unbind.
 */
package com.priveria.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.resourceDetail.ResourceDetailRequest;
import com.renvatec.engine.protocol.resourceDetail.ResourceDetailResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.DownLoadView;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;
import com.priveria.entity.ResourceBean;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.DownControl;
import com.priveria.util.GLogUtils;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

public class ResourceDetailActivity extends BaseActivity implements
		ServiceConnection, DownloadNotify {
	private FinalBitmap mFinalBitmap;
	private Button mDownBtn;
	private TextView mTitleText;//详情标题
	private TextView mSizeText;//详情大小
	private TextView mMsgText;//详情消息
	private ImageView mIconImg;//图标
	private String mItemId;
	private ResourceBean mData;
	private DownLoadView mDownLoadView;
	private Advertisement mAdvertisement;//广告
	//截图
	private Gallery mImgGallary;
	private ResourceImgAdapter mResourceImgAdapter;
	
	/**
	 * Set as soon as binding is requested in onResume, not when the connection arrives. It decides
	 * whether onPause and onDestroy unbind, and it stops a second bind while one is pending.
	 */
	protected boolean isBinder = false;// 是否绑定了過下载服务
	// 下载服务
	protected DownloadService mDownloadService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_resource_detail_layout);
		mFinalBitmap = FinalBitmap.createAyn(this);
		Intent mIntent = getIntent();
		// This is the item to show; requestResDetail sends it as the request's item id.
		mItemId = mIntent.getStringExtra("com.priveria.app.itemId");
		init();
	}

	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText("详情");
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}

	@Override
	protected void setUpView() {
		setUpTopView();
		mTitleText = (TextView) findViewById(R.id.detail_name);
		mSizeText = (TextView) findViewById(R.id.detail_size);
		mMsgText = (TextView) findViewById(R.id.detail_msg);
		mDownBtn = (Button) findViewById(R.id.detail_download_btn);
		mImgGallary = (Gallery) findViewById(R.id.detail_gallery);
		mIconImg = (ImageView) findViewById(R.id.detail_icon);
		mDownLoadView = (DownLoadView) findViewById(R.id.detail_download_view);
		mDownBtn.setOnClickListener(this);
		// The button stays unclickable until loadDataOver has built mAdvertisement, because
		// onClick passes that object to doOnClickListener, which reads its state.
		mDownBtn.setClickable(false);
	}

	@Override
	protected void requestData() {
		mLoadingView.startLoad();
		requestResDetail(mItemId);
	}

	private void requestResDetail(String itemId) {
		// The request and the response share one DataCollection, and the parsed result is expected
		// back in onResult. A failed connection is only printed here.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		ResourceDetailRequest request = new ResourceDetailRequest(
				mDataCollection);
		request.setmUrl("http://app.example/priveria_android/androidbible");
		request.itemid = itemId;
		mDataEngine.setmRequest(request);
		ResourceDetailResponse response = new ResourceDetailResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadDataOver() {
		// The service may not be bound yet when the detail arrives. This only logs it, and
		// onChangeResourceState below returns early in that case.
		if (mDownloadService == null) {
			GLogUtils.d("Suggest", "fail to connect download service!");
		}
		if (mData != null) {
			mTitleText.setText(mData.name);
			mSizeText.setText(mData.size);
			mMsgText.setText(Html.fromHtml(mData.elementDesc));
			mFinalBitmap.display(mIconImg, mData.logourl);
			mResourceImgAdapter = new ResourceImgAdapter(mActivity, mFinalBitmap, getImgUrls(mData.preview));
			mImgGallary.setAdapter(mResourceImgAdapter);
			mAdvertisement = getAdInfo(mData);
			// The button is enabled only when a bean arrived; with a null bean the views stay
			// empty and the button stays unclickable.
			mDownBtn.setClickable(true);
		}
		onChangeResourceState();
	}
	
	
	/**将以“|”分隔的截图地址拆分为ArrayList<String>*/
	private ArrayList<String> getImgUrls(String preview){
		if (preview == null) {
			return null;
		}else {
			ArrayList<String> res = new ArrayList<String>();
			String[] pres = preview.split("\\|");
			for (int i = 0; i < pres.length; i++) {
				StringBuffer sb = new StringBuffer();
				sb.append(pres[i]);
				res.add(sb.toString());
			}
			return res;
		}
	}
	
	/**取得广告资源对象*/
	private Advertisement getAdInfo(ResourceBean mRb) {
		// Copies the detail bean into a new Advertisement so that the DownControl state and the
		// click logic can work on it. The bundle, download and out-link URLs are set to empty, and
		// the previews are split again from the same pipe-separated string.
		Advertisement mAdvertisement = new Advertisement();
		mAdvertisement.bundleUrl = "";
		mAdvertisement.commentCount = mRb.commentCount;
		mAdvertisement.payInfo = mRb.payInfo;
		mAdvertisement.previewSmall = mRb.previewSmall;
		mAdvertisement.suffix = mRb.suffix;
		mAdvertisement.updateTime = mRb.updateTime;
		mAdvertisement.floderType = mRb.floderType;
		mAdvertisement.downloadUrl = "";
		
		mAdvertisement.previews = getImgUrls(mRb.preview);
		
		mAdvertisement.mResource = new Resource();
		mAdvertisement.mResource.brief = mRb.brief;
		((Resource)mAdvertisement.mResource).name = mRb.name;
		mAdvertisement.mResource.logourl = mRb.logourl;
		// This item id is the key used to look up the download task and to match status callbacks
		// in process().
		mAdvertisement.mResource.itemId = mRb.itemId;
		mAdvertisement.mResource.size = mRb.size;
		mAdvertisement.mResource.level = mRb.level;
		((Resource)mAdvertisement.mResource).packageName = mRb.packageName;
		((Resource)mAdvertisement.mResource).version = mRb.version;
		mAdvertisement.mResource.recommedState = mRb.recommedState;
		mAdvertisement.mResource.elementType = mRb.elementType;
		mAdvertisement.mResource.shareTip = mRb.shareTip;
		mAdvertisement.mResource.downCount = mRb.downCount;
		mAdvertisement.mResource.brief = mRb.brief;
		mAdvertisement.mResource.outLinkurl = "";
		
		mAdvertisement.resourceUpdateTime = mRb.updateTime;
		mAdvertisement.isLoadImg = true;
		return mAdvertisement;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_download_btn:
			doOnClickListener(mAdvertisement);
			break;
		}
	}

	
	/**
	 * 改变详情页的下载状态
	 * */
	public void onChangeResourceState() {
		// Returns without doing anything until the detail is loaded and the service is bound. Its
		// callers are loadDataOver, onResume and the cancel handler.
		if(mAdvertisement == null || mDownloadService==null){
			return;
		}
		TaskInfo aTaskInfo = mDownloadService
				.getTaskInfo(mAdvertisement.mResource.itemId);
		// A missing task leaves any earlier task info in place rather than clearing it.
		if(aTaskInfo != null){
			mAdvertisement.mDownTaskInfo = aTaskInfo;
			
		}
		// The state is recomputed from the task info and the resource, and doOnClickListener
		// switches on this value.
		mAdvertisement.mResourceState = DownControl.getResourceStatus(
				this, mAdvertisement.mDownTaskInfo,
				mAdvertisement.mResource);
		doRefreshDownloading();
	}
	
	/**
	 * 刷新当前页面下载状态
	 * */
	private void doRefreshDownloading() {
		if (mAdvertisement.mDownTaskInfo != null) {
			int aType = mAdvertisement.mDownTaskInfo.getUiStatus();
			// Any UI status other than 4 shows the progress view in place of the button. At 4 the
			// button comes back, with text for a freshly computed state.
			if (aType != 4) {
				mDownBtn.setVisibility(View.GONE);
				mDownLoadView.setVisibility(View.VISIBLE);
				mDownLoadView.setData(mDownloadService,
						mAdvertisement.mDownTaskInfo);
				mDownLoadView.updateProgress(mAdvertisement.mDownTaskInfo);
			} else {
				mAdvertisement.mResourceState = DownControl.getResourceStatus(mActivity,
						mAdvertisement.mDownTaskInfo,
						mAdvertisement.mResource);
				mDownBtn.setText(DownControl
						.getItemStateText(mAdvertisement.mResourceState));
				mDownBtn.setVisibility(View.VISIBLE);
				mDownLoadView.setVisibility(View.GONE);
			}
		} else {
			// Without task info the button is shown and keeps whatever text it already has.
			mDownBtn.setVisibility(View.VISIBLE);
			mDownLoadView.setVisibility(View.GONE);
		}
		// The cancel listener is attached again on every refresh. It deletes the task, clears the
		// task info and reruns onChangeResourceState so the button reappears.
		mDownLoadView.fl_download_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDownloadService
								.delTask(mAdvertisement.mDownTaskInfo.getItemId());
						mAdvertisement.mDownTaskInfo = null;
						mAdvertisement.mResourceState = DownControl.getResourceStatus(
								mActivity, mAdvertisement.mDownTaskInfo,
								mAdvertisement.mResource);
						onChangeResourceState();
					}
				});
	}
	
	/**
	 * 点击事件的监听器
	 * */
	private void doOnClickListener(Advertisement adInfo) {
		// States 0 and 4 add the resource as a download task, 3 starts the app by package name, 5
		// clears notification 0 and installs the downloaded file, and 6 opens the file. States 1
		// and 2, and any other value, do nothing.
		switch (adInfo.mResourceState) {
		case 0:
			DownControl.addToDownTask(mActivity, mDownloadService, adInfo.mResource);
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			SoftHandler.startUp(mActivity,((Resource)adInfo.mResource).packageName);
			break;
		case 4:
			DownControl.addToDownTask(mActivity, mDownloadService, adInfo.mResource);
			break;
		case 5:
			NotificationUtils.getNotificationUtils(mActivity).clearNotify(0);
			SoftHandler.install(mActivity, adInfo.mDownTaskInfo.getPkgName(),
					adInfo.mDownTaskInfo.getFullPath());
			break;
		case 6:
			SoftHandler.openFile(mActivity, adInfo.mDownTaskInfo.getFullPath());
			break;
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof ResourceDetailResponse) {
			// 得到总的数据
			ResourceDetailResponse mV2Response = (ResourceDetailResponse) aData;
			mData = mV2Response.mResourceBean;
		}
		// Message 1 is sent even when the response has another type or carries no bean, so
		// loadDataOver runs and handles a null mData.
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	protected void parserMessage(Message msg) {
		// -1 shows mTips as a toast, 1 fills the page after a response, and 2 redraws the download
		// area after process() stores new task info.
		switch (msg.what) {
		case -1:
			AppToast.getToast().show(mTips);
			break;
		case 1:
			loadDataOver();
			break;
		case 2:
			doRefreshDownloading();
			break;
		}
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to the service's own binder type, and from then on task changes reach
		// this activity through process().
		mDownloadService = ((DownloadService.DlServiceBinder) service)
				.getService();
		mDownloadService.setObserver(this);
		isBinder = true;
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The guard keeps a disconnect that arrives after onPause or onDestroy have already
		// unbound from touching the service again.
		if (isBinder) {
			mDownloadService.setObserver(null);
			mDownloadService = null;
			isBinder = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (isBinder) {
			if (mDownloadService != null) {
				mDownloadService.setObserver(null);
			}
			mActivity.unbindService(this);
			isBinder = false;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Because the page unbinds on pause, no progress callbacks arrive while it is hidden;
		// onResume binds again.
		if (isBinder) {
			if (mDownloadService != null) {
				mDownloadService.setObserver(null);
			}
			mActivity.unbindService(this);
			isBinder = false;
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// startService before bindService keeps the service running after this activity unbinds.
		if (!isBinder) {
			isBinder = true;
			Intent service = new Intent(this, DownloadService.class);
			startService(service);
			mActivity.bindService(service, this, Context.BIND_AUTO_CREATE);
		}
		// Refreshes the button from the current task state each time the page comes back to the
		// front, as long as the detail and the service are both available.
		onChangeResourceState();
	}
	
	/**
	 * 状态的改变回调
	 * */
	@Override
	public void process(TaskStatus taskStatus) {
		// 详情数据尚未加载完成或不是本资源的状态时忽略
		if (mAdvertisement == null || !DownControl.isItemIdIsSame(taskStatus.getItemId(), mAdvertisement.mResource.itemId)) {
			return;
		}
		// The full task info is fetched again by item id and handed to the views through message 2
		// instead of touching them here.
		TaskInfo aInfo = mDownloadService
				.getTaskInfo(taskStatus.getItemId());
		mAdvertisement.mDownTaskInfo = aInfo;
		mHandler.sendEmptyMessage(2);
	}
	
	@Override
	public void destroyVm() {
		// Drops the service reference, releases the image loader and its memory cache, and then
		// asks for a garbage collection.
		mDownloadService = null;
		
		mFinalBitmap.onDestroy();
		mFinalBitmap.clearMemeoryCache();
		System.gc();
	}
}
