/*
 * Turns five broadcasts into a delayed one-key clean. Each branch of onReceive checks its own
 * setting in the shared preferences file and posts message 0 to mHandler, which calls autoAcear.
 * That starts process killing and memory freeing on a static engine. onComplete waits for both
 * callbacks, then either shows a toast or counts a run that left memory low, turning the
 * low-memory trigger off after enough such runs.
 */
package com.core.accelerate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.priveria.app.AppToast;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.util.PreferencesUtil;

import java.util.Date;

/***
 *一键加速广播<br>
 *@ClassName            AutoClearReceiver
 *
 */
public class AutoClearReceiver  extends BroadcastReceiver  implements AccelerateEngineHandler.OnProcessComplete{
	private Context mContext = null;			// 上下文
	/**
	 * Set while a clean is running, so any trigger that arrives before onComplete has seen both
	 * callbacks is dropped.
	 */
	private boolean isCleaning = false;
	
	/**
	 * Static, so the time of the last shake is shared by every receiver instance in the process.
	 */
	private static long shakeTime = 0;
	private static AccelerateEngineHandler mAccEngine = null;
	
	/**
	 * Each flag is set by its own callback type in onComplete, and both must be true before a run
	 * counts as finished.
	 */
	private boolean mProKilled = false;
	private boolean mMemFreed = false;
	
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(mContext!= null){
					autoAcear(mContext);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action;
    	PreferencesUtil prefUtil = new PreferencesUtil(context, "priveria_sharedpreferences_setting");
    	action = intent.getAction();
    	if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
    		if(prefUtil.getBoolean("com.wjbd.set.boot.acce", false)){
        		 mHandler.sendEmptyMessageDelayed(0, 30* 1000);
        	}
	    }else if (Intent.ACTION_USER_PRESENT.equals(action)){
	       if(prefUtil.getBoolean("com.wjbd.set.screen.acce", false)){
       		 mHandler.sendEmptyMessageDelayed(0,5 * 1000);
       	  }
	    }else if("priveria.speed.time.action".equals(action)) {
	    	if(prefUtil.getBoolean("com.priveria.set.tim.clear", false)){
	    		int mHour= prefUtil.getInt("com.priveria.set.time.hour");
	    		int mMin = prefUtil.getInt("com.priveria.set.min");
		    	Date curDate = new Date(System.currentTimeMillis());
		    	// Matches only the exact stored minute: a stored 7:30 accepts a broadcast at
		    	// 07:30:45 but not one at 07:31:02.
		    	if(curDate.getHours() == mHour && curDate.getMinutes() == mMin) {
		    		 mHandler.sendEmptyMessageDelayed(0,5 * 1000);
		    	}
	    	}
	    }else if("priveria.auto.clean.shake".equals(action)) {
	    	if(prefUtil.getBoolean("com.priveria.set.yaoyiyao", false)){
		    	// The timestamp is refreshed on every shake, so steady shaking keeps suppressing
		    	// cleans: shakes at 0, 1500 and 3000 ms trigger only the first, because each gap
		    	// is under 2000 ms.
		    	if(shakeTime == 0 || System.currentTimeMillis()-shakeTime > 2000){
		    		mHandler.sendEmptyMessageDelayed(0,500);
		    	}
		    	
		    	shakeTime = System.currentTimeMillis();
	    	}
	    }else if("priveria.auto.clean.member".equals(action)) {
	    	if(prefUtil.getBoolean("com.wjbd.set.mem.flag.acce", false)){
		    	// Cleans only when the available-memory rate is 3 or less, the same bound
		    	// onComplete uses to judge a run.
		    	if(MemoryUtils.getAvailMemRate(context) <= 3){
		    		mHandler.sendEmptyMessageDelayed(0,500);
		    	}
	    	}
	    }
	}
	
	private void autoAcear(Context c){
		if(!isCleaning){
			isCleaning = true;
			if(mAccEngine == null){
				mAccEngine = new AccelerateEngineHandler(c, null);
			}
			
			// The engine lives in a static field, so its callback is pointed at this receiver
			// again on every run.
			mAccEngine.setmOnCompleteCallBck(this);
			mAccEngine.killProgressAsyn();
			mAccEngine.memFreeAsyn(3);
			mMemFreed = false;
			mProKilled = false;
		}
	}

	@Override
	public void onComplete(int type) {
		switch (type) {
		case 100:
			mMemFreed = true;
			break;
		case 104:
			mProKilled = true;
			break;
		}
		
		if(mProKilled && mMemFreed){
			isCleaning = false;
			// If memory is still at or below the bound, the counter grows from 0 to 6 over six
			// such runs, and on the seventh it is above 5, so the low-memory trigger is switched
			// off instead.
			if(mContext != null && MemoryUtils.getAvailMemRate(mContext) <= 3) {
				PreferencesUtil prefUtil = new PreferencesUtil(mContext, "priveria_sharedpreferences_setting");
				int invalid = prefUtil.getInt("MemeryFreeInvalid", 0);
				if(invalid > 5) {
					prefUtil.putBoolean("com.wjbd.set.mem.flag.acce", false);
				} else {
					++invalid;
					prefUtil.putInt("MemeryFreeInvalid", invalid);
				}
			} else {
			    String text = "超级管家已为您清理系统完毕";
			    //每次释放完毕后调用，就是闪烁提示，通知一下
				AppToast.getToast().show(text);
			}
		}
	}
}
