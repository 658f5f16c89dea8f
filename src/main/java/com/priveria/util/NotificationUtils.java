/*
 * Builds and posts status-bar notifications through the system NotificationManager, each one
 * opening an activity chosen by the public method that posts it. Every public posting method first
 * builds an Intent and wraps it in a PendingIntent stored in the shared mPendingIntent field. It
 * then calls one of the private showNotification overloads, which read that field, so the field
 * must be set right before each post. The four-argument overload adds NOTIFICATION_ID_BASIC to the
 * caller's index, while the update-status and resource-upgrade paths post under the raw index. One
 * shared instance holds the context and the manager.
 */
package com.priveria.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.rallara.super360.R;
import com.cymevel.downplug.TaskInfo;
import com.priveria.HomeActivity;
import com.priveria.WelcomeActivity;
import com.priveria.app.AppUtil;
import com.priveria.ui.community.questionList.CommunityUserQuestionsListActivity;
import com.priveria.ui.information.InformationListActivity;
import com.priveria.ui.message.MessageType;
import com.priveria.ui.message.SystemMsgListActivity;
import com.priveria.ui.tools.sofetwaremanager.upgrade.SoftUpgradeActivity;
import com.priveria.ui.tools.sofetwaremanager.util.AppToSD;

import java.io.File;

/**
 * 向通知栏添加通知消息的工具类
 */
public class NotificationUtils {
    protected static final String TAG                     = "NotificationUtils";
    public static final int       NOTIFY_ICON_1           = R.drawable.wjbd_notification_icon_1;
    public static final int       NOTIFY_ICON_2           = R.drawable.wjbd_notification_icon_2;
    public static final int       NOTIFY_ICON_3           = R.drawable.wjbd_notification_icon_3;
    public static final int       RESOURSE_UPGRADE        = 2;
    /**
     * Resource-upgrade ID equals RESOURSE_UPGRADE (2) and is posted by the three-argument overload
     * with no base offset, so it stays 2.
     */
    public static final int       NOTIFICATION_ID_RESOURSE_UPGRADE = RESOURSE_UPGRADE;
    /**
     * Move and push IDs are offsets: the four-argument showNotification adds
     * NOTIFICATION_ID_BASIC, so they post as 105 and 106.
     */
    public static final int       NOTIFICATION_ID_MOVE    = 5;
    public static final int       NOTIFICATION_ID_PUSH    = 6;
    /**
     * Single shared instance, created on the first getNotificationUtils call.
     */
    private static NotificationUtils mNotificationUtils   = null;
    private Context               mContext;
    protected NotificationManager mNotifyManager;
    protected PendingIntent       mPendingIntent;
    /**
     * Base added to the index by the four-argument showNotification; for example, index 6 becomes
     * ID 106.
     */
    private static int            NOTIFICATION_ID_BASIC   = 100;
    public static final int       WEIBO_MESSAGE           = 0;
    public static final int       DOWNLOAD_OK_MESSAGE     = 1;
    public static final int       UPDATE_NOTIFACATION_ID  = 3;
    public static final int       USER_INFO_NOTIFICATION_ID  = 4;
    long                          intervalTime            = 300000L;

    private NotificationUtils(Context context) {
        mContext = context;
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lazily creates the shared instance; the context passed on the first call is kept, and
     * contexts passed on later calls are not used.
     */
    public static NotificationUtils getNotificationUtils(Context context) {
        if (mNotificationUtils == null) {
            mNotificationUtils = new NotificationUtils(context);
        }
        return mNotificationUtils;
    }

    /**
     * Offers to move the given app to external storage; when AppToSD returns no intent, nothing is
     * posted. The title is the app's label plus a fixed suffix, and the body ends with the size
     * from getAppSize.
     */
    public void showMoveToSdcardNotifiy(Context context, ApplicationInfo mInfo) {
        Intent intent = AppToSD.getMoveToSdcardIntent(context, mInfo.packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(mInfo.loadLabel(mContext.getPackageManager()).toString() + " 可移至SD卡", "点击操作,可节省手机内存 " + getAppSize(mInfo), NOTIFICATION_ID_MOVE, 0);
        }
    }

    /**
     * The size is the byte length of the app's public APK path (publicSourceDir), formatted by
     * AppUtil; File.length gives 0 when that file does not exist.
     */
    private String getAppSize(ApplicationInfo mInfo) {
        String mAppSize = null;
        File mFile = new File(mInfo.publicSourceDir);
        long sum = mFile.length();
        mAppSize = AppUtil.formatFileSize(sum);
        return mAppSize;
    }

    /**
     * Posts a push message under the app-name title; MessageType turns the forward string into an
     * intent, and a null result means nothing is shown. Every push uses ID 106, so a new push
     * replaces the previous one.
     */
    public void pushNotifiy(String title, String forward) {
        Intent intent = MessageType.getForwardIntent(mContext, forward);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(null, title, NOTIFICATION_ID_PUSH, 0);
        }
    }

