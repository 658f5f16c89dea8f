/*
 * Static helpers for an installed package's APK. getOldPath looks up the package's public source
 * path, and isExistsOldPkg and doRemoveOldApk build on it to test for or delete that file.
 * doCheckApk reports the isBadFile flag of an UnInstallApkInfoUtils built for a file.
 */
package com.core.baspatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priveria.ui.tools.sofetwaremanager.util.UnInstallApkInfoUtils;

import java.io.File;

public class BaspatchUtil {
	
	/**
	 * 验证apk
	 */
	public static boolean doCheckApk(Context aContentx, String aFileName){
		boolean isBadFile = true ;	
	
		UnInstallApkInfoUtils aUtils = new UnInstallApkInfoUtils(aFileName, aContentx);
		
		// The initial true is always replaced by this field.
		isBadFile = aUtils.isBadFile ;
		
		return isBadFile;
	}
	
	public static String getOldPath(Context aContent, String aPackageName){
		String aSourceDir = null ;
		// 获取旧包的安装路径
		
		PackageManager aPKManager = aContent.getPackageManager() ;


        try {
            PackageInfo aInfo = aPKManager.getPackageInfo(aPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            aSourceDir = aInfo.applicationInfo.publicSourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aSourceDir;
	}
	
	public static boolean isExistsOldPkg(Context aContext, String aPkgName){
		boolean isExists = false ;
		String aOldPath = getOldPath(aContext, aPkgName) ;
		if(aOldPath!=null){
			File aFile = new File(aOldPath) ;
			isExists = aFile.exists();
		}
		return isExists;
	}
	
	public static boolean doRemoveOldApk(Context aContentx, String aPkgName){
		
		boolean isDelSuccess = false ;
		
		String aOldPath = getOldPath(aContentx, aPkgName) ;
		
		if(aOldPath != null){
			File aFile = new File(aOldPath) ;
			// Returns false when the path is null or the delete does not succeed.
			isDelSuccess = aFile.delete();
		}
		
		return isDelSuccess;
	}
	
	
}
