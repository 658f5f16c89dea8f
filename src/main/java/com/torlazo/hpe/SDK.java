/*
 * Client entry points for a push service: registering and unregistering the app, passing a
 * network-state flag to the engine, and checking that the service runs. Register, unregister and
 * check each build an action intent that carries the package name and start it as a service
 * limited to the app's own package. Register and unregister first require a non-empty package
 * name, a positive app id and a non-empty account id from HpnsUtils; they log and return at the
 * first one that fails. The network refresh and the running check both go through static members
 * of Service.
 */
package com.torlazo.hpe;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.HpnsUtils;
import unnamed.HpnsLog;

public class SDK 
{
    public static final String TAG  				= "HpnsSDK";

    /**
     * 服务不可用
     */
    public static final int HPNS_CODE_SERVICE_NOT_AVAILABLE             = 100;

    /**
     * 注册应用的数量达到限宿
     */
    public static final int HPNS_CODE_TOO_MANY_REGISTRATIONS            = 101;

    /**
     * 请求无线数据连接
     */
    public static final int HPNS_CODE_INVALID_DATA_CONNECTION           = 102;

    /**
     * 在应用开始后仍有消息需要处理
     */
    public static final int HPNS_CODE_LAST_MSG_ON_PROCESSING            = 103;

    /**
     * 系统错误
     */
    public static final int HPNS_CODE_SYSTEM_ERROR            	        = 104;

    /**
     * 推送通知被暂停
     */
    public static final int HPNS_CODE_PUSH_NOTIFICATION_SUSPEND        = 105;

    /**
     * 错误的APPID
     */
    public static final int HPNS_CODE_INVALID_APPID                     = 151;

    /**
     * 错误的发送者
     */
    public static final int HPNS_CODE_INVALID_SENDER                    = 152;

    /**
     * Sent as the version extra of the CHECK intent in checkMasterIntent.
     */
    public static final int mCurrentVersion = 5;


    /**
     * 注册 TorlaZo 消息推送服务
     */
    public static void onRegister(Context context)
    {
        if(context == null)
        {
            HpnsLog.error(TAG, "onRegister | context is null!");
            return;
        }

        String pkgName = context.getPackageName();
        if(TextUtils.isEmpty(pkgName))
        {
            HpnsLog.error(TAG, "onRegister | pkgName is empty!");
            return;
        }

        int appId = HpnsUtils.getAppId(context);
        if(appId <= 0)
        {
            HpnsLog.error(TAG, "onRegister | appId <= 0!");
            return;
        }

        String accountId = HpnsUtils.getAccountId(context);
        if(TextUtils.isEmpty(accountId))
        {
            HpnsLog.error(TAG, "onRegister | accountId is empty!");
            return;
        }

        // The app extra is a PendingIntent that starts this app's Service class.
        Intent intent = new Intent("com.hpns.android.intent.REGISTER");
        intent.putExtra("app", PendingIntent.getService(context, 0,
                new Intent(context, Service.class), 0));
        intent.putExtra("packageName", pkgName);
        intent.putExtra("appId", appId);
        intent.putExtra("accountId", accountId);
        // setPackage limits the intent to components in the calling app's own package.
        context.startService(intent.setPackage(context.getPackageName()));
        HpnsLog.info(TAG, "onRegister | " + context.getPackageName() + " package startService, action=com.hpns.android.intent.REGISTER");
    }

