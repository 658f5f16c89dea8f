/*
 * Clears the install-related notification for a package as soon as the system broadcasts that it
 * was added. The package name is cut from the intent's data string and looked up to get its
 * versionCode, which identifies the notification. Removal broadcasts are received but cause no
 * action. A helper builds a dialog offering to clear an app's leftover cache files. Another helper
 * decides, through reflection, whether an app should move to external storage.
 */
package com.priveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.priveria.app.AppToast;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.tools.phoneAccelerate.deepClean.AppCachePath;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;

import java.lang.reflect.Field;

public class InstallReceiver extends BroadcastReceiver {
	protected static final String TAG = "InstallReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String packageName = getPackageName(intent.getDataString());
			PackageInfo info= SoftHandler.getInstallInfo(packageName, context);
			// If the package cannot be looked up, no notification is cleared.
			if(info!=null){
				ApplicationInfo applicationInfo = info.applicationInfo;
				// installNotify posted the "downloaded" notice under 100 (NOTIFICATION_ID_BASIC) + versionCode
				NotificationUtils.getNotificationUtils(context).clearNotify(100 + info.versionCode);
			}
			
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

		}
		
	}
	
	/**
	 * 卸载之后弹出提示窗口让用户清理残留文件
	 * @param aAppCachePath
	 * @param context
	 */
	private void showNotifyClean(final AppCachePath aAppCachePath,final Context context){
		// The button in the cancel slot is labelled to clean and runs clearAppCache, while the OK
		// slot only dismisses.
		final AlertBuilder aDialog= new AlertBuilder(context);
		aDialog.setTitle("超级管家温馨提示");
		StringBuffer sb = new StringBuffer();
		sb.append("您刚刚卸载的");
		sb.append(aAppCachePath.getmAppName());
		sb.append("还有");
		sb.append(ScanHandler.formateFileSize(aAppCachePath.calculateSize(),context));
		sb.append("残留文件存在\n");
		sb.append("是否立即清理残留文件?");
		aDialog.setMessage(sb.toString());
		aDialog.setCancelButtonText("清理");
		aDialog.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aAppCachePath.clearAppCache();
				StringBuffer mSb=new StringBuffer();
				mSb.append("已经为您的手机清理了");
				// The toast reports mSize read after clearAppCache, while the dialog text used
				// calculateSize() computed before cleaning.
				mSb.append(ScanHandler.formateFileSize(aAppCachePath.mSize,context));
				mSb.append("的残留文件");
				AppToast.getToast().showLong(mSb.toString());
				aDialog.dismiss();
			}
		});
		aDialog.setOkButtonText("取消");
		aDialog.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aDialog.dismiss();
			}
		});
		aDialog.globalShow();
	}
	
	/**
	 * app是否需要搬到外部存储
	 * @param info app信息  
	 * @return  true 需要, false 不需要.
	 */
	private boolean needMove(ApplicationInfo info){  
	    try {  
	        // installLocation is read by reflection; if the field is missing or unreadable, the
	        // catch below falls through to false.
	        Field field = Class.forName("android.content.pm.ApplicationInfo").getField("installLocation");  
	        int loc = (Integer) field.get(info);  
	        // Values 0 and 2 return true only when the app is not already external. Before SDK 8
	        // this is judged by sourceDir starting with "/sdcard/", and from 8 on by the flag bit.
	        // Value 1 and any other value give false; e.g. loc 2 on SDK 10 with the bit clear
	        // returns true.
	        if (loc == 0) {  
	            if (Build.VERSION.SDK_INT < 8) {  
	                if (!info.sourceDir.startsWith("/sdcard/")) {  
	                    return true;
	                }  
	            } else { 
	            	//未设置 FLAG_EXTERNAL_STORAGE，即不在外部存储上
	                if ((info.flags & 0x0040000) == 0) { 
	                    return true;
	                }   
	            }  
	        }else if (loc == 1) {  
	            return false;
	        }else if(loc==2){  
	            if (Build.VERSION.SDK_INT < 8) {  
	                if (!info.sourceDir.startsWith("/sdcard/")) {  
	                    return true;
	                }  
	            } else {  
	                if ((info.flags & 0x0040000) == 0) { 
	                    return true;
	                }   
	            }  
	        } 
	    } catch (Exception e) {  
	    }  
	    return false;  
	} 
	
	
	/**
	 * Takes everything after the first colon, e.g. "package:com.foo" gives "com.foo"; with no
	 * colon indexOf gives -1, so the whole string is returned.
	 */
	private String getPackageName(String data) {
		String packageName = data.substring(
				data.indexOf(":") + 1, data.length());
		return packageName;
		
	}
}
