/*
 * Turns download tasks and catalogue resources into the ITEM_STATE_* codes that lists show, and
 * turns those codes into string and drawable ids. The addToDownTask overloads drop null input,
 * build a TaskInfo through getTaskInfo and hand it to DownloadService.addTask. getResourceStatus
 * picks the path to a state. With no task, it compares the installed package's versionCode with a
 * "code/name" version string. With a task, it maps the task's UI status and, once downloaded,
 * checks the file and the installed version. Small helpers parse version strings, size strings and
 * item ids, and no state is kept between calls.
 */
package com.priveria.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.core.baspatch.BaspatchUtil;
import com.rallara.super360.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.text.TextUtil;
import com.priveria.app.App;
import com.priveria.entity.Resource;
import com.priveria.entity.info.AppInfo;
import com.priveria.entity.info.VersionInfo;

import java.util.Vector;

public class DownControl {

    /**
     * Resource type codes; isApk treats the values 1 and 3, SOFT_TYPE and GAME_TYPE, as APK
     * resources.
     */
    public static final int OUTLINK_TYPE = 0x00;

    public static final int SOFT_TYPE = 0x01;

    public static final int THEME_TYPE = 0x02;

    public static final int GAME_TYPE = 0x03;

    public static final int MUSIC_TYPE = 0x04;

    public static final int IMAGE_TYPE = 0x05;

    public static final int VIDEO_TYPE = 0x06;

    public static final int OTHER_TYPE = 0x07;

    public static final int E_BOOK_TYPE = 0x08;

    // 更新状态
    // 未下载，对应文字：立即下载
    public static final int ITEM_STATE_NORMAL = 0x00;

    // 下载中，对应文字：进行中
    public static final int ITEM_STATE_DOWNLOADING = 0x01;

    // 已下载，对应文字：已下载，安装
    public static final int ITEM_STATE_DOWNLOADED = 0x02;

    // 已安装，对应文字：立即开始
    public static final int ITEM_STATE_INSTALLED = 0x03;

    // 可升级，对应文字：立即升级
    public static final int ITEM_STATE_UPGRADE = 0x04;

    // 已下载，对应文字：立即安装
    public static final int ITEM_STATE_NEED_INSTALLED = 0x05;

    // 已安装，对应文字：立即打开
    public static final int ITEM_STATE_NEED_OPEN = 0x06;

    // 已下载，本地文件不存在
    public static final int ITEM_STATE_NEED_AGAIN_DOWN = 0x07;

    // 图书
    public static final int ITEM_STATE_BOOK = 0x08;

    // 已购买的图书(本地存在，且下载成功)
    public static final int ITEM_STATE_BOOK_ALREADY = 0x09;

    // 解压状态
    public static final int ITEM_STATE_DECOMPRESS = 0x0A;

    // 解压失败
    public static final int ITEM_STATE_DECOMPRESS_FAIL = 0x0B;

    // 差分状态
    public static final int ITEM_STATE_BASPATCH = 0x0c;

    // 差分失败
    public static final int ITEM_STATE_BASPATCH_FAIL = 0x0d;

    // 未下载任何状态
    public static final int ITEM_STATE_NOT_PRESENCE = -1;

    // 进行中，开始所有任务
    public static void doStartAllTasks() {
        // Does nothing while the application has no download service; otherwise asks it to start
        // each task in its downloading list, keyed by item id.
        DownloadService lDownloadService = App.getContext().getDownloadService();
        if (lDownloadService != null) {
            Vector<TaskInfo> lDownloadingTasks = lDownloadService.getDownloadinges();
            for (TaskInfo lmTaskInfo : lDownloadingTasks) {
                lDownloadService.startTask(lmTaskInfo.getItemId());
            }
        }

    }

    // 进行中，暂停所有任务
    public static void doPauseAllTasks() {
        // Same walk as doStartAllTasks, but pauses each task in the downloading list instead of
        // starting it.
        DownloadService lDownloadService = App.getContext().getDownloadService();
        if (lDownloadService != null) {
            Vector<TaskInfo> lDownloadingTasks = lDownloadService.getDownloadinges();
            for (TaskInfo lmTaskInfo : lDownloadingTasks) {
                lDownloadService.pauseTask(lmTaskInfo.getItemId());
            }
        }

    }

