/*
 * Runs a push service inside the host app: it hosts a native engine adapter, takes register,
 * unregister, check and reconnect intents from client apps, and turns engine results back into
 * broadcasts to those apps. onCreate builds a worker HandlerThread with a ServiceHandler, enables
 * this component, starts the engine, registers four receivers and schedules a StartupTask after
 * five seconds. onStart queues each incoming intent on that handler as a what=2 message. Engine
 * results enter through sendRequestAck and sendMsgInfoMessage as what=1 messages whose arg1
 * selects a case in handleInternalMessage. The static appContext, serviceHandler and engineAdapter
 * are shared by the static entry points and stay null until onCreate has run.
 */
package com.torlazo.hpe;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torlazo.hpe.jni.HpnsEngineAdapter;
import com.torlazo.hpe.receiver.HpnsLanguageStateReceiver;
import com.torlazo.hpe.receiver.HpnsMediaStateReceiver;
import com.torlazo.hpe.receiver.HpnsNetworkStateReceiver;
import com.torlazo.hpe.receiver.HpnsPostRspReceiver;
import com.torlazo.hpe.struct.SHpnsRegInfo;
import com.torlazo.hpe.util.HpnsTimer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.HpnsLog;
import unnamed.HpnsUtils;
import unnamed.PostInfoThread;
import unnamed.CrashHandler;
import unnamed.ReconnectTask;
import unnamed.RegInfoLogger;
import unnamed.RichPushManager;
import unnamed.ServiceHandler;
import unnamed.StartupTask;

/**
 * Several packages can ship this same class; hasRunningService, the CHECK action and the fixed
 * version number 5 decide which copy stays enabled.
 */
public class Service extends android.app.Service {
	private static final String TAG = "HpnsService";
	/**
	 * Looper of the worker thread that every queued message runs on; it is volatile so the value
	 * set in onCreate is seen by other threads, and quitting it in onDestroy ends that thread.
	 */
	private volatile Looper looper;
	/**
	 * Static so the static senders can reach it; it is null before the first onCreate, and those
	 * senders check for that.
	 */
	private static ServiceHandler serviceHandler;
	/**
	 * Created in onCreate; the unregister, auth and registration-result paths check it for null
	 * before use.
	 */
	public static HpnsEngineAdapter engineAdapter = null;
	private HpnsNetworkStateReceiver networkReceiver = null;
	private HpnsMediaStateReceiver mediaReceiver = null;
	private HpnsPostRspReceiver postRspReceiver = null;
	private HpnsLanguageStateReceiver languageReceiver = null;
	/**
	 * Application context saved in onCreate; nearly every static helper here reads it, so they
	 * need onCreate to have run first.
	 */
	private static Context appContext = null;
	/**
	 * Counts constructions, so each new instance gets a distinct serviceName suffix.
	 */
	private static int instanceCount = 0;
	private String serviceName;
	/**
	 * Set true when this copy gives way to a newer version or is destroyed, and reset to false in
	 * onCreate; isStopping exposes it.
	 */
	private boolean stopping;

	public Service() {
		this("DynamicThreadId");
	}

	private Service(String name) {
		// The public constructor passes "DynamicThreadId", so the first instance is named
		// "HPNService-DynamicThreadId-1" and the second "HPNService-DynamicThreadId-2".
		serviceName = "HPNService-" + name + "-" + (++instanceCount);
		HpnsLog.info(TAG, "Intent service name: " + serviceName);
	}

