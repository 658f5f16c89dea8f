/*
 * Builds lists of installed apps from PackageManager as AppEntry objects and splits them into
 * user, system and movable sets. Every list call first rebuilds the full list through
 * getInstallList, which stores it in the static mApps that all loaders share. Each loader
 * registers a PackageIntentReceiver at construction, and package add, remove or change broadcasts
 * rebuild the shared list again; the receiver stays registered until unRegisterReceiver or reset
 * is called. AppEntry reads label, icon, size, signing key and MD5 from the APK file on demand and
 * caches them, using mMounted to refresh them once a missing file returns.
 */
package com.priveria.ui.tools.sofetwaremanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.cymevel.kit.apk.PublicKeyUtil;
import com.cymevel.kit.format.StringFormat;
import com.cymevel.kit.md5.MD5;
import com.priveria.util.LocalFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppListLoader {
	/**
	 * Static, so every loader instance shares the latest list; each rebuild fills a new list, so
	 * callers holding an earlier result keep it as it was.
	 */
	private static List<AppEntry> mApps;
	/**
	 * AppEntry.getIcon also reads this field through its mLoader reference.
	 */
	private final PackageManager mPm;

	private Context mContext;

	/**
	 * Registered in the constructor; reset nulls it after unregistering.
	 */
	private PackageIntentReceiver mPackageObserver;

	public AppListLoader(Context context) {
		// Retrieve the package manager for later use.
		mPm = context.getPackageManager();

		mContext = context;
		// The static list is created only on the first construction; later loaders keep whatever
		// the last rebuild stored.
		if (mApps == null) {
			mApps = new ArrayList<AppEntry>();
		}

		// mContext must already be set, because the receiver's constructor registers itself
		// through getContext(). The field belongs to each instance, so it is null here and every
		// new loader registers its own receiver.
		if (mPackageObserver == null) {
			mPackageObserver = new PackageIntentReceiver(this);
		}
	}

	public void unRegisterReceiver() {
		if (mPackageObserver != null) {
			mPackageObserver.unRegisterReceiver();
		}
	}

	public int getInstalledSize() {
		// GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data,
		// and nothing is filtered, so this count can be larger than getInstallList().size().
		List<PackageInfo> appPkgs = mPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		return appPkgs.size();
	}

	public synchronized List<AppEntry> getInstallList() {
		List<PackageInfo> appPkgs = mPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		// Built in a new list, which replaces the shared one only when complete.
		List<AppEntry> apps = new ArrayList<AppEntry>();
		for (PackageInfo pckInfo : appPkgs) {

			// AppEntry's constructor builds a File from publicSourceDir, so packages lacking
			// either value are skipped before an entry is created.
			if (pckInfo.applicationInfo == null) {
				continue;
			}

			if (pckInfo.applicationInfo.publicSourceDir == null) {
				continue;
			}
			AppEntry entry = new AppEntry(this, pckInfo.applicationInfo);
			// The label is loaded before the version check, so entries dropped below still cost a
			// label lookup.
			entry.loadLabel(mContext);
			entry.setmVersionName(pckInfo.versionName);
			entry.setmVersionCode(pckInfo.versionCode);
			// Entries with no version name or a versionCode of 0 are left out; for example
			// versionName "1.0" with versionCode 0 is dropped.
			if (pckInfo.versionName == null || pckInfo.versionCode == 0) {
				continue;
			}
			apps.add(entry);
		}
		mApps = apps;
		return apps;
	}

    /**
     * Synchronized on the same loader as getInstallList, which re-enters the monitor. Apps outside
     * /system count as user apps, and so do /system apps that carry FLAG_UPDATED_SYSTEM_APP.
     */
    public synchronized List<AppEntry> getUserInstallList() {
        mApps = getInstallList();
        List<AppEntry> _userApps = new ArrayList<AppEntry>();
        int size= mApps!=null?mApps.size():0;
        for (int i = 0; i < size; i++) {
            AppEntry app = mApps.get(i);
            if (!inSystemPackage(app.mInfo)) {
                _userApps.add(app);
            } else {
                if ((app.mInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    _userApps.add(app);
                }
            }
        }
        return _userApps;
    }

    /**
     * Keeps /system apps without FLAG_UPDATED_SYSTEM_APP, the exact complement of
     * getUserInstallList over the same package set, though each call takes its own fresh snapshot.
     */
    public synchronized List<AppEntry> getSysInstallList() {
        mApps = getInstallList();
        List<AppEntry> _sysApps = new ArrayList<AppEntry>();
        int size=0;
        size=mApps !=null? mApps.size():0;
        for (int i = 0; i < size; i++) {
            AppEntry app = mApps.get(i);
            if (inSystemPackage(app.mInfo)) {
                if ((app.mInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    _sysApps.add(app);
                }
            }
        }
        return _sysApps;
    }

	 public synchronized List<AppEntry> getMoveableList() {
		 List<AppEntry> _userApps = new ArrayList<AppEntry>();
		 // Below API 8 (FROYO) apps cannot be moved, so an empty list is returned without
		 // rebuilding mApps.
		 if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
				mApps = getInstallList();
				int size=0;
				size=mApps!=null?mApps.size():0;
				for (int i = 0; i < size; i++) {
					AppEntry app = mApps.get(i);
					if (isMoveable(app.mInfo)) {
						if((app.mInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
						_userApps.add(app);
						}
					}
				}
		 }
			return _userApps;
	    }

	// installLocation 为 0 或 2 时视为可移动
	public boolean isMoveable(ApplicationInfo ap) {
		boolean moveable = false;
		PackageInfo aLocalPackageInfo;
		int flags=0;
		// Needs an app without FLAG_SYSTEM and an SD card; otherwise the result stays false and
		// the package is not queried.
		if(!isSystemPackage(ap) && LocalFileUtil.isExistSdCard()){
		aLocalPackageInfo = getPackageInfo(ap.packageName, flags);
		if(aLocalPackageInfo != null){
		int loc = getInstallLocationInt(aLocalPackageInfo);
		// In Android's installLocation values, 1 means internal only. getInstallLocationInt also
		// returns -1 when reflection fails, so both cases leave the result false.
		switch(loc){
		case -1:
			break;
		case 0:
			moveable = true;
			break;
		case 1:
			break;
		case 2:
			moveable = true;
			break;
		}
		}
		}
		return moveable;
	}

	/**
	 * Reads PackageInfo.installLocation by name through reflection on the object's runtime class.
	 * getDeclaredField searches only that class, and any exception is printed and turned into -1.
	 */
	public final int getInstallLocationInt(PackageInfo aPackageInfo) {
		Object obField;
		Field field;
		try {
			obField = Class.forName(aPackageInfo.getClass().getName());
			field = ((Class<?>) obField).getDeclaredField("installLocation");
			field.setAccessible(true);
			if (field != null) {
				// getInt gives a primitive that is boxed into obField and unboxed on return.
				obField = field.getInt(aPackageInfo);
				return (Integer) obField;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Prints the stack trace and returns null when the package is not installed, for example one
	 * removed between listing and this lookup.
	 */
	public final PackageInfo getPackageInfo(String packageName, int flags) {
		PackageInfo aLocalPackageInfo = null;
		try {
			aLocalPackageInfo = mPm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return aLocalPackageInfo;
	}

	/***
	 * 得到APP信息
	 * @param aPkgName pkgName
	 * @return APP信息
	 */
	public AppEntry getAppInfo(String aPkgName) {
		// Every call rebuilds the full list, replacing the shared one, then scans it in order. It
		// returns the first entry whose package name matches, or null when none does or when the
		// package was filtered out for lacking a version.
		List<AppEntry> _appList = getInstallList();
		for (AppEntry _oneApp : _appList) {
			if (_oneApp.getmPkgName().equals(aPkgName)) {
				return _oneApp;
			}
		}
		return null;
	}


	/**
	 * One installed app. Values read from its APK are cached; mMounted records whether the file
	 * existed at the last check, and a false value makes the label, key, MD5 and size getters read
	 * the file again.
	 */
	public static class AppEntry {
		private final AppListLoader mLoader;
		public final ApplicationInfo mInfo;
		private final File mApkFile;
		private String mLabel;
		private Drawable mIcon;
		private boolean mMounted;
		private boolean inSDCard;

		private String mPkgSize;
		private String mPkgName;

		private String mPublicKey;
		private String mVersionName;
		public String mPkgMd5;
		private int mVersionCode;
		/**
		 * 0 also means not yet read, so a missing or empty file is checked again on every
		 * getlongPkgSize call.
		 */
		private long mApkSize = 0L;

		public AppEntry(AppListLoader loader, ApplicationInfo info) {
			mLoader = loader;
			mInfo = info;
			// publicSourceDir must be non-null, which getInstallList checks. sourceDir, returned
			// by getPath, is a separate field.
			mApkFile = new File(info.publicSourceDir);
			mPkgName = mInfo.packageName;

		}

		public ApplicationInfo getApplicationInfo() {
			return mInfo;
		}

		public String getLabel() {
			return mLabel;
		}

		public boolean isSystemApp() {
			return isSystemPackage(mInfo);
		}

		public boolean inSystemApp() {

			return inSystemPackage(mInfo);
		}

		public String getPath() {
			return mInfo.sourceDir;
		}

		/**
		 * With no cached icon, it loads the icon if the APK exists and otherwise clears mMounted.
		 * With a cached icon and mMounted false, it reloads once the file exists; otherwise it
		 * returns the cache. Any path that finds no file falls through to the platform default
		 * icon, which is not cached.
		 */
		public Drawable getIcon() {
			if (mIcon == null) {
				if (mApkFile.exists()) {
					mIcon = mInfo.loadIcon(mLoader.mPm);
					return mIcon;
				}
				else {
					mMounted = false;
				}
			}
			else if (!mMounted) {
				// If the app wasn't mounted but is now mounted, reload
				// its icon.
				if (mApkFile.exists()) {
					mMounted = true;
					mIcon = mInfo.loadIcon(mLoader.mPm);
					return mIcon;
				}
			}
			else {
				return mIcon;

			}

			return mLoader.getContext().getResources()
					.getDrawable(android.R.drawable.sym_def_app_icon);
		}

		@Override
		public String toString() {
			return mLabel;
		}

		void loadLabel(Context context) {
			// Reloads when no label is cached or when the file was missing at the last check; a
			// missing file labels the entry with its package name.
			if (mLabel == null || !mMounted) {
				if (!mApkFile.exists()) {
					mMounted = false;
					mLabel = mInfo.packageName;
				}
				else {
					mMounted = true;
					CharSequence label = mInfo.loadLabel(context
							.getPackageManager());
					mLabel = label != null ? label.toString()
							: mInfo.packageName;

				}
			}
		}

		String getPublicKey(Context context) {
			// Keeps the previous key when the file has since gone missing, and returns null if the
			// file was never found.
			if (mPublicKey == null || !mMounted) {
				if (!mApkFile.exists()) {
					mMounted = false;
				}
				else {
					mMounted = true;
					mPublicKey = PublicKeyUtil.getPublicKeyByPath(mApkFile
							.getAbsolutePath());
				}
			}
			return mPublicKey;

		}

		/**
		 * @return 安装包的md5,注意为空
		 */
		String getPkgMd5(Context context) {
			// Computed once while the file stays present; returns null if the file has never been
			// found, and the earlier hash if it has since disappeared.
			if (mPkgMd5 == null || !mMounted) {
				if (!mApkFile.exists()) {
					mMounted = false;
				}
				else {
					mMounted = true;
					mPkgMd5 = MD5.getFileMd5(mApkFile.getAbsolutePath());
				}
			}

			return mPkgMd5;

		}

		public String getmVersionName() {
			return mVersionName;
		}

		public void setmVersionName(String mVersionName) {
			this.mVersionName = mVersionName;
		}

		public int getmVersionCode() {
			return mVersionCode;
		}

		public void setmVersionCode(int mVersionCode) {
			this.mVersionCode = mVersionCode;
		}

		public String getmPkgName() {
			return mPkgName;
		}

		public long getlongPkgSize() {

			if (0L != mApkSize) {
				return mApkSize;
			}
			else {
				if (!mApkFile.exists()) {
					return mApkSize;
				}
				else {
					mApkSize = mApkFile.length();
					return mApkSize;
				}
			}

		}

		public long getInstallTime() {

			// Uses the APK file's last-modified time in milliseconds as the install time, or 0
			// when the file is missing; only the present case touches mMounted.
			if (!mApkFile.exists()) {

				return 0;
			}
			else {
				mMounted = true;
				return mApkFile.lastModified();
			}

		}

		public String getPkgSize() {
			// Size text formatted by StringFormat and cached like the label; null until the file
			// has been found at least once.
			if (mPkgSize == null || !mMounted) {
				if (!mApkFile.exists()) {
					mMounted = false;
				}
				else {
					mMounted = true;
					mPkgSize = StringFormat.getFileSize(mApkFile.length());
				}
			}
			return mPkgSize;
		}

		public boolean isInSDcard() {
			// Below API 8 there is no external-storage flag, so the sourceDir prefix "/sdcard/"
			// decides; from API 8 FLAG_EXTERNAL_STORAGE decides. The result is recomputed on each
			// call.
			if (android.os.Build.VERSION.SDK_INT<8) {
				if (mInfo.sourceDir.startsWith("/sdcard/")) {
					inSDCard = true;
				}
				else {
					inSDCard = false;
				}
			}
			else {
				if ((mInfo.flags & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					inSDCard = true;
				}
				else {
					inSDCard = false;
				}
			}
			return inSDCard;
		}

	}

	/***
	 * 判断应用是系统应用还是USER应用 先判断系统路径，可能不准
	 * @param ap ap
	 * @return 是否在系统应用里 在系统路径下可能会有三种情况 user安装，user卸载，系统应用
	 */
	private static boolean inSystemPackage(ApplicationInfo ap) {

		// Tests the path only: "/system/app/Foo.apk" gives true and "/data/app/Foo.apk" false,
		// whatever the flags say.
		return ap.sourceDir.startsWith("/system");
	}

	public static boolean isSystemPackage(ApplicationInfo ap) {

		// Android keeps FLAG_SYSTEM on updated system apps, so isMoveable rejects those too,
		// unlike the path test above.
		return (ap.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Ignores the action and package name and rebuilds the whole shared list, which then reflects
	 * the new package state.
	 */
	public void onContentChanged(String aAction, String aPkgName) {
		getInstallList();

	}

	/**
	 * The "package" data scheme is required: these broadcasts carry the package as a package: URI,
	 * and a filter without a scheme would not match them.
	 */
	public static class PackageIntentReceiver extends BroadcastReceiver {
		final AppListLoader mLoader;

		public PackageIntentReceiver(AppListLoader loader) {
			mLoader = loader;
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			filter.addDataScheme("package");
			mLoader.getContext().registerReceiver(this, filter);
		}

		/**
		 * A receiver registered this way runs on the main thread, so the full list rebuild happens
		 * there.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Tell the loader about the change.
			mLoader.onContentChanged(intent.getAction(), getPackageName(intent));
		}

		/**
		 * Leaves mPackageObserver set. Use either this or reset, not both, because Android throws
		 * IllegalArgumentException when unregistering a receiver that is no longer registered.
		 */
		public void unRegisterReceiver() {
			mLoader.getContext().unregisterReceiver(this);
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * For a data URI of package:com.example.app, the scheme-specific part is com.example.app; an
	 * intent without data gives null.
	 */
	static String getPackageName(Intent intent) {
		Uri uri = intent.getData();
		String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
		return pkgName;
	}

	/**
	 * Nulls the observer after unregistering, so a second reset does nothing; after this the
	 * loader gets no more package updates.
	 */
	public void reset() {
		// Stop monitoring for changes.
		if (mPackageObserver != null) {
			getContext().unregisterReceiver(mPackageObserver);
			mPackageObserver = null;
		}
	}
}