    /**
     * A null service or resource makes the call a no-op; otherwise the resource becomes a TaskInfo
     * and is queued on the given service.
     */
    public static void addToDownTask(Context context, DownloadService downloadService, Resource resource) {
        if (downloadService == null || resource == null) {
            return;
        }
        addToWiFiDownTask(context, downloadService, resource);
    }

    /**
     * Unwraps the Resource carried by the AppInfo, so the task is built exactly as for a plain
     * Resource.
     */
    public static void addToDownTask(Context context, DownloadService downloadService, AppInfo resource) {
        if (downloadService == null || resource == null) {
            return;
        }
        addToWiFiDownTask(context, downloadService, resource.mResource);
    }
    
    /**
     * A null service or version info is ignored; for a VersionInfo, the download URL alone defines
     * the task.
     */
    public static void addToDownTask(Context context, DownloadService downloadService, VersionInfo resource) {
        if (downloadService == null || resource == null) {
            return;
        }
        addToWiFiDownTask(context, downloadService, resource);
    }

    private static void addToWiFiDownTask(Context context, DownloadService downloadService, Resource resource) {
        TaskInfo lTaskInfo = getTaskInfo(context, resource);
        downloadService.addTask(lTaskInfo);
    }

    private static void addToWiFiDownTask(Context context, DownloadService downloadService, VersionInfo resource) {
        TaskInfo lTaskInfo = getTaskInfo(context, resource);
        downloadService.addTask(lTaskInfo);
    }
    
    
    /**
     * Deletes by item id and has no null check, unlike addToDownTask, so both the service and the
     * task must be non-null.
     */
    public static void removeDownTask(Context context, DownloadService downloadService, TaskInfo resource) {
        downloadService.delTask(resource.getItemId());
    }

    private static TaskInfo getTaskInfo(Context context, Resource resource) {
        // The resource's own download URL wins; when it is empty, DownUtil builds a servlet URL
        // from the item id.
        String lDownloadUrl = !TextUtil.isEmpty(resource.downloadUrl) ? resource.downloadUrl : DownUtil.getDownUrl(context,
                resource.itemId);
        // 是否支持差分下载
        if (resource.miniPackage.trim().startsWith("http") && BaspatchUtil.isExistsOldPkg(context, resource.packageName)) {
            // When miniPackage begins with "http" after trimming and BaspatchUtil finds an old
            // package installed, the patch link replaces the full download URL.
            lDownloadUrl = resource.miniPackage;
        }
        // The item id and name come from the resource; the package name and logo URL are attached
        // afterwards through addMoreInfo.
        TaskInfo lTaskInfo = new TaskInfo(resource.itemId, resource.name, lDownloadUrl,false);
        lTaskInfo.addMoreInfo(
                "", resource.packageName, resource.logourl, true);
        return lTaskInfo;
    }

    private static TaskInfo getTaskInfo(Context context, VersionInfo resource) {
        String lDownloadUrl = resource.downloadUrl;
        // The download URL doubles as the item id here, so the task's id is the URL itself;
        // getHasDownTaskStatus relies on that prefix.
        TaskInfo lTaskInfo = new TaskInfo(resource.downloadUrl, resource.name, lDownloadUrl,false);
       
        return lTaskInfo;
        
        
    }

