/*
 * Checks for an app update when started. Each onStart spawns a thread that waits three seconds,
 * then sends a version request. A successful response stores its VersionInfo and posts to a
 * main-thread Handler, which opens AlertDialogActivity with that version and kind 1. Binding
 * returns the service instance through MyServiceBinder.
 */
package com.priveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvatec.engine.protocol.versionUpdate.VersionUpdateRequest;
import com.renvatec.engine.protocol.versionUpdate.VersionUpdateResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.baseView.AlertDialogActivity;
import com.priveria.entity.info.VersionInfo;

import java.io.UnsupportedEncodingException;

/**
 * 版本更新检测服务
 */
public class UpdateService extends Service implements NetDataCallBack{

	private MyServiceBinder mServiceBinder = null;
	
	/**
	 * Written in onResult and read by the Handler when it builds the dialog intent.
	 */
	private VersionInfo version; 
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * 初始化
	 */
	private void init(){		
		Thread _thread = new Thread(){
			public void run() {
				try {
					// A 3000 ms delay; if interrupted, the stack trace is printed and the request
					// still goes out.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				requestUpdate();
			};
		};	
		_thread.start();
	}
	
	/**
	 * 请求版本信息
	 */
	private void requestUpdate(){
		 NetDataEngine mDataEngine = new NetDataEngine(this, this);
         DataCollection mDataCollection = new DataCollection(this);
         VersionUpdateRequest mListRequest = new VersionUpdateRequest(mDataCollection);
         mListRequest.setmUrl("http://app.vendor.example:8297/app4/service/dispatch");
         mDataEngine.setmRequest(mListRequest);
         
         VersionUpdateResponse msListResponse = new VersionUpdateResponse(mDataCollection);
         mDataEngine.setmResponse(msListResponse);
         try {
             mDataEngine.connection();
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
	}	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		init();
	}
	
	public class MyServiceBinder extends Binder {
		public UpdateService getService() {
			return UpdateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (mServiceBinder == null) {
			mServiceBinder = new MyServiceBinder();
		}
		return mServiceBinder;
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	@Override
	public void onResult(ResponseData aData) {
		// Results that are null, not a version response, or carry a nonzero code are dropped, so
		// no dialog appears.
		if(aData!=null&&aData.code==0&&aData instanceof VersionUpdateResponse){
			VersionUpdateResponse _VersionUpdateResponse  = (VersionUpdateResponse) aData;
			if(_VersionUpdateResponse.code==0){
				version = _VersionUpdateResponse.mVersionInfo;
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent activityIntent = new Intent(UpdateService.this,
						AlertDialogActivity.class);
				// Starting an activity from a Service needs a new task, hence this flag.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle _Bundle = new Bundle();
				_Bundle.putParcelable("version", version);
				// Kind 1 and the parcelled version are what AlertDialogActivity receives in its
				// extras.
				activityIntent.putExtra("kind", 1);
				activityIntent.putExtras(_Bundle);
				startActivity(activityIntent);
				break;
			}
		}
	};
}
