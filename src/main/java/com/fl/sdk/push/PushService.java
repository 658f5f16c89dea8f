/*
 * Android service that owns the push connection. onCreate or onBind starts one background thread
 * that connects a PushExecutor, retrying every second, then sends the user record and starts the
 * heartbeat. Start and bind intents that carry a productId extra merge nickName, productId and uid
 * into the record and persist it. As the executor's receiver, it rebroadcasts messages that have a
 * tip and reloads the record on request.
 */
package com.fl.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

public class PushService
extends Service
implements PushDataReceiver{
	//=======================================
	/**
	 * 内部Binder
	 */
	public class LocalBinder extends Binder {
		PushService getService() {
            return PushService.this;
        }
    }
	//=========================================
	
	/**
	 * 用户信息
	 */
	private PushUserInfo mPushUserInfo;
	/**
	 * Binder定义为服务私有的 只有本服务才能利用Binder 进行交互
	 */
    private final IBinder mBinder = new LocalBinder();
    
    Thread mpushThread = null;
    //===============================================
    //java socket
    PushExecutor mPushExecutor = null;
    
    //=========================================
    //override Method start
    
    @Override
    public IBinder onBind(Intent _intent) 
    {
    	// Intent extras override stored values only when non-empty; the record is first rebuilt
    	// from device data and preferences, then saved back.
    	if( null!=_intent && null!=_intent.getStringExtra("productId"))
		{
			String mProductId 	= _intent.getStringExtra("productId");
			String mNickName 	= _intent.getStringExtra("nickName");
			String mUid 		= _intent.getStringExtra("uid");
			
			mPushUserInfo = new PushUserInfo();
			mPushUserInfo.initData(this);
			mPushUserInfo.readData(this);
		
			if(!TextUtils.isEmpty(mNickName))
				mPushUserInfo.setmNickName(mNickName);
			
			if(!TextUtils.isEmpty(mProductId))
				mPushUserInfo.setmProductId(mProductId);
			
			if(!TextUtils.isEmpty(mUid))
				mPushUserInfo.setmUid(mUid);
			
			mPushUserInfo.save(this);
		}
    	
    	//===============
    	//java socket
    	if(mpushThread == null)
    	{
    		mpushThread = new Thread(pushRunnable);
    		mpushThread.start();
    	}
    	//===============
    	
        return mBinder;
    }
    
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if( null!=intent && null!=intent.getStringExtra("productId"))
		{
			String mProductId 	= intent.getStringExtra("productId");
			String mNickName 	= intent.getStringExtra("nickName");
			String mUid 		= intent.getStringExtra("uid");
			
			mPushUserInfo = new PushUserInfo();
			mPushUserInfo.initData(this);
			mPushUserInfo.readData(this);
		
			if(!TextUtils.isEmpty(mNickName))
				mPushUserInfo.setmNickName(mNickName);
			
			if(!TextUtils.isEmpty(mProductId))
				mPushUserInfo.setmProductId(mProductId);
			
			if(!TextUtils.isEmpty(mUid))
				mPushUserInfo.setmUid(mUid);
			
			mPushUserInfo.save(this);
		}
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above handles.
		return START_STICKY;
	}

	@Override
    public void onCreate() 
    {
		System.out.println("onCreate thread ");
    	//服务创建时开启新的一个线程 用于连接服务器
    	if(mpushThread == null)
    	{
    		// onBind checks the same field, so only one connect thread starts per service
    		// instance.
    		mpushThread = new Thread(pushRunnable);
    		mpushThread.start();
    	}
    }
	
	//===============================
	//java socket
	Runnable pushRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			mPushExecutor = new PushExecutor(PushService.this);
			while(!mPushExecutor.connectServer())
			{
				try {
					Thread.sleep(1000);
					
				} catch (InterruptedException e) {
				}
			}
			
			try 
			{
				// The pause comes after connecting and before sending user info; if no intent has
				// set mPushUserInfo it is still null here, and sendUserInfo then sends nothing.
				Thread.sleep(1000);
			}catch (InterruptedException e)
			{
			}
			
			mPushExecutor.sendUserInfo(mPushUserInfo);
			mPushExecutor.startBeat();
		}
	};
	
	@Override
	public void recevier(PushData aDate) 
	{
		// Broadcasts reach only receivers that hold the package's MESSAGE permission; messages
		// without a text tip are dropped.
		String _permission = this.getPackageName() + ".permission.MESSAGE";
		String _customMsg = aDate.getmCustomMsg();
		String _tips = aDate.getmTip();
		if(_tips!=null){
			//创建一个Intent，action名字为：com.fl.sdk.push
            Intent intent=new Intent();
            intent.setAction("com.fl.sdk.push");
            intent.putExtra("msg", _customMsg);
            intent.putExtra("text", _tips);
            sendBroadcast(intent, _permission);
		}
	}

	@Override
	public PushUserInfo getUserInfo() 
	{
		if(mPushUserInfo == null)
		{
			mPushUserInfo = new PushUserInfo();
		}
		// Reuses one record, refreshing the device fields and filling empty identity fields from
		// preferences on each call.
		mPushUserInfo.initData(this);
		mPushUserInfo.readData(this);
		return mPushUserInfo;
	}
}
