/*
 * Collects, per package, the broadcast receivers and actions that BootManager finds, plus the
 * label and icon loaded from PackageManager.
 */
package com.core.accelerate.bootManager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class BootApkInfo
{	
	public ResolveInfo mResolveInfo;
	public String mPackageName = "";
	public ArrayList<String> mClassName = new ArrayList<String>();
	
	public Drawable mIcon;         //图标
	public String mName = "";      //名称
	
	public ArrayList<String> mActions = new ArrayList<String>();
	
	public static final int BOOT_TYPE_AUTO = 0;
	public static final int BOOT_TYPE_SERVICE = 1;
	private boolean isBootAuto = false;   //是否开机启动
	private boolean isBootService = false ;  //是否后台启动
	
	/**
	 * Builds the label from the two flags: both set gives both tags, and neither gives an empty
	 * string.
	 */
	public String getBootType() {
		StringBuffer sb = new StringBuffer();
		if(isBootAuto){
			sb.append("[开机启动]   ");
		}
		
		if(isBootService){
			sb.append("[后台启动]");
		}
		
		return sb.toString();
	}
	
	/**
	 * Takes the package from the receiver's activityInfo and records the first action; the caller
	 * adds class names.
	 */
	public BootApkInfo(ResolveInfo aResolveInfo,String action){
		mResolveInfo = aResolveInfo;
		mPackageName = mResolveInfo.activityInfo.packageName;
		addAction(action );
	}
	
	/**
	 * BOOT_COMPLETED sets the boot flag and any other action the background flag; actions are
	 * appended without a duplicate check.
	 */
	public void addAction(String action){
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			isBootAuto = true;
		}else{
			isBootService = true;
		}
		mActions.add(action);
	}
	
	/**
	 * If the lookup throws, the trace is printed, mName stays empty and mIcon stays null.
	 */
	public void initApkInfo(PackageManager aPm){
		try{
			 ApplicationInfo aInfo = aPm.getApplicationInfo(mPackageName, 0);
			 mName = aInfo.loadLabel(aPm).toString();
			 mIcon = aInfo.loadIcon(aPm);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