    /**
     * 注销 TorlaZo 消息推送服务
     */
    public static void onUnregister(Context context)
    {
        if(context == null)
        {
            HpnsLog.error(TAG, "onUnregister | context is null!");
            return;
        }

        String pkgName = context.getPackageName();
        if(TextUtils.isEmpty(pkgName))
        {
            HpnsLog.error(TAG, "onUnregister | pkgName is empty!");
            return;
        }

        int appId = HpnsUtils.getAppId(context);
        if(appId <= 0)
        {
            HpnsLog.error(TAG, "onUnregister | appId <= 0!");
            return;
        }

        String accountId = HpnsUtils.getAccountId(context);
        if(TextUtils.isEmpty(accountId))
        {
            HpnsLog.error(TAG, "onUnregister | accountId is empty!");
            return;
        }

        Intent intent = new Intent("com.hpns.android.intent.UNREGISTER");
        // Unlike registration, the app extra here is a broadcast PendingIntent over an empty
        // action rather than one aimed at Service.
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(""), 0));
        intent.putExtra("packageName", pkgName);
        intent.putExtra("appId", appId);
        intent.putExtra("accountId", accountId);
        context.startService(intent.setPackage(context.getPackageName()));
        HpnsLog.info(TAG, "onUnregister | " + context.getPackageName() + " package startService, action=com.hpns.android.intent.UNREGISTER");
    }

    /**
     * 手工触发刷新
     */
    public static void manualRefresh(Context context)
    {
        if(context == null)
        {
            HpnsLog.error(TAG, "manuleRefresh | context is null!");
            return;
        }

        boolean hasAvailNetwork = HpnsUtils.isNetworkActive(context);
        boolean isWifiConnected = HpnsUtils.isWifiConnected(context);
        // 高16位: 1 表示网络可用, 2 表示不可用; 低16位: 1 表示 WiFi, 2 表示非 WiFi
        int flag = 0;
        // Example: an active network without WiFi gives 1 * 65536 + 2 = 65538; no network and no
        // WiFi gives 2 * 65536 + 2 = 131074.
        if(hasAvailNetwork)
        {
            if(isWifiConnected)
            {
                flag = 65537;
            }
            else
            {
                flag = 65538;
            }
        }
        else
        {
            if(isWifiConnected)
            {
                flag = 131073;
            }
            else
            {
                flag = 131074;
            }
        }
        HpnsLog.info(TAG, "manuleRefresh | flag==" + flag);
        // When Service.engineAdapter is null, the flag is only logged and is not delivered.
        if(Service.engineAdapter != null)
        {
            Service.engineAdapter.nmsProcessNetworkStatechanged(flag);
            HpnsLog.info(TAG, "manuleRefresh | suceesful");
        }
        else
        {
            HpnsLog.error(TAG, "manuleRefresh | Service.mEngineAdapter == null ");
        }
    }

    /**
     * 检查HpnsService的运行状况,并根据结果发送检查请求
     */
    public static void startService(Context context)
    {
        if(context == null)
        {
            HpnsLog.error(TAG, "startService | context is null!");
            return;
        }

        // Status codes 0, 1 and 2 follow the case comments below; any other value is logged as a
        // check failure.
        int fStatus = Service.hasRunningService(context);
        HpnsLog.info(TAG, "startService | HpnsService info: " + fStatus);
        switch (fStatus)
        {
            // 未运行
            case 0:
                // With no break, case 0 falls through to the break of case 1, so a stopped service
                // gets the CHECK intent but no master-changed broadcast.
                checkMasterIntent(context);
            // 正在运行
            case 1:
                break;
            // 正在运行但不是主服务
            case 2:
                // When the running service is not the master, the CHECK intent is followed by a
                // broadcast that announces the master change.
                checkMasterIntent(context);
                HpnsUtils.sendMasterChangedBroadcast(context);
                break;
            default:
                HpnsLog.error(TAG, "startService | HpnsService check failure!");
                break;
        }
    }

    /**
     * Sends the CHECK action with this package name and mCurrentVersion to the app's own package,
     * then logs the request at error level together with the context.
     */
    private static void checkMasterIntent(Context context)
    {
        if(context == null)
        {
            HpnsLog.error(TAG, "checkMasterIntent | context is null!");
            return;
        }

        Intent intent = new Intent("com.hpns.android.intent.CHECK");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("version", mCurrentVersion);
        context.startService(intent.setPackage(context.getPackageName()));
        HpnsLog.error(TAG, context, "checkMasterIntent | startService, action=com.hpns.android.intent.CHECK");
    }
}
