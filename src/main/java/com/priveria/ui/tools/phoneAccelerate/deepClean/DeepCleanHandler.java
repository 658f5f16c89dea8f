/*
 * Finds leftover storage folders of a fixed set of apps that are no longer installed, totals or
 * lists them, and deletes them on request. startScanAppCachePath rebuilds mToClearAppList from a
 * hard-coded table of app name, package name and folder paths under SDCARD_PATH, and every query
 * method calls it first, so each call works on fresh AppCachePath objects. getRemainCacheSize and
 * getRemainList keep only entries whose package SoftHandler reports as not installed, and the size
 * total also records those entries in mScanResult. The clear methods then walk a caller-supplied
 * list, calling clearAppCache on each entry until isCancelClean is set.
 */
package com.priveria.ui.tools.phoneAccelerate.deepClean;

import android.content.Context;

import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.util.SoftHandler;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class DeepCleanHandler {
	/**
	 * Rebuilt from scratch by each startScanAppCachePath call, so references taken from an earlier
	 * call point to objects that are no longer in this list.
	 */
	protected ArrayList<AppCachePath> mToClearAppList;
	/**
	 * Computed once when the class is loaded; every folder path in the table appends a separator
	 * and a relative folder name to it, e.g. the "yy" entry becomes SDCARD_PATH + "/yy" on a
	 * system whose separator is '/'.
	 */
	public static final String SDCARD_PATH = FileUtil.getSavePath();
	/**
	 * Used only to ask SoftHandler whether a package is installed.
	 */
	protected Context mContext;
	/**
	 * Checked before each entry in both clear methods, so an entry whose clearAppCache has already
	 * started is not interrupted; this class only reads the flag and never sets it back to false.
	 */
	public boolean isCancelClean = false;
	/**
	 * 扫描到的sd卡残留
	 */
	public ArrayList<AppCachePath> mScanResult = new ArrayList<AppCachePath>();

	/**
	 * The context is kept for the life of the handler and passed to every installed-package check.
	 */
	public DeepCleanHandler(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 初始化设置 < appName,packageName >
	 */
	public void startScanAppCachePath() {
		// A new list on each call, so repeated scans never build up duplicate entries; the table
		// holds 54 entries in a fixed order that the query methods keep in their results.
		mToClearAppList = new ArrayList<AppCachePath>();
		AppCachePath mAppCachePath;

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("微信");
		mAppCachePath.setmPkgName("com.tencent.mm");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tencent"
				+ File.separatorChar + "MicroMsg");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("QQ");
		mAppCachePath.setmPkgName("com.tencent.mobileqq");
		// This is the only entry with two folder paths, and both go to the same AppCachePath
		// object, so the app appears once in any result list.
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tencent"
				+ File.separatorChar + "MobileQQ");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tencent"
				+ File.separatorChar + ".QQ");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("新浪微博");
		mAppCachePath.setmPkgName("com.sina.weibo");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "sina"
				+ File.separatorChar + "weibo");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("腾讯微博");
		mAppCachePath.setmPkgName("com.tencent.WBlog");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tencent"
				+ File.separatorChar + "WBlog");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("QQ空间");
		mAppCachePath.setmPkgName("com.qzone");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tencent"
				+ File.separatorChar + "Qzone");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("人人");
		mAppCachePath.setmPkgName("com.renren.mobile.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "Renren");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("开心网");
		mAppCachePath.setmPkgName("com.kaixin001.activity");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "kaixin001");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("陌陌");
		mAppCachePath.setmPkgName("com.immomo.momo");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "immomo");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("米聊");
		mAppCachePath.setmPkgName("com.xiaomi.channel");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "miliao");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("飞信");
		mAppCachePath.setmPkgName("cn.com.fetion");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "FetionConnect");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("米吧");
		mAppCachePath.setmPkgName("com.xiaomi.topic");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "xmtopic");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("yy语音");
		mAppCachePath.setmPkgName("com.duowan.mobile");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "yy");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("58同城");
		mAppCachePath.setmPkgName("com.wuba");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "wuba");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("百度贴吧");
		mAppCachePath.setmPkgName("com.baidu.tieba");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "tieba");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("UC");
		mAppCachePath.setmPkgName("com.UCMobile");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "UCDownloads");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("QQ浏览器");
		mAppCachePath.setmPkgName("com.tencent.mtt");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "QQBrowser");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("海豚浏览器");
		mAppCachePath.setmPkgName("com.dolphin.browser.cn");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "DolphinBrowserCN");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("傲游浏览器");
		mAppCachePath.setmPkgName("com.mx.browser");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "MxBrowser");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("多米音乐");
		mAppCachePath.setmPkgName("com.duomi.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "DUOMI");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("QQ音乐");
		mAppCachePath.setmPkgName("com.tencent.qqmusic");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "qqmusic");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("天天动听");
		mAppCachePath.setmPkgName("com.sds.android.ttpod");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "ttpod");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("百度音乐");
		mAppCachePath.setmPkgName("com.ting.mp3.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "Baidu_music");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("酷狗");
		mAppCachePath.setmPkgName("com.kugou.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "kugou");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("酷我");
		mAppCachePath.setmPkgName("cn.kuwo.player");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "KuwoMusic");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("腾讯视频");
		mAppCachePath.setmPkgName("com.tencent.qqlive");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + ".QQLive");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("乐视");
		mAppCachePath.setmPkgName("com.letv.android.client");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "Letv");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("优酷");
		mAppCachePath.setmPkgName("com.youku.phone");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "youku");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("土豆");
		mAppCachePath.setmPkgName("com.tudou.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "tudoucache");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("快播");
		mAppCachePath.setmPkgName("com.qvod.player");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "qvod");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("奇艺");
		mAppCachePath.setmPkgName("com.qiyi.video");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "QIYIVideo");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("搜狐视频");
		mAppCachePath.setmPkgName("com.sohu.sohuvideo");
		// Here the folder name is the package name itself rather than a short folder name; two
		// later entries follow the same pattern.
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "com.sohu.sohuvideo");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("暴风影音");
		mAppCachePath.setmPkgName("com.storm.smart");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "baofeng");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("PPTV");
		mAppCachePath.setmPkgName("com.pplive.androidphone");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "pptv");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("百度地图");
		mAppCachePath.setmPkgName("com.baidu.BaiduMap");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "BaiduMap");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("百度魔图");
		mAppCachePath.setmPkgName("cn.jingling.motu.photowonder");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "PhotoWonder");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("搜搜地图");
		mAppCachePath.setmPkgName("com.tencent.map");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "SOSOMap");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("美图秀秀");
		mAppCachePath.setmPkgName("com.mt.mtxx.mtxx");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "MTXX");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("美丽说");
		mAppCachePath.setmPkgName("com.meilishuo");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "meilishuo");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("蘑菇街");
		mAppCachePath.setmPkgName("com.mogujie");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "mogujie");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("QQ阅读");
		mAppCachePath.setmPkgName("com.qq.reader");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "qqReader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("多看");
		mAppCachePath.setmPkgName("com.duokan.reader");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "DuoKan");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("iReader掌阅");
		mAppCachePath.setmPkgName("com.chaozh.iReaderFree");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "ireader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("91熊猫看书");
		mAppCachePath.setmPkgName("com.nd.android.pandareader");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "91PandaReader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("开卷有益");
		mAppCachePath.setmPkgName("com.kingreader.framework");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "KingReader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("网易新闻");
		mAppCachePath.setmPkgName("com.netease.newsreader.activity");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "netease"
				+ File.separatorChar + "newsreader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("百度新闻");
		mAppCachePath.setmPkgName("com.baidu.news");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "baidunews");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("起点读书");
		mAppCachePath.setmPkgName("com.qidian.QDReader");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "QDReader");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("360手机卫士");
		mAppCachePath.setmPkgName("com.qihoo360.mobilesafe");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "360"
				+ File.separatorChar + "mobilesafe");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("安全管家");
		mAppCachePath.setmPkgName("com.anguanjia.safe");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "com.anguanjia.safe");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("安卓优化大师");
		mAppCachePath.setmPkgName("cn.opda.a.phonoalbumshoushou");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "AndroidOptimizer");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("LBE");
		mAppCachePath.setmPkgName("com.lbe.security");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ "com.lbe.security");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("我查查");
		mAppCachePath.setmPkgName("com.wochacha");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar
				+ ".wochachaCache");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("快拍");
		mAppCachePath.setmPkgName("com.lingdong.client.android");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "QuickPai");
		mToClearAppList.add(mAppCachePath);

		mAppCachePath = new AppCachePath();
		mAppCachePath.setmAppName("墨迹天气");
		mAppCachePath.setmPkgName("com.moji.mjweather");
		mAppCachePath.addToPaths(SDCARD_PATH + File.separatorChar + "moji");
		// Last entry of the table; adding an app means appending a block like the ones above, and
		// its package name must be unique because getAppCachePathByPm returns the first match.
		mToClearAppList.add(mAppCachePath);
	}

	

	/**
	 * 计算已卸载应用在sd卡上残留的缓存大小
	 */
	public long getRemainCacheSize() {
		// Rebuilding the table here means sizes are computed on new objects each time, and
		// mScanResult ends up holding those same objects, which differ from any list returned by
		// an earlier call.
		startScanAppCachePath();

		long remainSize = 0;
		// Cleared before filling, so mScanResult reflects only the latest call of this method;
		// getRemainList never touches it.
		mScanResult.clear();
		for (AppCachePath cache : mToClearAppList) {
			// Installed apps are skipped entirely, so their folders count for nothing even when
			// present.
			if (!SoftHandler.isPackageInstalled(mContext, cache.getmPkgName())) {
				// Entries are added even when their size is zero, unlike in getRemainList.
				// Example: uninstalled A with 300 bytes, uninstalled B with 0 and installed C with
				// 500 give a result of 300 and leave mScanResult as [A, B].
				mScanResult.add(cache);
				remainSize += cache.calculateSize();
			}
		}
		return remainSize;
	}

	/**
	 * 获取已卸载且在sd卡上仍有残留缓存的应用列表
	 */
	public ArrayList<AppCachePath> getRemainList() {
		// Builds its own list and leaves mScanResult untouched; with the same example as
		// getRemainCacheSize it returns only [A], because B's size is not above zero.
		startScanAppCachePath();

		ArrayList<AppCachePath> mResult = new ArrayList<AppCachePath>();
		for (AppCachePath cache : mToClearAppList) {
			if (!SoftHandler.isPackageInstalled(mContext, cache.getmPkgName())) {
				// calculateSize runs once per uninstalled entry, so calling this method after
				// getRemainCacheSize repeats the size work on the new objects.
				if (cache.calculateSize() > 0)
					mResult.add(cache);
			}
		}
		return mResult;
	}

	/**
	 * Clears entries in list order without any notification; stopping on the cancel flag leaves
	 * the remaining entries as they are.
	 */
	public void clear(ArrayList<AppCachePath> mappCachePath) {
		for (AppCachePath cache : mappCachePath) {
			if (isCancelClean) {
				break;
			}
			cache.clearAppCache();
		}
	}

	/**
	 * Same walk as the other clear method, but it reports the end through the listener.
	 */
	public void clear(ArrayList<AppCachePath> mappCachePath, ScanListener mScanListener) {
		for (AppCachePath cache : mappCachePath) {
			if (isCancelClean) {
				// On cancel the end is reported here, and because the flag is still set, the check
				// after the loop does not call onClearOver a second time.
				mScanListener.onClearOver();
				break;
			}
			// The listener is stored on the entry before clearAppCache runs, so the entry holds it
			// while it is being cleared.
			cache.mScanListener = mScanListener;
			cache.clearAppCache();
		}
		// A pass that ends without the flag set reports the end here; an empty list with the flag
		// clear also reaches this point and reports at once.
		if (!isCancelClean) {
			mScanListener.onClearOver();
		}
	}

	/**
	 * Sums only entries whose isSelect is true and reads the stored mSize instead of recomputing
	 * it; e.g. selected sizes 300 and 200 with an unselected 500 give 500, and an empty list gives
	 * 0.
	 */
	public long getCleanSize(ArrayList<AppCachePath> mappCachePath) {
		long mCleanSize = 0;
		for (AppCachePath cache : mappCachePath) {
			if (cache.isSelect)
				mCleanSize += cache.mSize;
		}
		
		return mCleanSize;
	}

	/**
	 * 按包名查找对应的残留缓存配置, 找不到时返回null
	 */
	public AppCachePath getAppCachePathByPm(String packageName) {
		// Rebuilds the table, so the returned object is always a fresh one, never the instance
		// held in mScanResult or in a list from getRemainList, and changes made to it do not show
		// through those lists.
		startScanAppCachePath();
		for (AppCachePath cache :mToClearAppList) {
			// The first matching entry wins; the package names in the table are all distinct, so
			// at most one entry can match.
			if (cache.getmPkgName().equals(packageName)) {
				return cache;
			}
		}
		return null;
	}
}