	/**
	 * Returns -1 for a null context, 1 if this package runs the service,
	 * 2 if another package runs it, and 0 if none does.
	 */
	public static int hasRunningService(Context context) {
		if (null == context) {
			HpnsLog.warn(TAG, "hasRunningService | context is null!");
			return -1;
		}

		boolean result = false;
		String currentPackage = context.getPackageName();

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is capped at 500 entries, so a matching service past that limit is not found.
		final List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(500);

		int i = 0;
		try {
			while (i < runningService.size()) {
				ActivityManager.RunningServiceInfo runningServiceInfo = runningService.get(i);
				String componentName = runningServiceInfo.service.getClassName();
				// The owning package is taken from the process name, which matches the package
				// name only for components running in the default process.
				String packageName = runningServiceInfo.process;
				// Matching is by fully qualified class name, so the copy of this class in any
				// package counts.
				if (componentName.equals("com.torlazo.hpe.Service")) {
					if (packageName.equals(currentPackage)) {
						result = true;
						HpnsLog.log(TAG, context,
								"hasRunningService | currentPackage " + packageName + " has component " + componentName);
					} else {
						HpnsLog.log(TAG, context,
								"hasRunningService | anotherPackage " + packageName + " has component " + componentName
										+ ", current version:5");
						// A foreign package wins as soon as it is found; in both branches the scan
						// stops at the first matching entry.
						return 2;
					}
					break;
				}
				++i;
			}
		} catch (Exception e) {
			// Any exception while scanning is logged, and the result collected so far is returned.
			HpnsLog.info(e);
		}

		return result ? 1 : 0;
	}

    public static Context getContext() {
        return appContext;
    }

    /**
     * Resolves the package stored for the app id and sends a broadcast that only receivers holding
     * that package's MESSAGE permission can get. The intent names no target package, so the
     * permission is what restricts delivery. An id of zero or less, an empty action or an unknown
     * id sends nothing.
     */
    private static void sendRegResultBroadcast(int type, String regId, int code, String action) {
		if (type <= 0) {
			HpnsLog.warn(TAG, "regResult2App | appId <= 0!");
			return;
		}

		if (TextUtils.isEmpty(action)) {
			HpnsLog.warn(TAG, "regResult2App | action is empty!");
			return;
		}

		String packageName = HpnsUtils.restoreAppPackageName(appContext, type);
		if (TextUtils.isEmpty(packageName)) {
			HpnsLog.warn(TAG, "regResult2App | packageName is empty!");
			return;
		}

		// For example, package "com.example.app" gives "com.example.app.permission.MESSAGE".
		String permission = packageName + ".permission.MESSAGE";

		Intent regResultIntent = new Intent().setAction(action).putExtra("registration_id", regId)
				.putExtra("code", code);
		appContext.sendBroadcast(regResultIntent, permission);

		HpnsLog.info(TAG, "Register hpns successfully, regId:" + regId);

		HpnsLog.info(TAG, "regResult2App | sendBroadcast, regId:" + regId + ", action:" + regResultIntent.getAction()
				+ ", permission:" + permission);
	}

