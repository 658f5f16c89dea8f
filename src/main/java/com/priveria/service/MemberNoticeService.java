/*
 * Polls the member notice endpoint every three minutes on a background thread that starts in
 * onCreate. onResult keeps the parsed response and its counts, then posts to a main-thread
 * Handler. That Handler broadcasts whether new messages exist. When it shows notifications, they
 * are built from the stored response, but only if the setting allows them and the app is not in
 * the foreground. Clients can bind through MyServiceBinder to get the service instance directly.
 */
package com.priveria.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvatec.engine.entity.Notices;
import com.renvatec.engine.protocol.memberNotice.MemberNoticeRequest;
import com.renvatec.engine.protocol.memberNotice.MemberNoticeResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.util.NotificationUtils;
import com.priveria.util.PreferencesUtil;

/**
 * 会员信息中心服务
 */
public class MemberNoticeService extends Service implements NetDataCallBack{
	
	private MyServiceBinder mServiceBinder = null;

	private Context mContext;
	
	/**
	 * Poll interval in milliseconds: 3*60*1000 = 180000, or three minutes.
	 */
	private int mTimespace = 3*60*1000;
	
	private NoticeThread mThread;
	
	/**
	 * Last successful response, written in onResult and read later by doNotifyUserMsg on the main
	 * thread.
	 */
	MemberNoticeResponse mMemberNoticeResponse;
	
	private int answerCount = 0;
	private int followingCount = 0;
	private int expertCount = 0;
	public class MyServiceBinder extends Binder {
		public MemberNoticeService getService() {
			return MemberNoticeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created lazily once and handed to every later bind.
		if (mServiceBinder == null) {
			mServiceBinder = new MyServiceBinder();
		}
		return mServiceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		init();
	}
	private void init(){
		mThread = new NoticeThread();
		mThread.start();
	}
	
	/**
	 * 消息中心轮询线程
	 */
	public class NoticeThread extends Thread{
		/**
		 * Set by onDestroy and checked once per loop, so the thread exits after its current sleep
		 * finishes.
		 */
		public Boolean isStop = false; 
		public void run() {
			while(!isStop){
				try {
					// The request comes before the sleep, so the first poll fires as soon as the
					// thread starts. Any exception, including an interrupted sleep, is printed and
					// the loop carries on.
					requestMemberNotice();
					Thread.sleep(mTimespace);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 请求
	 */
	public void requestMemberNotice() {
		// A response object is set, so the engine parses the reply into a MemberNoticeResponse
		// before calling onResult.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		MemberNoticeRequest mListRequest = new MemberNoticeRequest(
				mDataCollection);
		mListRequest
				.setmUrl("http://app.vendor.example/priveria_android/androidbible");
		mDataEngine.setmRequest(mListRequest);

		MemberNoticeResponse msListResponse = new MemberNoticeResponse(
				mDataCollection);
		mDataEngine.setmResponse(msListResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	@Override
	public void onResult(ResponseData aData) {
		try {
			// Other response types, and results whose code is not 0, are ignored, so no broadcast
			// is sent for them.
			if (aData != null && aData instanceof MemberNoticeResponse){
				mMemberNoticeResponse = (MemberNoticeResponse) aData;
				if(mMemberNoticeResponse.code==0){
					Notices mNotices = mMemberNoticeResponse.mNotices;
					answerCount =  Integer.valueOf(mNotices.answerCount);
					followingCount =  Integer.valueOf(mNotices.followingCount);
					expertCount =Integer.valueOf( mNotices.expertCount);
					// followingCount is not part of this test; answer 0, expert 0, following 5 and
					// no info still sends message 2, meaning nothing new.
					if((answerCount+expertCount)==0 && (mMemberNoticeResponse.isHaveInfo()==false)){
						mHandler.sendEmptyMessage(2);
					}else{
						mHandler.sendEmptyMessage(1);
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	  /**
	   * Created during service construction on the main thread, so messages from the polling
	   * thread are handled there.
	   */
	  private Handler mHandler = new Handler() {
	        @Override 
	        public void handleMessage(Message msg) {
	            switch(msg.what){
	            // Message 1 may show notifications and then broadcasts true, while message 2 only
	            // broadcasts false.
	            case 1:
	            	doNoticeResultAction();
	            	sendReceiver(true);
	            	break;
	            case 2:
	            	sendReceiver(false);
	            	break;
	            }
	        }
	    };	
	    
	    private void doNoticeResultAction(){
	    	PreferencesUtil mPreferencesUtil = new PreferencesUtil(this,"priveria_sharedpreferences_setting");

	    	// Notifications are shown only when this preference reads false and the app is not on
	    	// top.
	    	if(mPreferencesUtil.getBoolean("com.priveria.set.message.center.notice") ==false){
	    		if(appIsInTop(this)==false){
	    			// Notification id 4 is cleared before new ones are posted under that same id.
	    			NotificationUtils.getNotificationUtils(mContext).clearNotify(4);
	    			doNotifyUserMsg();
	    		}
	    	}
	    }
	    
	    /**
	     * 是否在前台运行
	     */
	    public static boolean appIsInTop(Context aContext){
	    	// Compares the package of the top activity in the most recent task with this app's
	    	// package; any failure, such as an empty task list, yields false.
	    	boolean appIsInTop  = false;
	    	
	    	try {
	    		ActivityManager am = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);  
	    		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
	    		String currentPackageName = cn.getPackageName();  
	    		appIsInTop =  currentPackageName.equals(aContext.getPackageName());
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return appIsInTop;
	    }
	    
	    /**
	     * 发送通知
	     */
	    private void doNotifyUserMsg(){
	    	// Each section present in the stored response posts its own brief text, all under id
	    	// 4.
	    	if(mMemberNoticeResponse.aSystemInfo!=null){
	    		NotificationUtils.getNotificationUtils(mContext).showSystemInfoNotification(mMemberNoticeResponse.aSystemInfo.brief, 4);
	    	}
	    	if(mMemberNoticeResponse.aInfo!=null){
	    		NotificationUtils.getNotificationUtils(mContext).showInformationNotification(mMemberNoticeResponse.aInfo.brief, 4);
	    	}
	    	if(mMemberNoticeResponse.mCommunityInfo!=null){
	    		NotificationUtils.getNotificationUtils(mContext).showCommunityNotification(mMemberNoticeResponse.mCommunityInfo.brief, 4);
	    	}
	    	
	    }
	    
	    private void sendReceiver(boolean aHaveNewMsg){
	    	  // Receivers listen for this action and read the boolean extra to learn whether there
	    	  // are new messages.
	    	  Intent aIntent = new Intent("com.priveria.msg.new");
	    	  aIntent.putExtra("com.priveria.msg.have.new", aHaveNewMsg);
	    	  sendBroadcast(aIntent);
	    }
	    
	@Override
	public void onDestroy() {
		mThread.isStop = true;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// Starts the poll thread only when it is not already running.
		if(mThread.isAlive()==false){
			mThread.start();
		}
	}
	
	
}
