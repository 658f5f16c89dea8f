/*
 * Static helpers that set the brightness of an activity's window for night mode. openNightMode
 * dims the window to 0.1 only when the night-mode preference is true, and returns whether it did.
 * resumeNightMode writes back a given brightness, and getScreenBrightness reads the window's
 * current value so it can be restored later.
 */
package com.priveria.ui.help;

import android.app.Activity;
import android.view.WindowManager;

import com.priveria.util.PreferencesUtil;

public class SkinNightSet {
	/**
	 * 夜间模式为开启，则直接设置屏幕亮度
	 * @param aActivity
	 */
	public static boolean openNightMode(Activity aActivity){
		boolean ret = false ;
        PreferencesUtil prefUtil = new PreferencesUtil(aActivity,"priveria_sharedpreferences_setting");
		boolean checked = prefUtil.getBoolean("com.priveria.set.skin.night.check", false);
		// With the preference false the window is left unchanged and false is returned.
		if(checked){
			WindowManager.LayoutParams lp =aActivity.getWindow().getAttributes();
			// 夜间模式的背光亮度
			lp.screenBrightness = 0.1f;
			aActivity.getWindow().setAttributes(lp);
			ret = true ;
		}
		
		return ret ;
	}
  
	/**
	 * 恢复夜间夜开启前的背光亮度
	 * @param aActivity
	 * @param aScreenBcakLight
	 */
	public static void resumeNightMode(Activity aActivity,float aScreenBcakLight){
		WindowManager.LayoutParams lp =aActivity.getWindow().getAttributes();
		lp.screenBrightness = aScreenBcakLight;
		aActivity.getWindow().setAttributes(lp);
	}
	/**
	 * 获取当前窗口的背光亮度值，用于结束夜间模式时恢复
	 * @param aActivity
	 * @return
	 */
	public static float getScreenBrightness(Activity aActivity){
	    WindowManager.LayoutParams lp =aActivity.getWindow().getAttributes();
		// This is the window's override, not the system setting; when no override is set the value
		// is negative (-1).
		return lp.screenBrightness;
	}
	
}