	/**
	 * Dispatches on arg1. The value 2 is a registration result queued by sendRequestAck, and 4 is
	 * a pushed message queued by sendMsgInfoMessage; any other value is only logged.
	 */
	public static void handleInternalMessage(Service service, Message intent) {
		if (intent == null) {
			HpnsLog.log(TAG, appContext, "onHandleInternalMsg | msg is null!");
			return;
		}

		int msgType = intent.arg1;
		HpnsLog.info(TAG, "onHandleInternalMsg | msgType:" + msgType);
		switch (msgType) {
		case 2: {
			Bundle data = intent.getData();
			// Reads the key "mailId" that both senders use; a bundle without it yields null and
			// the message is dropped.
			SHpnsRegInfo regInfo = (SHpnsRegInfo) data.getSerializable("mailId");
			if (regInfo == null) {
				HpnsLog.warn(TAG, "doRegistrationFromEngine | regInfo is null!");
				return;
			}
			String newRegId = regInfo.getRegId();
			int msgId = regInfo.getMsgId();
			int _errCode = regInfo.getCode();
			int _appId = regInfo.getAppId();
			HpnsLog.info(TAG, "doRegistrationFromEngine | appId=" + _appId + ", code=" + _errCode + ", packageName="
					+ HpnsUtils.restoreAppPackageName(appContext, _appId));

            // serverId stays 0 when there is no engine; only the RichPushManager branch below
            // reads it.
            int serverId = 0;
            if (engineAdapter != null) {
                serverId = engineAdapter.nmsGetchannelId();
                engineAdapter.nmsGetVersion();
            }

            // The result is logged for every app id before the routing below, including the
            // built-in ids.
            RegInfoLogger.writeErrorLog(appContext.getPackageName(), _appId, newRegId, _errCode);
			// the two built-in app ids are not answered with a broadcast
			if (_appId == 1073938516) {
				break;
			} else if (_appId == 1074136085) {
                // The second built-in id goes to RichPushManager with the engine's channel id
                // instead of a broadcast.
                RichPushManager.onRegistrationResult(appContext, newRegId, serverId, _errCode);
				break;
            } else if (msgId == 1) {
                sendRegResultBroadcast(_appId, newRegId, _errCode, "com.hpns.android.intent.REGISTRATION");
			} else if (msgId == 3) {
                sendRegResultBroadcast(_appId, newRegId, _errCode, "com.hpns.android.intent.UNREGISTER");
			} else if (msgId == 4) {
                sendRegResultBroadcast(_appId, newRegId, _errCode, "com.hpns.android.intent.REGIDCHANGED");
			} else {
				HpnsLog.warn(TAG, "doRegistrationFromEngine | msgId(" + msgId + ") is UNKNOWN!");
			}

			break;
		}
		case 4: {
			Bundle data = intent.getData();
			SHpnsRegInfo regInfo = (SHpnsRegInfo) data.getSerializable("mailId");
			if (regInfo == null) {
				HpnsLog.warn(TAG, "doMessageFromEngine | regInfo is null!");
				return;
			}
			int _appId = regInfo.getAppId();
			String _message = regInfo.getPayLoad();
			// The same two built-in ids are intercepted for pushed messages: the first is dropped
			// and the second is passed to RichPushManager.
			if (_appId == 1073938516) {
				break;
			} else if (_appId == 1074136085) {
                RichPushManager.processNewMessage(appContext, _message);
				break;
			}

			String packageName = HpnsUtils.restoreAppPackageName(appContext, _appId);
			if (TextUtils.isEmpty(packageName)) {
				HpnsLog.warn(TAG, "doMessageFromEngine | packageName is empty!");
				return;
			}

			String permission = packageName + ".permission.MESSAGE";

			HpnsLog.info(TAG, "doMessageFromEngine | appId=" + _appId + ", packageName=" + packageName);

			// The raw payload string goes out unchanged in the "message" extra.
			Intent newMessageIntent = new Intent().setAction("com.hpns.android.intent.RECEIVE")
					.putExtra("message", _message);
			appContext.sendBroadcast(newMessageIntent, permission);

			HpnsLog.info(TAG, "new message:" + _message + ", broadcast with permission:" + permission);

			break;
		}
		default: {
			HpnsLog.warn(TAG, "onHandleInternalMsg | msg is UNKNOWN!");
			break;
		}
		}
	}

	/**
	 * Queues a registration result for the worker thread as what=1 and arg1=2, the arg1 value that
	 * handleInternalMessage treats as a registration result. The call does nothing if regInfo is
	 * null or if no handler exists yet.
	 */
	public static void sendRequestAck(SHpnsRegInfo regInfo) {
		if (regInfo == null) {
			HpnsLog.log(TAG, appContext, "sendRequestAckMsg | regInfo is null!");
			return;
		}
		if (null == serviceHandler) {
			HpnsLog.log(TAG, appContext, "mServiceHandler is null!");
			return;
		}
		try {
			Message msg = serviceHandler.obtainMessage();
			msg.what = 1;
			msg.arg1 = 2;
			Bundle bundle = new Bundle();
			bundle.putSerializable("mailId", regInfo);
			msg.setData(bundle);
			serviceHandler.sendMessage(msg);
		} catch (Exception e) {
			HpnsLog.warn(e);
		}

	}