    /**
     * For a task whose item id starts with "http", the package name is read from the downloaded
     * APK, and a missing file yields ITEM_STATE_NOT_PRESENCE. Other tasks already carry their
     * package name. SoftHandler.isInstalledByPath then decides between ITEM_STATE_INSTALLED and
     * ITEM_STATE_NEED_INSTALLED.
     */
    public static int getHasDownTaskStatus(final Context mContext, TaskInfo taskInfo) {
        String itemPkgName = "";
        if (taskInfo.getItemId().startsWith("http")) {
            if (!FileUtil.isEixstsFile(taskInfo.getFullPath())) {
                return ITEM_STATE_NOT_PRESENCE;
            }
            itemPkgName = getPackageName(mContext, taskInfo.getFullPath());
        } else {
            itemPkgName = taskInfo.getPkgName();
        }
        return SoftHandler.isInstalledByPath(mContext, taskInfo.getFullPath(), itemPkgName) ? DownControl.ITEM_STATE_INSTALLED
                : DownControl.ITEM_STATE_NEED_INSTALLED;


    }
    /**
     * Maps the task's UI status alone: 4 gives ITEM_STATE_NEED_INSTALLED, -1 to -4 give the patch
     * and decompress states, and any other value counts as downloading. Unlike
     * getStatusByTaskInfo, it checks neither the file nor the installed version.
     */
    public static int getDownloadTaskStatus(final Context mContext, TaskInfo taskInfo) {
    	// 已下载
        if (4 == taskInfo.getUiStatus()) {
        	return DownControl.ITEM_STATE_NEED_INSTALLED;
        }

        // 下载中，未完成的
        if (-1 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_BASPATCH;
        }
        if (-2 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_BASPATCH_FAIL;
        }
        if (-3 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_DECOMPRESS;
        }
        if (-4 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_DECOMPRESS_FAIL;
        }
        return DownControl.ITEM_STATE_DOWNLOADING;
    }
    
    public static int getResourceStatus(final Context mContext, TaskInfo taskInfo, Resource resource) {
        // A null task means the resource was never queued, so the state comes from the installed
        // package; otherwise it comes from the task.
        return taskInfo == null ? getStatusByResource(mContext, resource.packageName, resource.version) : getStatusByTaskInfo(
                mContext, taskInfo, resource.version);
    }

    public static int getResourceStatus(final Context mContext, TaskInfo taskInfo, AppInfo resource) {
        // AppInfo supplies newVersion where Resource supplies version; both are read in the
        // "code/name" form parsed by getVersionCode.
        return taskInfo == null ? getStatusByResource(mContext, resource.packageName, resource.newVersion)
                : getStatusByTaskInfo(mContext, taskInfo, resource.newVersion);
    }