    /**
     * Posts a custom-layout notification under ID NOTIFICATION_ID_BASIC + index, using the
     * PendingIntent last stored in mPendingIntent. A null title falls back to the app name, flag
     * becomes the notification number, and FLAG_AUTO_CANCEL removes it when tapped.
     */
    private void showNotification(String contentTitle, String text, int index, int flag) {
        if (contentTitle == null) {
            contentTitle = mContext.getString(R.string.app_name);
        }
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.priveria_logo;
        notification.contentIntent = mPendingIntent;
        notification.tickerText = contentTitle;
        notification.number = flag;
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.priveria_common_notification);
        notification.contentView = remoteView;
        notification.contentView.setImageViewResource(R.id.notify_icon, NOTIFY_ICON_1);
        notification.contentView.setTextViewText(R.id.notify_title, contentTitle);
        notification.contentView.setTextViewText(R.id.notify_text, text);
        notification.setLatestEventInfo(mContext, contentTitle, text, mPendingIntent);
        mNotifyManager.notify(NOTIFICATION_ID_BASIC + index, notification);
    }

    /**
     * @param contentTitle
     *            通知栏标题
     * @param text
     *            通知栏内容
     * @param index
     *            通知ID
     * @param iconID
     *            通知内显示的图标
     */
    private void showNotification(int iconID, String contentTitle, String text, int index, int flag) {
        // Works like the overload above but posts under index directly with no base offset, and a
        // nonzero iconID replaces the icon shown inside the layout.
        Notification notification = null;
        // 通知栏显示所用的图标
        int icon = NOTIFY_ICON_1;
        if (contentTitle == null) {
            contentTitle = mContext.getString(R.string.app_name);
        }
        if (iconID != 0) {
            icon = iconID;
        }
        notification = new Notification();

        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.priveria_common_notification);
        notification.contentView = remoteView;
        notification.contentIntent = mPendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.number = flag;

        notification.contentView.setTextViewText(R.id.notify_title, contentTitle);
        notification.contentView.setTextViewText(R.id.notify_text, text);
        notification.contentView.setImageViewResource(R.id.notify_icon, icon);
        notification.icon = R.drawable.priveria_logo;
        notification.tickerText = contentTitle;
        mNotifyManager.notify(index, notification);
    }

    /**
     * Announces a finished download of the APK at the local path url; tapping fires ACTION_VIEW
     * with the APK MIME type. The ID is 100 plus the APK's versionCode read through SoftHandler,
     * so different versions get separate entries. Any exception while building is printed, and
     * nothing is posted.
     */
    public void installNotify(String title, String body, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            PackageInfo packageInfo = SoftHandler.getFilePackageInfo(mContext, url);
            // uri转换为 intent可以用的数据
            Uri uri = Uri.fromFile(new File(url));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String content = body + mContext.getResources().getString(R.string.fl_down_complete);
            showNotification(null, content, packageInfo.versionCode, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens HomeActivity with the default-page extra set to 3; the text gets a click-to-view
     * suffix from resources.
     */
    public void showMemberShowNotification(String info, int index) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("com.priveria.tab.default.page", 3);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for an equal
        // intent and replaces its extras, so earlier entries aimed at the same target see the
        // newest extras.
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(null, info + mContext.getText(R.string.fl_info_click_to_view), index, 0);
    }

    public void showSystemInfoNotification(String info, int index) {
        Intent intent = new Intent(mContext, SystemMsgListActivity.class);
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification("客服小妮子提醒您", info, index, 0);
    }

    /**
     * Unlike its sibling methods, this one passes 1 as flag, so the posted notification carries
     * number 1.
     */
    public void showInformationNotification(String info, int index) {
        Intent intent = new Intent(mContext, InformationListActivity.class);
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification("好机友提醒您", info, index, 1);
    }

    /**
     * Opens the user-question list with question type user_question and classify type "0".
     */
    public void showCommunityNotification(String info, int index) {
        Intent intent = new Intent(mContext, CommunityUserQuestionsListActivity.class);
        intent.putExtra("com.priveria.user.request.question.type", "user_question");
        intent.putExtra("com.priveria.user.request.classify.type", "0");
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification("好机友提醒您", info, index, 0);
    }

    public void notifyToOpenSelf(String info, int index) {
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(null, info, index, 0);// 消息通知栏
    }

    /**
     * Shows update-download progress in its own layout, posted under the raw index. A task with UI
     * status 4 hides the progress row and shows the upgrade tip. Any other task sets the bar's max
     * to the file size and its progress to the downloaded size, with a percentage text. A null
     * task shows an empty bar out of 100. Exceptions are printed and swallowed.
     */
    public void showUpdateStatusNotification(TaskInfo mTaskInfo, int index) {
        try {
            Notification mNotification = new Notification();
            mNotification.icon = R.drawable.priveria_logo;
            mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.priveria_update_status_notification);
            mNotification.contentView.setTextViewText(R.id.down_text_view, mContext.getString(R.string.app_name));
            if (mTaskInfo != null) {
                if (mTaskInfo.getUiStatus() == 4) {
                    mNotification.contentView.setViewVisibility(R.id.progress_lay, View.GONE);
                    mNotification.contentView.setTextViewText(R.id.down_text_view, mContext.getString(R.string.fl_tip_upgrade));
                } else {
                    // Both sizes are cast to int, so the bar matches the download only while both
                    // values fit in the int range.
                    mNotification.contentView.setProgressBar(R.id.down_pbar, (int) mTaskInfo.getFileSize(), (int) mTaskInfo.getDownloadSize(), false);
                    mNotification.contentView.setTextViewText(R.id.down_rate,
                            AppUtil.getPercentage(mTaskInfo.getDownloadSize(), mTaskInfo.getFileSize()));
                }
            } else {
                mNotification.contentView.setProgressBar(R.id.down_pbar, 100, 0, false);
                mNotification.contentView.setTextViewText(R.id.down_rate, AppUtil.getPercentage(0.0F, 100.0F));
            }
            // The content intent wraps an empty Intent with no component or action.
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            mNotification.contentIntent = contentIntent;
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotifyManager.notify(index, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every notification this app has posted; the null check and the catch keep the call
     * from throwing.
     */
    public void clearNotify() {
        try {
            if (mNotifyManager != null)
                mNotifyManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index must be the exact posted ID: for entries from the offset overload, pass
     * NOTIFICATION_ID_BASIC + index, for example 106 for a push.
     */
    public void clearNotify(int index) {
        try {
            if (mNotifyManager != null)
                mNotifyManager.cancel(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces resourcecnt pending upgrades: the count fills the format string and also becomes
     * the notification number, and tapping opens SoftUpgradeActivity with the given action. The
     * post always uses ID 2, so each call replaces the last one.
     */
    public void notify(int resourcecnt, String action) {
        String message = String.format(mContext.getString(R.string.fl_resourse_upgrade), Integer.valueOf(resourcecnt));
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setClass(mContext, SoftUpgradeActivity.class);
        mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(message + "", NOTIFICATION_ID_RESOURSE_UPGRADE, resourcecnt);
    }

    /**
     * Standard-layout variant with the app name as title and the given text as body; it posts
     * under index with no offset and reads mPendingIntent.
     */
    private void showNotification(String title, int index, int flag) {
        Notification notification = new Notification();
        notification.icon = R.drawable.priveria_logo;
        notification.tickerText = title;
        notification.setLatestEventInfo(mContext, mContext.getString(R.string.app_name), title, mPendingIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.number = flag;
        mNotifyManager.notify(index, notification);

    }

}
