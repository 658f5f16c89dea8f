/*
 * Background loaders post one shared Runnable that refreshes the most recently registered adapter,
 * if there is one.
 */
package com.priveria.ui.tools.cache;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * 当图片存储在drawableStation中的时候 通知更新UI
 */

public class HandlerUpdateUI{
	
	/**
	 * Created at class load, so it posts to the looper of the thread that first touches this
	 * class.
	 */
	public static Handler mHandler = new Handler();
	public static BaseAdapter mAadapter = null;
	
	public static void setAdapter(BaseAdapter adapters)
	{
		mAadapter = adapters;
	}
	
	public static void updateUI(){
		mHandler.post(RefreshLable);
	}
	
    private static Runnable RefreshLable = new Runnable() {  
    	@Override
        public void run() 
        {
        	if(mAadapter != null){
        		mAadapter.notifyDataSetChanged();		
        	}
        } 
    };; 	
}
