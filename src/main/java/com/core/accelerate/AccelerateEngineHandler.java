package com.core.accelerate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;

import com.core.accelerate.bootManager.BootManager;
import com.core.accelerate.corpse.CheckCorpse;
import com.core.accelerate.overclock.Cpufreq;
import com.core.accelerate.shellCmds.ShellCmds;
import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.cymevel.entity.RunningAppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.CacheCleanUtil;
import com.priveria.ui.tools.phoneAccelerate.deepClean.DeepCleanHandler;
import com.priveria.ui.tools.phoneAccelerate.whiteList.AppWhiteList;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AccelerateEngineHandler implements Runnable {

	public static final int MEMFREE = 100;
	public static final int BCKSYSFILE = 101;
	public static final int OPTIMIZE = 102;
	public static final int RESTORE = 103;
	public static final int KILLPROGRESS = 104;
	public static final int CACHECLEAN = 105;
	public static final int DEEPCLEAN = 106;
	public static final int SETCPUHIGH = 107;
	public static final int SETCPULOW = 108;
	public static final int SETCPUNORMAL = 109;
	
	private static final int ROM_MAX_NOTIFY = 100; // 系统app数量大于100,提示瘦身

	// 加速进度扫描接口
	public interface AccelerateScanListener {
		public void doScanPercent(int percent);

		public void doScan(ArrayList<ScanItem> items);

		public void doScanOver();
	}

	// 处理完成回调
	public interface OnProcessComplete {
		public void onComplete(int itemId);
	}

	public static class ScanStatus {
		public static final int SCAN_STATUS_UN = 0x0;
		public static final int SCAN_STATUS_ING = 0x1;
		public static final int SCAN_STATUS_OVER = 0x2;
		public static final int SCAN_CLEAR_OVER = 0x3;

	}

	private int mRunState = ScanStatus.SCAN_STATUS_UN;
	private boolean isStop = false; // 是否停止扫描
	private Context mContext;
	private long totalMemory = 0;
	private long usedMemory = 0; // 已用内存
	private long avalMemory = 0; // 可用内存
	private ArrayList<ScanItem> mScanItems = new ArrayList<ScanItem>();
	private int mScanIndex = 0;
	private int mScanPercent = 0;
	private long mSleepTime = 80;
	private final int PERCENT_FLAG = 80;
	public ScanResult mScanResult;
	private AccelerateScanListener mAccelerateListener;
	DeepCleanHandler mDeepCleanHandler;
	private ActivityManager mActivityManager;
	private ShellCmds mShellCmds;
	private Cpufreq mCpufreq;

	public AccelerateEngineHandler(Context aContext,
			AccelerateScanListener aAccelerateListener) {
		super();
		this.mContext = aContext;
		this.mAccelerateListener = aAccelerateListener;
		mScanItems.clear();
		this.initScanItem();
		mScanResult = new ScanResult();
		mDeepCleanHandler = new DeepCleanHandler(mContext);
		mActivityManager = (ActivityManager) aContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		mShellCmds = new ShellCmds(aContext);
	}

	// 开始扫描
	public void startScan() {
		this.initScan();
		ThreadPoolUtil.getInstance().execute(this);
		ThreadPoolUtil.getInstance().execute(mPercentTask);
	}

	// 初始扫描
	private void initScan() {
		mScanResult = new ScanResult();
		mScanItems.clear();
		this.initScanItem();
		isStop = false;
		setRunState(ScanStatus.SCAN_STATUS_ING);
		mScanPercent = 0;
		this.setComplateIndex(0);
	}

	// 扫描完成
	private void scanOver() {
		setRunState(ScanStatus.SCAN_STATUS_OVER);
	}

	public boolean isNeedScan() {
		return mRunState == ScanStatus.SCAN_STATUS_UN
				|| ScanStatus.SCAN_CLEAR_OVER == mRunState;
	}

	public boolean isScanning() {
		return (mRunState == ScanStatus.SCAN_STATUS_ING);
	}

	public int getRunstate() {
		return mRunState;
	}

	private void setRunState(int aRunState) {
		mRunState = aRunState;
	}

	private void initScanItem() {
		String[] itemNames = mContext.getResources().getStringArray(
				R.array.wjbd_accelerate_items);
		for (String aName : itemNames) {
			ScanItem aItem = new ScanItem();
			aItem.name = aName;
			aItem.status = ScanStatus.SCAN_STATUS_UN;
			mScanItems.add(aItem);
		}
	}

	public void run() {
		// 扫描boot
		try {
			scanBootTask();
			scanCorpse();
			scanRomTask();
			this.scanTask();
			this.doLoadMemory();
			this.scanCache();
			scanDeepTask();
		} catch (Exception e) {
			e.printStackTrace();
			if (!isStop) {
				this.setComplateIndex(mScanItems.size() - 1);
				this.scanOver();
				this.checkOver();
			}
		}
	}

	/**
	 * 扫描垃圾
	 * 
	 * @throws Exception
	 */
	private void scanDeepTask() throws Exception {
		// Index 6 is the last item. Its OVER status makes isScanOver true, which lets the percent
		// loop finish and call doScanOver.
		setScanItemStatus(6, ScanStatus.SCAN_STATUS_ING);
		mScanResult.mRubishFile = new DeepCleanHandler(mContext).getRemainCacheSize();
		setScanItemStatus(6, ScanStatus.SCAN_STATUS_OVER);
	}

	/**
	 * 处理boot
	 * 
	 * @throws Exception
	 */
	private void scanBootTask() throws Exception {
		setScanItemStatus(0, ScanStatus.SCAN_STATUS_ING);
		mScanResult.mBootSize = BootManager.create(mContext).getBootNum();
		setScanItemStatus(0, ScanStatus.SCAN_STATUS_OVER);
	}

	/**
	 * 扫描是否存在僵死程序
	 * 
	 * @throws Exception
	 */
	private void scanCorpse() throws Exception {
		setScanItemStatus(1, ScanStatus.SCAN_STATUS_ING);
		mScanResult.mCorpse = CheckCorpse.create(mContext).getCorpseNum();
		setScanItemStatus(1,
				ScanStatus.SCAN_STATUS_OVER);
	}

	/**
	 * 处理系统瘦身
	 * 
	 * @throws Exception
	 */
	private void scanRomTask() throws Exception {
		setScanItemStatus(2, ScanStatus.SCAN_STATUS_ING);
		AppListLoader aAppLoader = new AppListLoader(mContext);
		if (aAppLoader.getSysInstallList().size() > ROM_MAX_NOTIFY) {
			mScanResult.mRomSize = 1;
		} else {
			mScanResult.mRomSize = 0;
		}
		setScanItemStatus(2, ScanStatus.SCAN_STATUS_OVER);
	}

	private void sleep(long aTime) {
		try {
			Thread.sleep(aTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		setRunState(ScanStatus.SCAN_STATUS_UN);
	}

	/**
	 * The stop flag is only checked here, so a stop request takes effect at the next item
	 * boundary. It throws so that run() unwinds the remaining steps.
	 */
	private void setScanItemStatus(int i, int status) throws Exception {
		if (isStop) {
			throw new Exception("stop");
		}
		// The index must be a valid position in the item list built from the string array. If the
		// array has fewer than seven entries, this throws and the scan ends early.
		mScanItems.get(i).status = status;
		mAccelerateListener.doScan(mScanItems);
		if (status == ScanStatus.SCAN_STATUS_ING) {
			// The 300 ms pause holds each item in its scanning state long enough to be seen, and
			// every step adds this delay.
			sleep(300);
		} else {
			this.setComplateIndex(i);
			// The name is rebuilt from mScanIndex, which was set to i just above. The item
			// therefore shows the text for its own result.
			mScanItems.get(i).name = AccelerateUtils.updateItemName(mContext,mScanIndex,mScanResult);
		}
		// This only becomes true after the last item reports OVER. Item 0 already set the index to
		// 0 at the start, so it cannot trigger early unless the list has one element.
		if (this.isScanOver()) {
			this.scanOver();
			this.checkOver();
		}
	}

	private void checkOver() {
		// If the work finishes before the bar reaches 100, the bar is sped up to 50 ms per step.
		// setPercent later slows it to 150 ms once it passes 80.
		if (mScanPercent < 100) {
			mSleepTime = 50;
		}
	}

	/**
	 * 格式化大小
	 */
	public static String formateFileSize(long aSize, Context aContext) {
		return Formatter.formatFileSize(aContext, aSize);
	}

	public void setComplateIndex(int aIndex) {
		mScanIndex = aIndex;
	}

	private boolean isScanOver() {
		// The scan counts as over when the last completed index equals the final position. For
		// seven items that is index 6.
		return mScanIndex == mScanItems.size() - 1;
	}

	Runnable mPercentTask = new Runnable() {
		@Override
		public void run() {
			callbackPercent();

		}

	};

	private void callbackPercent() {
		// The bar is paced by time, not by real progress. It climbs about one point per sleep
		// until it reaches 100, then it waits for the scan to end before calling doScanOver
		// exactly once.
		while (!isStop) {
			if (mScanPercent < 100) {
				// Once the scan is over, the bar jumps straight to 100. The increment below then
				// gives 101, and setPercent clamps it back to 100.
				if (isScanOver()) {
					setPercent(100);
				}
				mScanPercent++;
				setPercent(mScanPercent);
				sleep(this.getSleepTime());
			} else {
				if (isScanOver()) {
					mAccelerateListener.doScanOver();
					break;
				}
			}
		}
	}

	private long getSleepTime() {
		return mSleepTime;
	}

	private void setPercent(int aPercent) {
		mScanPercent = aPercent;
		// Above 80 percent, each step takes 150 ms instead of 80 or 50. This makes the bar creep
		// while later items are still running.
		if (mScanPercent > this.PERCENT_FLAG) {
			mSleepTime = 150;
		}
		if (mScanPercent >= 100) {
			mScanPercent = 100;
		}
		this.mAccelerateListener.doScanPercent(mScanPercent);
	}

	/*
	 * 获取可用内存 */
	public void doLoadMemory() throws Exception {
		setScanItemStatus(4, ScanStatus.SCAN_STATUS_ING);
		this.totalMemory = MemoryUtils.getTotalMemory(mContext);
		this.avalMemory = MemoryUtils.getAvailMemory(mContext);
		// Used memory is total minus available. For example, 2048 MB total and 512 MB available
		// gives 1536 MB used.
		this.usedMemory = totalMemory - avalMemory;
		mScanResult.mLastMem = avalMemory;
		setScanItemStatus(4,
				ScanStatus.SCAN_STATUS_OVER);
	}

	/**
	 * 处理后台进程
	 * 
	 * @throws Exception
	 */
	private void scanTask() throws Exception {
		setScanItemStatus(3,
				ScanStatus.SCAN_STATUS_ING);
		List<RunningAppInfo> _RunAppLst = PackageUtil.getAllRunningAppInfo(
				mContext, false);
		AppWhiteList _whiteList = new AppWhiteList(mContext);
		for (RunningAppInfo aRunningAppInfo : _RunAppLst) {
			// Only packages outside the white list are counted. The same filter decides what
			// clearMemoryUser kills.
			if (!_whiteList.isInWhiteList(aRunningAppInfo.getPkgName())) {
				mScanResult.mProSize++;
			}
		}
		setScanItemStatus(3,
				ScanStatus.SCAN_STATUS_OVER);
	}

	private void scanCache() throws Exception {
		setScanItemStatus(5, ScanStatus.SCAN_STATUS_ING);
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> appPkgs = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pckInfo : appPkgs) {
			// Packages without application info, a source dir, a version name or a non-zero
			// versionCode are skipped.
			if (pckInfo.applicationInfo != null
					&& pckInfo.applicationInfo.publicSourceDir != null
					&& pckInfo.versionName != null && pckInfo.versionCode != 0) {
				this.queryPacakgeSize(pckInfo.packageName);
			}
		}
		// Size results arrive asynchronously through PkgSizeObserver. The one-second wait gives
		// most callbacks time to add to mCacheFile before item 5 is marked done. Results that
		// arrive later are still added, but they are not shown in the label.
		sleep(1000);
		setScanItemStatus(5, ScanStatus.SCAN_STATUS_OVER);
	}

	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		/***
		 * 回调函数，
		 * 
		 * @param pStats
		 *            返回数据封装在PackageStats对象中
		 * @param succeeded
		 *            代表返回数据是否成功
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			parserPackageStats(pStats);
		}
	}

	private void parserPackageStats(PackageStats aPks) {
		// Only positive cache sizes are summed, so zero or negative values cannot shrink the
		// total.
		if (aPks.cacheSize > 0) {
			mScanResult.mCacheFile = mScanResult.mCacheFile + aPks.cacheSize;
		}

	}

	public void queryPacakgeSize(String pkgName) throws Exception {
		if (pkgName != null) {
			PackageManager pm = mContext.getPackageManager();
			// 使用反射来调用隐藏的方法
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());
		}
	}

	public void ClearOver() {
		mRunState = ScanStatus.SCAN_CLEAR_OVER;
	}

	public void setmOnCompleteCallBck(OnProcessComplete mOnCompleteCallBck) {
		this.mOnCompleteCallBck = mOnCompleteCallBck;
	}

	public void deepClean() {
		mDeepCleanHandler.getRemainCacheSize();
		mDeepCleanHandler.clear(mDeepCleanHandler.mScanResult);
	}

	public void cacheClean() {
		CacheCleanUtil _CacheCleanUtil = new CacheCleanUtil(mContext);
		_CacheCleanUtil.clearnCrash();
	}

	public void clearMemoryUser() {
		List<RunningAppInfo> _RunAppLst = PackageUtil.getAllRunningAppInfo(
				mContext, false);
		AppWhiteList _whiteList = new AppWhiteList(mContext);
		for (RunningAppInfo aRunningAppInfo : _RunAppLst) {
			// This app's own package is skipped so it does not restart itself.
			if (!mContext.getPackageName()
					.equals(aRunningAppInfo.getPkgName())) {
				if (!_whiteList.isInWhiteList(aRunningAppInfo.getPkgName())) {
					mActivityManager.restartPackage(aRunningAppInfo.getPkgName());
				}
			}
		}
	}

	/**
	 * The Handler is created with the constructor's thread looper, so it must be built on a thread
	 * that has a looper. Each worker thread posts its action id here, and that id is passed to
	 * onComplete.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEMFREE:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(MEMFREE);
				}
				break;
			case BCKSYSFILE:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(BCKSYSFILE);
				}
				break;
			case OPTIMIZE:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(OPTIMIZE);
				}
				break;
			case RESTORE:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(RESTORE);
				}
				break;
			case KILLPROGRESS:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(KILLPROGRESS);
				}
				break;
			case CACHECLEAN:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(CACHECLEAN);
				}
				break;
			case DEEPCLEAN:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(DEEPCLEAN);
				}
				break;
			case SETCPUHIGH:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(SETCPUHIGH);
				}
				break;
			case SETCPULOW:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(SETCPULOW);
				}
				break;
			case SETCPUNORMAL:
				if (mOnCompleteCallBck != null) {
					mOnCompleteCallBck.onComplete(SETCPUNORMAL);
				}
				break;

			default:
				break;
			}
		};
	};
	private OnProcessComplete mOnCompleteCallBck = null;  
	
	public void bckOptimizeAsyn() {
		new Thread() {
			public void run() {
				try {
					mShellCmds.bckOptimize();
					mHandler.sendEmptyMessage(BCKSYSFILE);
				} catch (Exception e) {
					// A failed backup sends what 0, which hits the default case, so no completion
					// callback fires.
					mHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void restoreAsyn() {
		new Thread() {
			public void run() {
				mShellCmds.restore();
				mHandler.sendEmptyMessage(RESTORE);
			};
		}.start();
	}

	public boolean hasRomBck() {
		return mShellCmds.hasRomBck();
	}

	public void optimizeAsyn() {
		new Thread() {
			public void run() {
				// A backup is made before the first optimize, so that restoreAsyn has something to
				// restore.
				if (!hasRomBck()) {
					mShellCmds.bckOptimize();
				}
				mShellCmds.optimize();
				mHandler.sendEmptyMessage(OPTIMIZE);
			};
		}.start();
	}

	public void memFreeAsyn(final int aLevel) {
		new Thread() {
			public void run() {
				// Without root, only the non-white-listed user packages are restarted, and aLevel
				// is ignored.
				if(RootTools.isRootSystem()){
					mShellCmds.memFree(aLevel);
				}else{
					clearMemoryUser();
				}
				mHandler.sendEmptyMessage(MEMFREE);
			};
		}.start();
	}

	public void killProgressAsyn() {
		new Thread() {
			public void run() {
				if(RootTools.isRootSystem()){
					mShellCmds.killProgress();
				}else{
					clearMemoryUser();
				}
				mHandler.sendEmptyMessage(KILLPROGRESS);
			};
		}.start();
	}

	public void cacheCleanAsyn() {
		new Thread() {
			public void run() {
				cacheClean();
				mHandler.sendEmptyMessage(CACHECLEAN);
			};
		}.start();
	}

	public void deepCleanAsyn() {
		new Thread() {
			public void run() {
				deepClean();
				mHandler.sendEmptyMessage(DEEPCLEAN);
			};
		}.start();
	}

	public void setCpuHigeAsyn() {
		// Cpufreq is created lazily on the calling thread and is shared by all three CPU actions.
		if (mCpufreq == null) {
			mCpufreq = new Cpufreq(mContext);
		}
		new Thread() {
			public void run() {
				mCpufreq.cpuStatusHigh();
				mHandler.sendEmptyMessage(SETCPUHIGH);
			};
		}.start();
	}

	public void setCpuLowAsyn() {
		if (mCpufreq == null) {
			mCpufreq = new Cpufreq(mContext);
		}
		new Thread() {
			public void run() {
				mCpufreq.cpuStatusLow();
				mHandler.sendEmptyMessage(SETCPULOW);
			};
		}.start();
	}

	public void setCpuNormalAsyn() {
		if (mCpufreq == null) {
			mCpufreq = new Cpufreq(mContext);
		}
		new Thread() {
			public void run() {
				mCpufreq.cpuStatusNormal();
				mHandler.sendEmptyMessage(SETCPUNORMAL);
			};
		}.start();
	}

	public void stop() {
		isStop = true;
	}
}
