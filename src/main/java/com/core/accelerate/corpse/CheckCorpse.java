/*
 * Finds installed non-system apps that have no record in the system usage-stats files and reports
 * them as corpses. A single shared instance comes from create. scan runs only when RootTools
 * allows root and UsageUploader reports it got the usage files. It then parses each file in the
 * cache directory and sorts entries by whether their name resolves to an installed package.
 * Entries keyed by activity names are mapped back to their packages, and installed packages
 * missing from that map are returned. compare and test read the usagestats service directly
 * through reflection.
 */
package com.core.accelerate.corpse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.IBinder;
import android.util.Log;

import com.core.os.PkgUsageStats;
import com.core.os.RootTools.RootTools;
import com.core.os.UsageStatsService;
import com.log.Usage.UsageUploader;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CheckCorpse {
	/**
	 * Shared by every create call, so the Context from the first call is the one kept.
	 */
	private static CheckCorpse mInstance;
	private Context mContext;
	private PackageManager mPackageManager;
	
	/**
	 * Usage entries keyed by package name whose name resolved to an app, plus entries mapped from
	 * activity names; filled by scan and kept between calls.
	 */
	private HashMap<String, PkgUsageStats> mHavePm = new HashMap<String, PkgUsageStats>();
	/**
	 * Usage entries whose name did not resolve to an installed package, keyed by the raw name so
	 * they can later be matched against activity class names.
	 */
	private HashMap<String, PkgUsageStats> mNoPm = new HashMap<String, PkgUsageStats>();
	
	
	private CheckCorpse(Context aContext) {
		this.mContext = aContext;
		mPackageManager = mContext.getPackageManager();
	}

	public static CheckCorpse create(Context aContext) {
		if (mInstance == null) {
			mInstance = new CheckCorpse(aContext);
		}
		return mInstance;
	}
	
	/**
	 * Runs a full scan on each call rather than reusing an earlier result.
	 */
	public int getCorpseNum() {
		return scan().size();
	}
	
	public ArrayList<String> scan() {
		ArrayList<String> mCorpseList;
		// Without root permission the scan is skipped and an empty list is returned.
		if (!RootTools.getAllowRoot(mContext)) {
			mCorpseList = new ArrayList<String>();
		} else {
			mCorpseList = new ArrayList<String>();
			UsageUploader aUsageUploader = new UsageUploader(mContext);
			PackageManager pm = mContext.getPackageManager();
			// If the usage files could not be obtained or the cache directory is missing, control
			// falls through to the empty list at the end.
			if (aUsageUploader.getUsageFileFromSystem()) {
				File aDir = new File(aUsageUploader.getCachePathHeader());
				if (aDir.exists()) {
					File[] childs = aDir.listFiles();
					for (File aChild : childs) {
						UsageStatsService aUsageStatsService = new UsageStatsService(aChild.getAbsolutePath());
						PkgUsageStats[] cache = aUsageStatsService.getAllPkgUsageStats();
						// Files that yield no stats are skipped.
						if (cache != null) {
							for (PkgUsageStats aPkgUsageStats : cache) {
								// The lookup is the classification test: an entry named
								// com.example.app that is installed goes to mHavePm, while
								// com.example.app.MainActivity throws NameNotFoundException and
								// goes to mNoPm.
								try {
									ApplicationInfo appInfo = pm
											.getApplicationInfo( aPkgUsageStats.packageName, 0);
									CharSequence s = appInfo.loadLabel(pm);
									mHavePm.put(aPkgUsageStats.packageName, aPkgUsageStats);
								} catch (NameNotFoundException e) {
									String packageName = aPkgUsageStats.packageName;
									mNoPm.put(aPkgUsageStats.packageName, aPkgUsageStats);
								}
							}
						}
					}
					// GET_ACTIVITIES fills the activities arrays used by the next loop;
					// GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept
					// their data.
					List<PackageInfo> appPkgs = mPackageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES|PackageManager.GET_UNINSTALLED_PACKAGES);
					// Usage entries not matching a package may be keyed by an activity name; map them to the owning package
					for (PackageInfo pckInfo: appPkgs) {
						ActivityInfo[] aActs = pckInfo.activities;
						if (aActs != null) {
							for (ActivityInfo aActivityInfo : aActs) {
								// For example, a mNoPm key com.example.app.MainActivity matching
								// an activity of com.example.app credits those stats to
								// com.example.app.
								if (mNoPm.get(aActivityInfo.name) != null) {
									mHavePm.put(aActivityInfo.packageName, mNoPm.get(aActivityInfo.name));
								}
							}
						}
					}
					
					// Each counted package is looked up again; a failure only prints a stack trace
					// and leaves the entry in place.
					Iterator<HashMap.Entry<String, PkgUsageStats>> iter = mHavePm.entrySet().iterator();
					while (iter.hasNext()) {
						HashMap.Entry<String, PkgUsageStats> entry = iter.next();
						String key = entry.getKey();
						try {
							ApplicationInfo appInfo = pm.getApplicationInfo(key, 0);
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					
					// Installed non-system packages without any usage record are reported as corpses
					for (PackageInfo pckInfo : appPkgs) {
						if (mHavePm.get(pckInfo.packageName) == null) {
							// Packages listed only through GET_UNINSTALLED_PACKAGES can throw
							// here, and are then skipped.
							try {
								ApplicationInfo appInfo = pm
										.getApplicationInfo(pckInfo.packageName,
												0);
								// Packages that AppListLoader treats as system packages are never
								// reported.
								if (!AppListLoader.isSystemPackage(appInfo)) {
									mCorpseList.add(appInfo.packageName);
								}
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
					return mCorpseList;
				}
			}
		}
		return mCorpseList;
	}

	public final int compare(String pkgName) {
		int rt = 0;
		
		// Packages with no launcher entry return 0 before any service call.
		Intent i = mPackageManager.getLaunchIntentForPackage(pkgName);
		if (i == null)
			return 0;
		ComponentName aName = i.getComponent();
		try {
			// ServiceManager, IUsageStats and PkgUsageStats are hidden platform classes, so they
			// are reached by name through reflection; any failure is logged under the tag ###
			// instead of thrown.
			Class<?> cServiceManager = Class.forName("android.os.ServiceManager");
			Method mGetService = cServiceManager.getMethod("getService", String.class);
			Object oRemoteService = mGetService.invoke(null, "usagestats");
			
			Class<?> cStub = Class.forName("com.android.internal.app.IUsageStats$Stub");
			Method mUsageStatsService = cStub.getMethod("asInterface", IBinder.class);
			Object oIUsageStats = mUsageStatsService.invoke(null, oRemoteService);
			
			// The stats are queried for the launcher component, not for the package name.
			Method methodGetPkgUsageStats = oIUsageStats.getClass().getMethod("getPkgUsageStats", ComponentName.class);
			Object aStats = (Object) methodGetPkgUsageStats.invoke(oIUsageStats, aName);
			Class<?> PkgUsageStats = Class.forName("com.android.internal.os.PkgUsageStats");
			Field launchCountFiled = PkgUsageStats.getDeclaredField("launchCount");
			int launchCount = launchCountFiled.getInt(aStats);
			Field usageTimeFiled = PkgUsageStats.getDeclaredField("usageTime");
			long duration2 = usageTimeFiled.getLong(aStats);
		
		} catch (Exception ex) {
			Log.e("###", ex.toString(), ex);
		}
		
		return rt;
	}
	
	/**
	 * Prints the package name, launch count and usage time of every record the usagestats service
	 * returns, and lets reflection errors reach the caller.
	 */
	public void test() throws Exception {
		Class<?> cServiceManager = Class.forName("android.os.ServiceManager");
		Method mGetService = cServiceManager.getMethod("getService", String.class);
		Object oRemoteService = mGetService.invoke(null, "usagestats");
		
		Class<?> cStub = Class.forName("com.android.internal.app.IUsageStats$Stub");
		Method mUsageStatsService = cStub.getMethod("asInterface", IBinder.class);
		Object oIUsageStats = mUsageStatsService.invoke(null, oRemoteService);
		
		Class<?> cIUsageStatus = Class.forName("com.android.internal.app.IUsageStats");
		Method mGetAllPkgUsageStats = cIUsageStatus.getMethod("getAllPkgUsageStats");
		// getAllPkgUsageStats returns an array of hidden PkgUsageStats objects, so it is typed as
		// Object[] and its fields are read reflectively below.
		Object aStats[] = (Object[]) mGetAllPkgUsageStats.invoke(oIUsageStats);
		System.out.println(aStats);
		Class<?> cPkgUsageStats = Class.forName("com.android.internal.os.PkgUsageStats");
		for (Object ooo : aStats) {
			Field packageNameFiled = cPkgUsageStats.getDeclaredField("packageName");
			String packageName = (String) packageNameFiled.get(ooo);
			
			Field launchCountFiled = cPkgUsageStats.getDeclaredField("launchCount");
			int launchCount = launchCountFiled.getInt(ooo);

			Field usageTimeFiled = cPkgUsageStats.getDeclaredField("usageTime");
			long duration = usageTimeFiled.getLong(ooo);
			
			System.out.println(packageName + ":" + launchCount + ":" + duration);
		}
	}
}
