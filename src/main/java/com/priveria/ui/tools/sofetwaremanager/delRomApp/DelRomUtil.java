/*
 * Static helpers that remove and restore system apps through root shell commands, where an exit
 * code of 0 counts as success. doDelRomApp remounts /system read-write, then doDelRomAppAsRoot
 * backs up the apk and its sibling odex into LocalFileUtil.ROM_APP_COPY_PATH, deletes them from
 * their source location and deletes the app's data directory. doResumeRomApp remounts the same
 * way, copies the backed-up apk, and the odex if one exists, back into /system/app/ with cat, and
 * deletes the backups only after those copies succeed.
 */
package com.priveria.ui.tools.sofetwaremanager.delRomApp;

import com.core.os.Shell;
import com.cymevel.kit.file.FileUtil;
import com.priveria.util.LocalFileUtil;

/**
 * 删除系统软件工具类
 */
public class DelRomUtil {
	
	public static final  String[] PROTECTED_PM = { "com.android.defcontainer","com.android.contacts",
		"android","com.android.settings","com.android.packageinstaller","com.android.provision",
		"com.sec.android.provider.badge","com.android.providers.telephony","com.sec.android.app.dialertab",
		"com.android.providers.settings","com.android.providers.applications"};
	
	public static final String ROM_APP_PATH = "/system/app/";
	public static final String APP_DATA = "/data/data/";
	
	/**
	 * Exact string comparison against each entry; a null pm matches nothing and returns false.
	 */
	public static boolean isInProtectedPm(String pm){
		boolean flag = false;
		for(String strPm:PROTECTED_PM){
			if(strPm.equals(pm)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 恢复删除的系统应用程序
	 */
	public static boolean doResumeRomApp(String aCopyPath){
		boolean bool = false;
		try {
			int i = Shell.runShellCommandsAsRoot("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
			if(i == 0){
				// Example: a backup path "/sdcard/bak/Foo.apk" gives aApkName "Foo.apk", target
				// "/system/app/Foo.apk" and odex backup "/sdcard/bak/Foo.odex"; replace rewrites
				// every "apk" substring anywhere in the path.
				String[] aSources = aCopyPath.split("/");
				String aApkName = aSources[aSources.length-1];
				String aRomApkPath = ROM_APP_PATH + aApkName;
				String aCopyOdexPath = aCopyPath.replace("apk", "odex");
				String aRomOdexPath = ROM_APP_PATH + aApkName.replace("apk", "odex");
				// The apk is restored before the odex, and the backups are deleted only if the apk
				// copy and, when an odex backup exists, the odex copy exit with 0.
				if(Shell.runShellCommandsAsRoot("cat " + aCopyPath + " > " + aRomApkPath) == 0){
					// A missing odex backup does not block success; when one exists, its copy must
					// also exit 0.
					if(!FileUtil.isEixstsFile(aCopyOdexPath) || Shell.runShellCommandsAsRoot("cat " + aCopyOdexPath + " > " + aRomOdexPath) == 0){
						FileUtil.delFile(aCopyOdexPath);
						FileUtil.delFile(aCopyPath);
						bool = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}
	
	public static boolean doDelRomApp(String aSourceDir,String pm){
		// Deletion is attempted only if the remount command exits 0; otherwise the method returns
		// false and nothing is touched.
		int i = Shell.runShellCommandsAsRoot("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
		if(i == 0){
			return doDelRomAppAsRoot(aSourceDir,pm);
		}
		return false;
	}
	
	/**
	 * 以Root权限卸载系统软件
	 */
	public static boolean doDelRomAppAsRoot(String aSourceDir,String pm){
		boolean flag = false;
		// A failing rm jumps out of this labelled block with break nowTask, leaving flag false.
		nowTask:{
			try {
				FileUtil.createFolder(LocalFileUtil.ROM_APP_COPY_PATH);
				String[] aSources = aSourceDir.split("/");
				String aApkName = aSources[aSources.length-1];
				String aCopyPath = LocalFileUtil.ROM_APP_COPY_PATH + aApkName;
				// The backup is made before any rm, so doResumeRomApp has a copy to restore from.
				FileUtil.copyfile(aSourceDir, aCopyPath);
				
				String aOdxName = aSources[aSources.length-1].replace("apk", "odex");
				// The odex path is the source path with the apk name swapped, e.g.
				// "/system/app/Foo.apk" becomes "/system/app/Foo.odex".
				String aOdxPath = aSourceDir.replace(aApkName, aOdxName);
				String aCopyOdxPath = LocalFileUtil.ROM_APP_COPY_PATH + aOdxName;
				FileUtil.copyfile(aOdxPath, aCopyOdxPath);
				
				// Each rm runs only if the file exists, so a missing apk or odex is not treated as
				// a failure.
				if(FileUtil.isEixstsFile(aSourceDir)){
					if(Shell.runShellCommandsAsRoot("rm " + aSourceDir) != 0){
						break nowTask;
					}
				}
				if(FileUtil.isEixstsFile(aOdxPath)){
					if(Shell.runShellCommandsAsRoot("rm " + aOdxPath) != 0){
						break nowTask;
					}
				}
				String aDataPath = APP_DATA + pm;
				// The result is true only when removing the data directory exits 0, even if the
				// apk and odex were already removed.
				if(Shell.runShellCommandsAsRoot("rm -r " + aDataPath) == 0){flag = true;}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
}
