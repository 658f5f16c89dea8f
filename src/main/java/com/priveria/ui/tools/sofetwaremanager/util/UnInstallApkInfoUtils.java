/*
 * Describes an APK file on disk, installed or not: its icon, label, version and how it compares
 * with the installed copy. The constructor parses at once. It first reads version data with
 * getPackageArchiveInfo, then tries the hidden PackageParser and AssetManager by reflection to get
 * the APK's ApplicationInfo and a Resources over its contents. If that route throws, the archive
 * info's ApplicationInfo is used with its source paths pointed at the file. isBadFile marks a
 * missing, non-.apk or unparsable file, and the icon, name and state getters check it first.
 */
package com.priveria.ui.tools.sofetwaremanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.util.SoftHandler;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnInstallApkInfoUtils {
	private ApplicationInfo mApplicationInfo;
	private Resources mRes;
	private Context mContext;
	private PackageInfo mPackageInfo;
	/**
	 * Set by initApkInfo and never cleared afterwards.
	 */
	public boolean isBadFile = false;
	private String mApkPath;

	public UnInstallApkInfoUtils(final String apkPath, final Context aContext) {
		mApkPath = apkPath;
		mContext = aContext;
		initApkInfo();
	}

	@SuppressWarnings({ "all" })
	private void initApkInfo() {
		File apkFile = new File(mApkPath);
		// This only sets the flag; parsing below still runs.
		if (!apkFile.exists() || !mApkPath.toLowerCase().endsWith(".apk")) {
			isBadFile = true;
		}
		PackageManager pm = mContext.getPackageManager();
		// Returns null for an unreadable archive; the version getters then fall back to "null版"
		// and 0.
		mPackageInfo = pm.getPackageArchiveInfo(mApkPath,
				PackageManager.GET_ACTIVITIES);
		// PackageParser and AssetManager are hidden framework classes, reached by reflection; where
		// they fail (PackageParser(String) is gone since 5.0), the archive info read above is used.
		String PATH_PackageParser = "android.content.pm.PackageParser";
		String PATH_AssetManager = "android.content.res.AssetManager";
		try {
			Class pkgParserCls = Class.forName(PATH_PackageParser);
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Constructor pkgParserCt = pkgParserCls.getConstructor(typeArgs);
			Object[] valueArgs = new Object[1];
			valueArgs[0] = mApkPath;
			//android.content.pm.PackageParser
			//创建PackageParser对象，参数是apk所在的路径
			Object pkgParser = pkgParserCt.newInstance(valueArgs);
			// Default metrics for parsePackage; the trailing 0 passed below is its flags argument.
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			typeArgs = new Class[4];
			typeArgs[0] = File.class;
			typeArgs[1] = String.class;
			typeArgs[2] = DisplayMetrics.class;
			typeArgs[3] = Integer.TYPE;
			//android.content.pm.PackageParser
			//解析
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
					"parsePackage", typeArgs);
			valueArgs = new Object[4];
			valueArgs[0] = new File(mApkPath);
			valueArgs[1] = mApkPath;
			valueArgs[2] = metrics;
			valueArgs[3] = 0;
			//android.content.pm.PackageParser$Package
			Object pkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
			// A null result also makes pkg.getClass() below throw, which sends control to the
			// fallback.
			if (pkg == null) {
				isBadFile = true;
			}
			//android.content.pm.PackageParser类中的Package类中的属性成员applicationInfo
			Field appField = ((Class) (pkg.getClass())).getDeclaredField("applicationInfo");
			if (appField.get(pkg) == null) {
				isBadFile = true;
			}
			//android.content.pm.ApplicationInfo
			mApplicationInfo = (ApplicationInfo) appField.get(pkg);
			
			
			// A fresh AssetManager pointed at the APK by addAssetPath, wrapped in a Resources with
			// the current display metrics and configuration, lets the APK's own resource ids
			// resolve.
			Class assetMagCls = Class.forName(PATH_AssetManager);
			Object assetMag = assetMagCls.newInstance();
			typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", typeArgs);
			valueArgs = new Object[1];
			valueArgs[0] = mApkPath;
			assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
			Class<Resources> resCls = Resources.class;
			Resources tempRes = mContext.getResources();
			//android.content.res.Resources
			typeArgs = new Class[3];
			typeArgs[0] = assetMag.getClass();
			typeArgs[1] = tempRes.getDisplayMetrics().getClass();
			typeArgs[2] = tempRes.getConfiguration().getClass();
			Constructor resCt = resCls.getConstructor(typeArgs);
			valueArgs = new Object[3];
			valueArgs[0] = assetMag;
			valueArgs[1] = tempRes.getDisplayMetrics();
			valueArgs[2] = tempRes.getConfiguration();
			mRes = (android.content.res.Resources) resCt.newInstance(valueArgs);
		} catch (Exception e) {
			try {
				// A null mPackageInfo throws here too and ends with isBadFile set. Both source
				// paths are set because getResourcesForApplication loads resources from those
				// paths.
				mApplicationInfo = mPackageInfo.applicationInfo;
				mApplicationInfo.sourceDir = mApplicationInfo.publicSourceDir = mApkPath;
				mRes = pm.getResourcesForApplication(mApplicationInfo);
			} catch (Exception e2) {
				e2.printStackTrace();
				isBadFile = true;
			}
		}
	}

	@SuppressWarnings({ "all" })
	public Drawable getIcon() {
		Drawable iconDrawable = null;
		try {
			// Returns null for a bad file, for an icon id of 0, or when the lookup fails, in which
			// case the error is printed.
			if (isBadFile) {
			} else {
				if (mApplicationInfo.icon != 0) {
					iconDrawable = mRes.getDrawable(mApplicationInfo.icon);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return iconDrawable;
	}

	@SuppressWarnings({ "all" })
	public String getName() {
		String result = null;
		try {
			if (isBadFile) {
			} else {
				// Returns null for a bad file, for an icon id of 0, or when looking up labelRes
				// fails.
				if (mApplicationInfo.icon != 0) {
					result = mRes.getString(mApplicationInfo.labelRes);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String getState() {
		String result = "";
		// Returns HTML font markup: red "damaged" text for a bad file; otherwise not installed,
		// older, newer or installed, judged by versionCode.
		if (isBadFile) {
			result = "<font color='red'>破损</font>";
		}
		else if (SoftHandler.isPackageInstalled(mContext,
				mApplicationInfo.packageName) == false) {
			result = "<font color='#ff00787a'>未安装</font>";
		} else if (SoftHandler.isPackageInstalled(mContext,
				mApplicationInfo.packageName) == true) {
			int fileVer = getVersionCode();
			int iVer = SoftHandler.getInstalledVersionCode(mContext,
					mApplicationInfo.packageName);
			// For example, a file versionCode of 12 against an installed 15 gives older, 16 gives
			// newer, and 15 gives installed. An unreadable archive's 0 counts as older than any
			// positive installed code.
			if (fileVer < iVer) {
				result = "<font color='#ff00787a'>旧版本</font>";
			} else if (fileVer > iVer) {
				result = "<font color='#ff00787a'>新版本</font>";
			} else {
				result = "<font color='#ff00787a'>已安装</font>";
			}
		}
		return result;
	}

	public String getVersionName() {
		String result = null;
		if (null != mPackageInfo) {
			// String.valueOf turns a null versionName into "null", which gives "null版" just like
			// the else branch.
			result = new StringBuilder(String.valueOf(mPackageInfo.versionName)).append("版")
					.toString();
		} else {
			result = ("null版");
		}
		return result;
	}

	public String getSizeAndVersion(File f) {
		// Measures f as given, so the caller supplies the APK file; the size and version name are
		// separated by three spaces and a tab.
		return new StringBuilder(String.valueOf(ScanHandler.formateFileSize(f.length(),
				mContext))).append("   \t").append(getVersionName()).toString();
	}

	public int getVersionCode() {
		int result = 0;
		if (null != mPackageInfo) {
			result = mPackageInfo.versionCode;
		}
		return result;
	}
}