    public static boolean isStopping(Service service) {
        return service.stopping;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Handles the four known actions. A null intent, which a sticky restart delivers, or an empty
     * action is only logged; any other action stops the whole service.
     */
    public final void handleIntent(Intent intent) {
		if (intent == null) {
			HpnsLog.log(TAG, appContext, "onHandleIntent | Intent is null!");
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			HpnsLog.log(TAG, appContext, "onHandleIntent | Action is empty!");
			return;
		}
		HpnsLog.log(TAG, appContext, "onHandleIntent | Service receive action=" + action);

		// CHECK: another package announces its version; this copy either yields to it or answers
		// that it stays master.
		if ("com.hpns.android.intent.CHECK".equals(action)) {
            Bundle bundle = intent.getExtras();
			if (bundle == null) {
				HpnsLog.log(TAG, appContext, "checkMasterService | bundle is null!");
				return;
			}

			String targetPackage = bundle.getString("packageName");
			if (TextUtils.isEmpty(targetPackage)) {
				HpnsLog.log(TAG, appContext, "checkMasterService | targetPackageName is null!");
				return;
			}

			String currentPackage = appContext.getPackageName();
			if (TextUtils.isEmpty(currentPackage)) {
				HpnsLog.log(TAG, appContext, "checkMasterService | currentPackageName is null!");
				return;
			}

			// A CHECK sent by this same package is ignored, so a copy never yields to itself.
			if (targetPackage.equals(currentPackage)) {
				HpnsLog.log(TAG, appContext, "checkMasterService | ignore req from currentPackage");
				return;
			}

			Intent broadcastIntent = new Intent("com.hpns.android.intent.MASTERCHANGED");

			// For example, a version of 6 beats the built-in 5: this copy disables itself, records
			// the other package as master, broadcasts it with version 6 and stops. A version of 5
			// or less makes this package answer as master with version 5.
			boolean newVersion = isNewVersion(bundle);
			if (newVersion) {
				HpnsLog.log(TAG, appContext,
						"checkMasterService | targetPackage(" + targetPackage + ") has a new version("
								+ bundle.getInt("version") + "), so disable current service(" + currentPackage
								+ "), and stop self.");
				// With the component disabled, the system cannot start it in this package until
				// enableService runs again.
				disableService(appContext);
				HpnsUtils.storeMasterPackageName(appContext, targetPackage);

				broadcastIntent.putExtra("master", targetPackage);
				broadcastIntent.putExtra("version", bundle.getInt("version"));

				// Set before stopSelf so that isStopping already reports true while teardown runs.
				stopping = true;

				stopSelf();
			} else {
				broadcastIntent.putExtra("master", currentPackage);
				broadcastIntent.putExtra("version", 5);
			}

			// Sent without a permission, so any receiver registered for MASTERCHANGED gets it.
			appContext.sendBroadcast(broadcastIntent);
			HpnsLog.log(TAG, appContext, "checkMasterService | sendBroadcast, action=com.hpns.android.intent.MASTERCHANGED");
		} else if ("com.hpns.android.intent.REGISTER".equals(action)) {
            // A "checkmaster" extra equal to "yes" only triggers a master-changed broadcast and
            // skips registration.
            String checkMaster = intent.getExtras() == null ? null : (String) intent.getExtras().get("checkmaster");
            Log.i(TAG, "");
            if (checkMaster != null && checkMaster.equals("yes")) {
                HpnsUtils.sendMasterChangedBroadcast(appContext);
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                HpnsLog.log(TAG, appContext, "doRegister | bundle is null!");
                return;
            }

            String packageName = (String) bundle.get("packageName");
            if (TextUtils.isEmpty(packageName)) {
                // With no "packageName" extra, the package is taken from the PendingIntent in
                // "app"; if both are missing, registration stops here.
                PendingIntent _intent = (PendingIntent) bundle.get("app");
                if (_intent != null) {
                    packageName = _intent.getTargetPackage();
                }

                if (TextUtils.isEmpty(packageName)) {
                    HpnsLog.log(TAG, appContext, "doRegister" +
                            " | targetPackageName is empty!");
                    return;
                }
            }

            int appId = (Integer) bundle.get("appId");
            if (appId <= 0) {
                HpnsLog.log(TAG, appContext, "doRegister"
                        + " | appId(" + appId + "), is error!");
                return;
            }

            String accountId = (String) bundle.get("accountId");
            if (TextUtils.isEmpty(accountId)) {
                HpnsLog.log(TAG, appContext, "doRegister | accountId is empty!");
                return;
            }

			// An app id already bound to a different package is refused. For example, if id 42 is
			// stored for "a.b", a request for id 42 from "c.d" is ignored. An empty stored value
			// means this is the first binding.
			String storedPackage = HpnsUtils.restoreAppPackageName(appContext, appId);
			if (!TextUtils.isEmpty(storedPackage) && !storedPackage.equals(packageName)) {
				HpnsLog.log(TAG, appContext, "doRegister | appId(" + appId + ") belongs to another package!");
				return;
			}
			// The binding is stored first, so the result broadcast later finds the package for
			// this app id.
			HpnsUtils.storeAppPackageName(appContext, appId, packageName);
            sendAuthReqToEngine(appId, accountId);
            reqPostAppInfo(appId, packageName);
		} else if ("com.hpns.android.intent.UNREGISTER".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                HpnsLog.log(TAG, appContext, "failed to process unreg" +
                        " beacause bundle is null!");
                return;
            }

            // The package name is checked for presence here, but only appId and accountId are
            // passed to the engine.
            String packageName = (String) bundle.get("packageName");
            if (TextUtils.isEmpty(packageName)) {
                PendingIntent _intent = (PendingIntent) bundle.get("app");
                if (_intent == null) {
                    HpnsLog.log(TAG, appContext, "failed to process unreg beacause targetPackageName is empty!");
                    return;
                }
                if (TextUtils.isEmpty(_intent.getTargetPackage())) {
                    HpnsLog.log(TAG, appContext, "doRegister | targetPackageName is empty!");
                    return;
                }
            }

            int appId = (Integer) bundle.get("appId");
            if (appId <= 0) {
                HpnsLog.log(TAG, appContext, "failed to process unreg" +
                        " beacause appId(" + appId + "), is error!");
                return;
            }

            String accountId = (String) bundle.get("accountId");
            if (TextUtils.isEmpty(accountId)) {
                HpnsLog.log(TAG, appContext, "doRegister | accountId is empty!");
                return;
            }

            if (engineAdapter == null) {
                HpnsLog.warn(TAG, "failed to process unreg beacause mEngineAdapter is null!");
                return;
            }

            engineAdapter.nmsSendUnReqToEngine(appId, accountId);
		} else if ("com.hpns.android.intent.RECONNECT".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                HpnsLog.warn(TAG, "postDelayedReconnect | bundle is null!");
                return;
            }

            // RECONNECT is honoured only when it names this same package.
            String targetPackage = bundle.getString("packageName");
            if (TextUtils.isEmpty(targetPackage)) {
                HpnsLog.log(TAG, appContext, "postDelayedReconnect | targetPackageName is null!");
            } else {
                String currentPackage = appContext.getPackageName();
                if (TextUtils.isEmpty(currentPackage)) {
                    HpnsLog.log(TAG, appContext, "postDelayedReconnect | currentPackageName is null!");
                } else if (!targetPackage.equals(currentPackage)) {
                    HpnsLog.log(TAG, appContext, "postDelayedReconnect | targetPackage does not match currentPackage, so ignore req from current package");
                } else {
                    // A missing "delayTime" reads as 0, so the reconnect is posted with no delay.
                    long _reconnectDelay = bundle.getInt("delayTime");
                    if (_reconnectDelay < 0) {
                        HpnsLog.log(TAG, appContext, "postDelayedReconnect | delayTime < 0");
                    } else {
                        // delayTime is given in seconds
                        serviceHandler.postDelayed(new ReconnectTask(this), _reconnectDelay * 1000);
                        HpnsLog.log(TAG, appContext, "postDelayedReconnect | after " + _reconnectDelay + "s notifiyReConnect");
                    }
                }
            }
        } else {
            // An unrecognised action stops the whole service, not only this request.
            HpnsLog.log(TAG, appContext, "onHandleIntent | Action is UNKNOWN, stopSelf");
            stopSelf();
        }
    }

    /**
     * The comparison is strict against the built-in 5. A missing version reads as 0 and a negative
     * one is refused, so both return false.
     */
    boolean isNewVersion(Bundle bundle) {
		if (bundle == null) {
			HpnsLog.log(TAG, appContext, "isNewVersion | bundle is null!");
			return false;
		}
		int targetVersion = bundle.getInt("version");
		if (targetVersion < 0) {
			HpnsLog.log(TAG, appContext, "isNewVersion | targetVersion(" + targetVersion + ") is error!");
			return false;
		}
		int currentVersion = 5;
		HpnsLog.log(TAG, appContext,
				"isNewVersion | targetVersion=" + targetVersion + ", current version=" + currentVersion);

		return (targetVersion > currentVersion);
	}

    /**
     * DONT_KILL_APP changes the component state without killing the host app's process.
     */
    public static void disableService(Context context) {
		if (null == context) {
			HpnsLog.warn(TAG, "disableService | context is null!");
			return;
		}

		ComponentName componentName = new ComponentName(context, Service.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Sends a RECONNECT broadcast with no extras and no permission; appContext must already be set
	 * by onCreate.
	 */
	public static void notifyReConnect(Service service) {
		Intent intent = new Intent("com.hpns.android.intent.RECONNECT");
		appContext.sendBroadcast(intent);
		HpnsLog.log(TAG, appContext, "notifiyReConnect | sendBroadcast, action=com.hpns.android.intent.RECONNECT");
	}

	/**
	 * Queues a pushed message for the worker thread as what=1 and arg1=4, the arg1 value that
	 * handleInternalMessage delivers to apps.
	 */
	public static void sendMsgInfoMessage(SHpnsRegInfo regInfo) {
		if (regInfo == null) {
			HpnsLog.log(TAG, appContext, "sendMsgInfoMsg | regInfo is null!");
			return;
		}
		if (null == serviceHandler) {
			HpnsLog.log(TAG, appContext, "sendMsgInfoMsg is null!");
			return;
		}
		try {
			Message msg = serviceHandler.obtainMessage();
			msg.what = 1;
			msg.arg1 = 4;
			Bundle bundle = new Bundle();
			bundle.putSerializable("mailId", regInfo);
			msg.setData(bundle);
			serviceHandler.sendMessage(msg);
		} catch (Exception e) {
			HpnsLog.warn(e);
		}
	}

	public static void enableService(Context context) {
		if (null == context) {
			HpnsLog.warn(TAG, "enableService | context is null!");
			return;
		}

		ComponentName componentName = new ComponentName(context, Service.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the logging and static helpers called below all read appContext.
		appContext = getApplicationContext();
        HpnsUtils.initLocale();
		HpnsLog.init(appContext);
		RegInfoLogger.rotateLogFile();

		boolean isProduction = true;
		try {
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// The crash handler is installed when the "OpenException" meta-data is true, and also
			// when the package lookup fails, because the flag then keeps its initial true. It is
			// skipped when the manifest has no meta-data.
			isProduction = appInfo.metaData != null && appInfo.metaData.getBoolean("OpenException");
			HpnsLog.info(TAG, "hpns Set Getting Exception:" + isProduction);
		} catch (PackageManager.NameNotFoundException e) {
			HpnsLog.warn(TAG, "hpns Get OpenExcetion form manifest fail");
			e.printStackTrace();
		}

		if (isProduction) {
			HpnsLog.info(TAG, "hpns Exception entry");
			CrashHandler crashHandler = new CrashHandler(this);
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}

		HpnsLog.log(TAG, appContext, "onCreate");
		HandlerThread thread = new HandlerThread("IntentService[" + serviceName + "]");
		thread.start();
		looper = thread.getLooper();
		// The handler exists before the engine is started, so from then on the static senders find
		// it non-null and can queue results.
		serviceHandler = new ServiceHandler(Service.this, looper);

		Service.enableService(appContext);

		engineAdapter = new HpnsEngineAdapter(appContext);
		engineAdapter.nmSystemInit();

		// Each receiver is registered at most once per instance; onDestroy unregisters it and
		// clears the field.
		if (networkReceiver != null) {
			HpnsLog.warn(TAG, "regNetworkStateReceiver | network receiver is running, so ignore this req.");
		} else {
			networkReceiver = new HpnsNetworkStateReceiver();
			IntentFilter networkFilter = new IntentFilter();
			networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			networkFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
			registerReceiver(networkReceiver, networkFilter);
		}

		if (mediaReceiver != null) {
			HpnsLog.warn(TAG, "mediaStaticReceiver is running, so ignore this req.");
		} else {
			mediaReceiver = new HpnsMediaStateReceiver();
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
			mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
			// The media intents carry file: URIs, and a filter without this data scheme would not
			// match them.
			mediaFilter.addDataScheme("file");
			registerReceiver(mediaReceiver, mediaFilter);
		}

		if (postRspReceiver != null) {
			HpnsLog.warn(TAG, "mPostRspReceiver is running, so ignore this req.");
		} else {
			postRspReceiver = new HpnsPostRspReceiver();
			IntentFilter postRspFilter = new IntentFilter();
			postRspFilter.addAction("com.hpns.android.intent.POSTRESPONSE");
			registerReceiver(postRspReceiver, postRspFilter);
		}

		if (languageReceiver != null) {
			HpnsLog.warn(TAG, "mLanguageStateReceiver is running, so ignore this req.");
		} else {
			languageReceiver = new HpnsLanguageStateReceiver();
			IntentFilter languageFilter = new IntentFilter();
			languageFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
			languageFilter.addAction("android.intent.action.LOCALE_CHANGED");
			registerReceiver(languageReceiver, languageFilter);
		}

		stopping = false;
		// StartupTask runs on the worker thread five seconds after creation.
		serviceHandler.postDelayed(new StartupTask(Service.this), 5000);
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients talk to the service only through intents and
		// broadcasts.
		return null;
    }

	@Override
	public void onDestroy() {
		// Quitting first means that messages still queued, including pending reconnect or startup
		// tasks, are dropped rather than run.
		looper.quit();
		HpnsLog.log(TAG, appContext, "onDestroy");
		stopping = true;
		// Removes any foreground notification this service may have shown.
		stopForeground(true);
		engineAdapter.nmsSystemDestroy();

		if (networkReceiver == null) {
			HpnsLog.warn(TAG, "unRegNetworkStateReceiver | network receiver is null, so ignore this req.");
		} else {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

		if (mediaReceiver == null) {
			HpnsLog.warn(TAG, "mMediaStateReceiver  receiver is null, so ignore this req.");
		} else {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}

		if (postRspReceiver == null) {
			HpnsLog.warn(TAG, "mPostRspReceiver  receiver is null, so ignore this req.");
		} else {
			unregisterReceiver(postRspReceiver);
			postRspReceiver = null;
		}

		if (languageReceiver == null) {
			HpnsLog.warn(TAG, "mLanguageStateReceiver  receiver is null, so ignore this req.");
		} else {
			unregisterReceiver(languageReceiver);
			languageReceiver = null;
		}

        // Failures while unregistering these receivers are logged, so onDestroy still finishes.
        try {
            RichPushManager.unregisterPostRspReceiver(appContext);

            if (HpnsTimer.timerReceiver != null) {
                unregisterReceiver(HpnsTimer.timerReceiver);
            }
        } catch (Exception e) {
            HpnsLog.info(e);
        }
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start request becomes a what=2 message carrying the start id and the intent, so
		// requests run one at a time, in order, on the worker thread.
		Message msg = serviceHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = startId;
		msg.obj = intent;
		serviceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed; the restart
		// delivers a null intent, which handleIntent logs and ignores.
		return START_STICKY;
	}

	private void sendAuthReqToEngine(int appId, String accountId) {
		if (appId <= 0) {
			HpnsLog.warn(TAG, "sendAuthReqToEngine | appId <= 0!");
			return;
		}
		if (TextUtils.isEmpty(accountId)) {
			HpnsLog.warn(TAG, "sendAuthReqToEngine | accountId is empty!");
			return;
		}
		if (engineAdapter == null) {
			HpnsLog.warn(TAG, "sendAuthReqToEngine | mEngineAdapter is null!");
			return;
		}

		// If the engine already has a reg id for this app, the app gets an immediate REGISTRATION
		// broadcast with code 0 and the engine is not asked again. The two built-in ids get no
		// reply in that case.
		String regId = engineAdapter.nmsQueryRegIdViaAppId(appId);
		if (TextUtils.isEmpty(regId)) {
			engineAdapter.nmsSendAuthReqToEngine(appId, accountId);
		} else if (appId != 1073938516 && appId != 1074136085) {
			HpnsLog.info(TAG, "sendAuthReqToEngine | query regId is not empty, so does not req engine.");
            sendRegResultBroadcast(appId, regId, 0, "com.hpns.android.intent.REGISTRATION");
		}
	}

	private void reqPostAppInfo(int appId, String packageName) {
		if (appId <= 0) {
			HpnsLog.warn(TAG, "reqPostAppInfo | appId <= 0!");
			return;
		}
		if (TextUtils.isEmpty(packageName)) {
			HpnsLog.warn(TAG, "reqPostAppInfo | packageName is empty!");
			return;
		}
		// A stored info index marks this app id as already uploaded, so the device info is posted
		// at most once per id. Otherwise the upload runs on a separate PostInfoThread.
		if (!TextUtils.isEmpty(HpnsUtils.restoreAppInfoIndex(appContext, appId))) {
			HpnsLog.log(TAG, appContext, "It has been successfully uploaded.");
		} else {
			List<NameValuePair> data = prepareAccountUrlData(appId, packageName);
			PostInfoThread postInfoThread = new PostInfoThread(appContext, appId,
					"http://push-server.example/hpns/advertisement/postsdkinfo.php", data);
			postInfoThread.start();
		}
	}

	private List<NameValuePair> prepareAccountUrlData(int appId, String packageName) {
		if (appId <= 0) {
			HpnsLog.warn(TAG, "prepareAccountUrlData | appId <= 0!");
			return null;
		}
		if (TextUtils.isEmpty(packageName)) {
			HpnsLog.warn(TAG, "prepareAccountUrlData | packageName is empty!");
			return null;
		}
		// Builds nine name-value pairs: OS as "android " plus the release, model, imei, imsi,
		// three empty imsi slots, the app id in decimal (42 becomes "42") and the package name.
		// The list grows past its initial capacity of 2 as pairs are added.
		List<NameValuePair> data = new ArrayList<NameValuePair>(2);
		data.add(new BasicNameValuePair("OS",
				"android " + android.os.Build.VERSION.RELEASE));
		data.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		data.add(new BasicNameValuePair("imei", HpnsUtils.getIMEI(appContext)));
		data.add(new BasicNameValuePair("imsi", HpnsUtils.getIMSI(appContext)));
		data.add(new BasicNameValuePair("imsi1", ""));
		data.add(new BasicNameValuePair("imsi2", ""));
		data.add(new BasicNameValuePair("imsi3", ""));
		data.add(new BasicNameValuePair("appId", appId + ""));
		data.add(new BasicNameValuePair("pkgname", packageName));

		return data;
	}
}