    private static int getStatusByResource(final Context mContext, String pkgName, String newVersion) {
        int newTypeItem = ITEM_STATE_NORMAL;
        // 该软件是否安装 --已安装
        boolean lIsInstalled = PackageUtil.isPackageInstalled(mContext, pkgName);
        if (lIsInstalled) {
            // Example: an installed versionCode of 10 with newVersion "12/1.2" gives
            // ITEM_STATE_UPGRADE, while "10/1.0", or a string without "/" (code 0), gives
            // ITEM_STATE_INSTALLED.
            PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, pkgName);
            // 可更新
            if (isLatestApk(packageInfo.versionCode, getVersionCode(newVersion))) {
                newTypeItem = ITEM_STATE_UPGRADE;
            } else {// 已安装
                newTypeItem = ITEM_STATE_INSTALLED;
            }
        } else {

            // A package that is not installed keeps ITEM_STATE_NORMAL, which shows the
            // download-now text and icon.
            newTypeItem = ITEM_STATE_NORMAL;
        }
        return newTypeItem;

    }

    private static int getStatusByTaskInfo(final Context mContext, TaskInfo taskInfo, String newVersion) {
        // 已下载
        if (4 == taskInfo.getUiStatus()) {

            // A finished task whose file is gone from a present SD card must be fetched again, so
            // this check comes before the install state.
            if (isNeedAgainDown(taskInfo.getFullPath())) {
                return DownControl.ITEM_STATE_NEED_AGAIN_DOWN;
            } else {
                return getDownTaskInfoStatus(mContext, taskInfo, newVersion);
            }

        }

        // 差分状态
        if (-1 == taskInfo.getUiStatus()) {
            // Negative UI statuses map one to one onto the patch and decompress states, the same
            // table used in getDownloadTaskStatus.
            return DownControl.ITEM_STATE_BASPATCH;
        }

        if (-2 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_BASPATCH_FAIL;
        }
        // 解压状态
        if (-3 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_DECOMPRESS;
        }

        if (-4 == taskInfo.getUiStatus()) {
            return DownControl.ITEM_STATE_DECOMPRESS_FAIL;
        }
        // 下载中，未完成的
        return DownControl.ITEM_STATE_DOWNLOADING;
    }

    // 判断状态
    public static int getDownTaskInfoStatus(Context mContext, TaskInfo taskInfo, String newVersion) {
        // Starts from ITEM_STATE_NEED_INSTALLED and only moves to ITEM_STATE_INSTALLED when the
        // package is installed and not older than newVersion; an older installed copy or missing
        // PackageInfo keeps the install prompt.
        int typeItem = ITEM_STATE_NEED_INSTALLED;
        boolean lIsInstalled = PackageUtil.isPackageInstalled(mContext, taskInfo.getPkgName());
        if (lIsInstalled) {
            // 该软件已安装
            PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, taskInfo.getPkgName());
            if (packageInfo != null && !isLatestApk(packageInfo.versionCode, getVersionCode(newVersion))) {
                // 已安装
                typeItem = DownControl.ITEM_STATE_INSTALLED;
            }
        }

        return typeItem;
    }

    // 有sd卡且本地下载的文件不存在时返回true，否则返回false
    public static boolean isNeedAgainDown(String fielPath) {
        // Without an SD card this always returns false, so the file is never judged missing.
        return FileUtil.isExistSdCard() ? !FileUtil.isEixstsFile(fielPath) : false;
    }

 // 判断是否是更新版本
    private static boolean isLatestApk(int oldVersion, int newVersion) {
        // The test is strictly greater, so equal codes count as up to date and an unparsed new
        // version (0) never triggers an upgrade.
        return newVersion > oldVersion;
    }

    // 判断是否是Apk资源
    public static boolean isApk(String elementType) {
        // Non-numeric or null type strings are caught and reported as non-APK.
        boolean lisApk = false;
        try {
            int lrType = Integer.parseInt(elementType);
            if (lrType == 3 || lrType == 1) {
                lisApk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lisApk;
    }

    /**
     * Reads the package name from an APK file that need not be installed, and returns an empty
     * string when PackageUtil gives no info.
     */
    public static String getPackageName(Context context, String filePath) {
        String packageName = "";
        PackageInfo packageInfo = PackageUtil.getUninstallPackageInfo(context, filePath);
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
        }
        return packageName;
    }

    /**
     * Takes the part before the first "/", so "12/1.2.0" gives 12; no slash, empty input or a
     * non-numeric prefix all give 0.
     */
    public static int getVersionCode(String versionAndName) {
        int versionCode = 0;
        if (!TextUtil.isEmpty(versionAndName)) {
            int index = versionAndName.indexOf("/");
            if (index != -1) {
                String version = versionAndName.substring(0, index);
                try {
                    versionCode = Integer.valueOf(version);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return versionCode;
    }

    /**
     * Takes everything after the first "/", so "12/1.2.0" gives "1.2.0"; without a slash the
     * result is empty.
     */
    public static String getVersionName(String versionAndName) {
        String versionName = "";
        if (TextUtil.isEmpty(versionAndName)) {
            return versionName;
        }
        int index = versionAndName.indexOf("/");
        if (index != -1) {
            versionName = versionAndName.substring(index + 1);
        }
        return versionName;
    }

    /**
     * Only sizes ending in "MB", in any letter case, are counted. "25.5MB" gives true, "20MB"
     * gives false because the test is strictly greater, and "1.2GB" gives false. Parse errors and
     * null input are caught and give false.
     */
    public static boolean isMore20M(String downloadSize) {
        boolean is20M = false;
        try {

            if (downloadSize.toLowerCase().endsWith("mb")) {
                float size = Float.parseFloat(downloadSize.substring(0, downloadSize.length() - 2));
                if (size > 20F) {
                    is20M = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return is20M;
    }

    // true:表示前6位一样
    public static boolean isItemIdIsSame(String aItemID, String bItemID) {
        // Compares the first six characters; an id shorter than six characters, or null, throws
        // inside the try and the result stays false.
        boolean ItemIDsame = false;

        try {
            String a = aItemID.substring(0, 6);
            String b = bItemID.substring(0, 6);
            if (a.equals(b)) {
                ItemIDsame = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ItemIDsame;
    }

    /**
     * Chooses the button text for a state; states without a case, such as the patch and decompress
     * ones, fall back to the download-now text.
     */
    public static int getItemStateText(int item_state) {
        int itemName = R.string.fl_tip_download_now;
        switch (item_state) {
            // 未下载，对应文字：立即下载
            case ITEM_STATE_NORMAL:
                itemName = R.string.fl_tip_download_now;
                break;
            // 下载中，对应文字：进行中
            case ITEM_STATE_DOWNLOADING:
                itemName = R.string.fl_tip_downloading;
                break;
            // 已下载，对应文字：已下载，安装
            case ITEM_STATE_DOWNLOADED:
                itemName = R.string.fl_tip_downloaded;
                break;
            // 已安装，对应文字：立即开始
            case ITEM_STATE_INSTALLED:
                itemName = R.string.fl_tip_startUp;
                break;
            // 可升级，对应文字：立即升级
            case ITEM_STATE_UPGRADE:
                itemName = R.string.fl_tip_upgrade_now;
                break;
            // 已下载，对应文字：立即安装
            case ITEM_STATE_NEED_INSTALLED:
                itemName = R.string.fl_tip_install;
                break;
            // 已安装，对应文字：立即打开
            case ITEM_STATE_NEED_OPEN:
                itemName = R.string.fl_tip_open;
                break;
            default:
                break;
        }

        return itemName;
    }
    
    /**
     * Uses the same fallback as getItemStateText, but for drawables; downloaded and need-install
     * share the install icon, and installed and need-open share the launch icon.
     */
    public static int getItemStateRes(int item_state) {
        int ItemImgRes = R.drawable.wjbd_btn_list_download;
        switch (item_state) {
            // 未下载
            case ITEM_STATE_NORMAL:
            	ItemImgRes = R.drawable.wjbd_btn_list_download;
                break;
            // 下载中
            case ITEM_STATE_DOWNLOADING:
            	ItemImgRes = R.drawable.wjbd_btn_list_pause;
                break;
            // 已下载
            case ITEM_STATE_DOWNLOADED:
            	ItemImgRes = R.drawable.wjbd_btn_list_install;
                break;
            // 已安装
            case ITEM_STATE_INSTALLED:
            	ItemImgRes = R.drawable.wjbd_btn_icon_launch;
                break;
            // 可升级
            case ITEM_STATE_UPGRADE:
            	ItemImgRes = R.drawable.wjbd_btn_list_update;
                break;
            // 已下载，待安装
            case ITEM_STATE_NEED_INSTALLED:
            	ItemImgRes = R.drawable.wjbd_btn_list_install;
                break;
            // 已安装，待打开
            case ITEM_STATE_NEED_OPEN:
            	ItemImgRes = R.drawable.wjbd_btn_icon_launch;
                break;
            default:
                break;
        }

        return ItemImgRes;
    }

    /**
     * Text for the download manager list; only four states have their own string, and every other
     * state, ITEM_STATE_NORMAL included, shows the download-now text.
     */
    public static int getDownloadItemStateText(int item_state) {
        int itemName = R.string.fl_tip_download_now;
        switch (item_state) {
            // 已安装
            case ITEM_STATE_INSTALLED:
                itemName = R.string.fl_download_installed;
                break;
            // 可升级
            case ITEM_STATE_UPGRADE:
                itemName = R.string.fl_tip_upgrade_now;
                break;
            // 已下载，待安装
            case ITEM_STATE_NEED_INSTALLED:

                itemName = R.string.fl_manager_un_installed;
                break;
            // 已安装，待打开
            case ITEM_STATE_NEED_OPEN:
                itemName = R.string.fl_tip_open;
                break;
            default:
                break;
        }

        return itemName;
    }
}
