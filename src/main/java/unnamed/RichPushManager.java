/*
 * Runs the rich push client on static state that all its methods share. registerPush either
 * reposts a stored registration id to the ad server or asks the push service to register.
 * onRegistrationResult stores a new id and posts it, or arms a doubling retry timer.
 * processNewMessage parses a payload, records a receive event, and then either opens Popup or
 * posts a notification that opens it. Events wait in EventStore as JSON strings until
 * broadcastEvent uploads them in one batch, and registerPush must capture imsi and language before
 * buildPostParams sends them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torlazo.hpe.Service;
import com.torlazo.hpe.receiver.HpnsNetworkStateReceiver;
import com.torlazo.hpe.util.HpnsTimer;
import com.torlazo.richpush.Popup;
import com.torlazo.richpush.RpPostRspReceiver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/* This class processes all the rich push logic */

public final class RichPushManager
{
	/** 日志标签| Log Tag */
	private static String logTag = "HpnsRichPush";

	/**
	 * Target of the batched event upload in broadcastEvent; it is public and not final, so other
	 * code may point it elsewhere.
	 */
	public static String receiveStatUrl = "http://push-server.example/hpns/advertisement/hpnsReceiveStat.php";

	/** 上报注册信息的地址 */
	private static final String POST_TOKEN_URL = "http://push-server.example/hpns/advertisement/posttoken.php";

	/** 推送服务分配的应用ID */
	private static final int APP_ID = 1074136085;

	/** 推送服务分配的账号ID */
	private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";

	/** 消息计数默认为1 */  		
	private static int notificationCounter = 1;
	/**
	 * Id recorded by the last overriding notification, or 0 when none is pending; the next
	 * non-overriding notification reuses it and clears it.
	 */
	private static int pendingNotificationId = 0;
	private static int notificationId = 0;
	
	/**
	 * Filled by registerPush from the device and the default locale; they hold null until it runs,
	 * yet buildPostParams reads them on every call.
	 */
	private static String imsi;
	private static String language;
	/**
	 * At most one receiver is held: registerPostRspReceiver skips while this is set, and
	 * unregisterPostRspReceiver clears it.
	 */
	private static RpPostRspReceiver postRspReceiver;
	
	 /** 数据库中存储的事件数达到此值时才上报 */
	private static int broadcastThreshold = 10;

	/** 重新注册超时时间| Re-register timer time-out */
	private static int reRegisterTime = 60;

	/** 重新上报注册信息时间| Re-post time */
	private static int repostTime = 60;

	 /* 求字符串的MD5 */ 
	private static String md5(String param)
	{
		// Stays empty when the platform has no MD5 provider, so callers then get an empty hash.
		String ret = "";
		try
		{
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(param.getBytes());
			byte[] digest = instance.digest();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// Masking with 0xff turns a signed byte into 0..255, so each byte gives exactly
				// two hex digits, e.g. -1 becomes ff; the 16-byte digest yields 32 characters.
				buffer.append(String.format("%02x", digest[i] & 0xff));
			}
			ret = buffer.toString();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/* Description:构造向广告服务器上报注册信息的参数
	 * 包含registration_id、account_id、channel_id等Key-Value值
	*/  
	private static List<NameValuePair> buildPostParams(String rid, String aid,
			String channelId)
	{
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("registration_id", rid));
		p.add(new BasicNameValuePair("account_id", aid));
		p.add(new BasicNameValuePair("channel_id", channelId));

		StringBuilder builder = new StringBuilder();
		Random r = new Random();
		r.setSeed(System.currentTimeMillis());
		int seed = r.nextInt();
		// Negation makes the value non-negative, except Integer.MIN_VALUE, which has no positive
		// counterpart and stays negative.
		seed = seed < 0 ? -seed : seed;
		builder.append(seed);
		p.add(new BasicNameValuePair("reserved", builder.toString()));

		p.add(new BasicNameValuePair("OS", "android"));

		String i = imsi;
		p.add(new BasicNameValuePair("imsi", i));

		// The same locale code is sent under both the language and lang keys.
		i = HpnsUtils.localeToCode(language);
		p.add(new BasicNameValuePair("language", i));

		i = HpnsUtils.localeToCode(language);
		p.add(new BasicNameValuePair("lang", i));

		return p;
	}

	/* 设置重新上报注册信息的定时器，每次成功设置后超时时间翻倍 */  
	public static void setRepostRegDateTimer()
	{
		HpnsLog.debug(logTag, "hgt test report 11111 setRepostRegDateTimer");
		
		int result = HpnsTimer.setTimer(13, repostTime);
		if (0 == result)
		{
			HpnsLog.info(logTag, "setRepostRegDateTimer | repostTime="
					+ repostTime + "s");
			// The delay doubles only after a successful setTimer: 60, 120, ... 7680, then 15360
			// exceeds 12000 and falls back to 60. On failure the same delay is kept for the next
			// try.
			repostTime *= 2;
			if (repostTime > 12000)
			{
				repostTime = 60;
			}
		} else
		{
			HpnsLog.info(logTag, "setRepostRegDateTimer | setTimer status: "
					+ result);
		}
	}

	/* 向推送服务器进行注册| desc
	 * 已有regId时直接向广告服务器上报，否则通过registerToPN()发起注册
	*/  
	public static void registerPush(Context context)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "onReRegister | context is null!");
			return;
		}

		// When offline, the re-register backoff restarts at 60 s and a timer retries later instead
		// of registering now.
		if (!HpnsUtils.isNetworkActive(context))
		{
			HpnsLog.warn(logTag,
					"onReRegister | The network is not available, Don't request registration. Reset reRegisterTime");
			reRegisterTime = 60;
			setReRegisterTimer();
			return;
		}

		if (context == null)
		{
			HpnsLog.info(logTag, "onRegister | context is null!");
			return;
		}

		if (Service.engineAdapter == null)
		{
			HpnsLog.info(logTag, "onRegister | mEngineAdapter is null!");
			return;
		}

		imsi = HpnsUtils.getIMSI(context);
		language = Locale.getDefault().toString();
		HpnsLog.debug(logTag, "onRegister | imsi=" + imsi + ", language="
				+ language);

		// Registered before any post starts, so the POSTRESPONSE receiver is in place first; a
		// repeat call keeps the existing receiver.
		registerPostRspReceiver(context);

		// 如果有存过regId，直接上报regId
		String regId = HpnsUtils.restoreRichPushRegId(context);

		String strRegIdInUseCfg = Service.engineAdapter
				.nmsQueryRegIdViaAppId(APP_ID);
		HpnsLog.debug(logTag,
				"onRegister | get engine save usecfg regId: "
						+ strRegIdInUseCfg);

		// Registration is skipped only when both the locally stored regId and the engine's regId
		// for APP_ID are non-empty, and then the stored one is posted; otherwise a fresh
		// registration is requested.
		if (!TextUtils.isEmpty(regId) && !TextUtils.isEmpty(strRegIdInUseCfg))
		{
			HpnsLog.infoWithContext(logTag, context, "onRegister | regId=" + regId);
			int channelId = 0;
			if (Service.engineAdapter != null)
			{
				channelId = Service.engineAdapter.nmsGetchannelId();
			}
			PostInfoThread p = new PostInfoThread(
					context,
					POST_TOKEN_URL,
					buildPostParams(regId, ACCOUNT_ID, channelId
							+ ""));
			p.start();
		} else
		{
			// 没有存过regId，需要注册
			HpnsLog.infoWithContext(logTag, context,
					"onRegister | regId is empty, need to register.");
			registerToPN(context);
		}
	}

	/**
	 * store event to database, just store, not transform it to
	 * json/JSONOBject,etc
	 * 
	 * @param adId
	 * @param seqNum
	 * @param event
	 */
	public static void storeEvent(Context context, int adId, int seqNum,
			int event)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "StoreEvent | context is null!");
			return;
		}

		try
		{
			EventStore eventStore = EventStore.getInstance(context);
			// Each event is stored as one JSON string, e.g. {"adID":7,"seqNum":3,"event":1}, which
			// broadcastEvent parses back row by row.
			JSONObject object = new JSONObject();
			object.put("adID", adId);
			object.put("seqNum", seqNum);
			object.put("event", event);
			eventStore.insert(object.toString());
		} catch (Exception e)
		{
			HpnsLog.info(logTag, "store event error:" + e.getMessage());
		}
	}


	/* 收到广告消息后在状态栏创建通知| desc */  
	private static void createNotification(Context context, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, Intent notificationIntent)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "CreateNotification | context is null!");
			return;
		}

		// 是否覆盖上一条通知
		boolean isOverride = notificationIntent.getBooleanExtra("isoverride",
				false);
		if (!isOverride)
		{
			// 不覆盖上一条通知
			if (notificationCounter == 10000)
			{
				notificationCounter = 1;
			} else
			{
				notificationCounter++;
			}

			// Trace from counter 1: a plain notification uses id 2 and leaves the counter at 3. An
			// override then uses id 3 and marks it pending, and a repeat override replaces that
			// same notification. The next plain one takes pending id 3, clears it and leaves the
			// counter at 5.
			if (pendingNotificationId == 0)
			{
				// 状态栏上没有通知，使用新id
				notificationId = notificationCounter;
				notificationCounter++;
			} else
			{
				// 状态栏上有通知，使用上一个未用过的id
				notificationCounter++;
				notificationId = pendingNotificationId;
				pendingNotificationId = 0;
			}
		} else
		{
			// 覆盖上一条通知
			notificationId = notificationCounter;
			// 记录id，是防止连续覆盖，并且第一次覆盖后用户没有操作通知栏上通知
			pendingNotificationId = notificationId;
		}

		long when = System.currentTimeMillis();
		Context c = context.getApplicationContext();
		Notification n = new Notification(
				android.R.drawable.sym_def_app_icon,
				tickerText, when);

		// notificationId is the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
		// matching existing PendingIntent, so a reused id opens the newest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(c,
				notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		n = new Notification.Builder(c).setSmallIcon(n.icon).setTicker(n.tickerText).setWhen(n.when)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		NotificationManager m = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);

		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.contentIntent = contentIntent;

		// Posting under an id already shown replaces that notification, which is how overriding
		// takes effect.
		m.notify(notificationId, n);
	}

	/* 收到广告消息后的处理过程，对字符串进行拆分或Json解析，存储并上报相关事件，然后弹出页面或创建通知| desc
	    广告消息有两种格式：一种以ad开头，payload 消息字串中格式如下：ad:[title]`[msg]`[url]
	    另一种格式payload 消息字串格式如下： map:[map string] 这种格式的消息我们忽略
	    其余消息按Json格式解析
	 */   
	public static void processNewMessage(Context context, String payload)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "processNewMessage | context is null!");
			return;
		}

		if (payload == null)
		{
			HpnsLog.info(logTag, "process ad message at UI, payload is null");
			return;
		}

		if (payload.startsWith("ad:")) // ad:[title]`[msg]`[url]
		{
			if (!payload.contains("`"))
			{
				HpnsLog.info(logTag,
						"process ad message at UI, payload does not contain tag");
				return;
			}

			HpnsLog.debug(logTag, "process ad message at UI, msg:" + payload);
			// 分割字串
			String[] strArr = payload.split("`");
			// Exactly three parts are required. split drops trailing empty strings, so "ad:a`b`"
			// yields two parts and is ignored, and extra backticks also reject the message.
			if (strArr == null || strArr.length != 3)
			{
				return;
			}

			// 取得title
			String title = strArr[0].replaceFirst(
					"ad:", "");
			// 取得广告语
			String msg = strArr[1];
			// 取得url链接，有http://则直接取得，没有则添加上
			String url = strArr[2];
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			{
				url = "http://" + url;
			}
			// 打包成意图
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// 创建通知
			createNotification(context, title, title, msg, intent);
			return;
		} else if (payload.startsWith("map:"))
		{
			// 暂不支持
			payload.replaceFirst("map:", "");
			return;
		}

		try
		{
			// getString and getInt throw when a key is missing or of the wrong type; the catch at
			// the end then logs and drops the whole message.
			JSONObject jsonObj = new JSONObject(payload);
			// 取得命名空间
			String app = jsonObj.getString("app");
			// 取得title
			String title = jsonObj.getString("title");
			// 取得广告语
			String content = jsonObj.getString("content");
			// 取得param字串
			String param = jsonObj.getString("param");
			// 取得flag（覆盖|直接打开|弹出/Notification）
			int flag = jsonObj.getInt("flag");
			// 取得sn
			int seq = jsonObj.getInt("seq");
			// 取得id
			int id = jsonObj.getInt("adid");
			int type = jsonObj.getInt("type");

			boolean ispop = false;
			boolean direct = false;
			boolean isoverride = false;

			HpnsUtils.getLocalizedOpenText();

			// 根据flag取得isoverride，direct，ispop
			if ((flag & 0x04) == 0x04)
			{
				ispop = true;
				direct = true;
			} else
			{
				if ((flag & 0x01) == 0x01)
				{
					ispop = true;
				}
				if ((flag & 0x02) == 0x02)
				{
					isoverride = true;
				}
			}

			if (1 == type || 5 == type)
			{
				// 为http类型url时，若用户输入没有加载'http://'字串则添加上
				if (!param.startsWith("http://") && !param.startsWith("https://"))
				{
					param = "http://" + param;
				}
			} else if (2 == type)
			{
				// 同样在没有'http://'字串时添加上
				if (!param.startsWith("http://") && !param.startsWith("https://"))
				{
					param = "http://" + param;
				}
			} else if (3 == type)
			{
				// 为call类型url时，若用户输入没有加载'tel:'字串则添加上
				if (!param.startsWith("tel:"))
				{
					param = "tel:" + param;
				}
			}

			HpnsLog.debug(logTag, "process ad message at UI, app:" + app
					+ ", title:" + title + ", content:" + content + ",param:"
					+ param + ", flag:" + flag + ", seq:" + seq + ", msgid:"
					+ id + ", direct:" + direct + ", ispop:" + ispop
					+ ", isoverride:" + isoverride);

			/*
			 * 收到广告消息后，存储事件1到数据库，并在事件数足够时上报
			 */
			if (Service.engineAdapter != null)
			{
				storeEvent(context, id, seq, 1);
				broadcastEvent(context, true);
			} else
			{
				HpnsLog.info(logTag, "engine adapter is null when receiving msg");
			}

			// 收到广告消息，对页面进行统一转发,Intent转发| desc
			String url = param;
			String title1 = title;
			Intent intent = new Intent(context, Popup.class);
			// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
			// brings an existing Popup forward by finishing activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("adid", id);
			intent.putExtra("seq", seq);
			intent.putExtra("ispop", ispop);
			intent.putExtra("type", type);
			intent.putExtra("title", title1);
			intent.putExtra("content", content);
			intent.putExtra("param", url);
			intent.putExtra("isoverride", isoverride);

			// Direct messages open Popup right away; others wait in the status bar, and tapping
			// them starts the same intent.
			if (direct)
			{
				context.startActivity(intent);
			} else
			{
				createNotification(context, title1, title1, content, intent);
			}
		} catch (Exception e)
		{
			HpnsLog.info(logTag, "parse json error:" + e.getMessage());
			return;
		}
	}

	/*
	 * desc处理注册结果 1、如果errorCode是0，则注册成功，保存regId并向广告服务器上报一次regId
	 * 2、否则注册没有成功，使用定时器定时重新注册
	 */
	public static void onRegistrationResult(
			Context context,
			String regId,
			int channelId,
			int errorCode)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "doRegistration | context is null!");
			return;
		}

		if (errorCode == 0)
		{
			HpnsLog.infoWithContext(logTag, context, "doRegistration | Registration successful");
			if (context == null)
			{
				HpnsLog.info(logTag, "doRegistrationSuccess | context is null!");
				return;
			}

			if (TextUtils.isEmpty(regId))
			{
				HpnsLog.info(logTag, "doRegistrationSuccess | regId is empty!");
				return;
			}

			reRegisterTime = 60;

			// 第一次注册
			String oldRegId = HpnsUtils.restoreRichPushRegId(context);
			if (TextUtils.isEmpty(oldRegId))
			{
				HpnsLog.info(logTag,
						"doRegistrationSuccess | first got regId, notify engine to re-connect server");
				if (Service.engineAdapter != null)
				{
					// On the first regId the engine is sent a network-state flag from
					// HpnsNetworkStateReceiver.getFlag, logged as a request to reconnect.
					Service.engineAdapter
							.nmsProcessNetworkStatechanged(HpnsNetworkStateReceiver
									.getFlag(context, true, true, true));
				}
			}

			// 记录注册过的regId，可用于判断是否第一次注册
			HpnsUtils.storeRichPushRegId(context, regId);

			PostInfoThread p = new PostInfoThread(
					context,
					POST_TOKEN_URL,
					buildPostParams(regId, ACCOUNT_ID, channelId
							+ ""));
			p.start();
		} else
		{
			HpnsLog.infoWithContext(logTag, context, "doRegistration | Registration failed, error code:" + errorCode);
			if (context == null)
			{
				HpnsLog.info(logTag, "doRegistrationFail | context is null!");
				return;
			}

			// Each failure arms timer 12 and doubles the delay with no upper bound: 60, 120, 240 s
			// and so on. Only a success or an offline registerPush resets it.
			setReRegisterTimer();
		}
	}

	/**
	 * read event from database, transform them to json, then send them to
	 * platform
	 */
	public static void broadcastEvent(Context context, boolean checkEventCount)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "BroadcastEvent | context is null!");
			return;
		}

		// Every stored event is read; an empty store ends the upload with the cursor closed.
		Cursor cursor = EventStore.getInstance(context).queryAll();
		if (null == cursor || cursor.getCount() <= 0)
		{
			HpnsLog.info(logTag, "cursor is null when broadcast event");
			if (cursor != null)
			{
				cursor.close();
			}
			return;
		}

		int count = cursor.getCount();
		if (checkEventCount)
		{
			// With checking on, fewer than broadcastThreshold rows send nothing: 9 stored events
			// wait, while 10 are sent. With checking off, any non-empty store is sent.
			if (count < broadcastThreshold)
			{
				HpnsLog.info(logTag, "no need to broadcast event, count:" + count);
				cursor.close();
				return;
			} else
			{
				HpnsLog.info(logTag, "need to broadcast event, count:" + count);
			}
		} else
		{
			HpnsLog.debug(logTag, "no need to check count, count:" + count);
		}

		cursor.moveToFirst();
		try
		{
			JSONObject items = new JSONObject();
			items.put("version", "1.0");
			items.put("count", count);
			if (Service.engineAdapter != null)
			{
				items.put("channelID", Service.engineAdapter.nmsGetchannelId());
			}
			items.put("regID", HpnsUtils.restoreRichPushRegId(context));
			String index = HpnsUtils.restoreRichPushIndex(context);
			// Without a stored index the upload is abandoned, since the reserved field cannot be
			// built.
			if (null == index)
			{
				HpnsLog.info(logTag, "index is null when broadcast event");
				cursor.close();
				return;
			}
			// Newlines are removed before hashing, so the md5 depends only on the index text.
			index = index.replace("\n", "");
			String hashIndex = md5(index);
			items.put("reserved", hashIndex);

			HpnsLog.debug(logTag, "index:" + index + ", md5:" + hashIndex);

			JSONArray array = new JSONArray();
			do
			{
				String msg = cursor.getString(cursor
						.getColumnIndex("msg"));
				try
				{
					JSONObject o = new JSONObject(msg);
					array.put(o);
				} catch (Exception e)
				{
					HpnsLog.info(logTag,
							"get data error when broadcast event:"
									+ e.getMessage());
					cursor.close();
					return;
				}
			} while (cursor.moveToNext());

			if (array.length() > 0)
			{
				items.put("event", array);
			}

			// 上报到统计url
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			// The whole report goes in one stat field, shaped like
			// {"version":"1.0","count":2,"channelID":...,"regID":...,"reserved":md5,"event":[...]}.
			params.add(new BasicNameValuePair("stat", items.toString()));
			HpnsLog.debug(logTag, "post stat to url:" + receiveStatUrl);
			PostInfoThread p = new PostInfoThread(context, receiveStatUrl,
					params);
			p.start();
		} catch (Exception e)
		{
			HpnsLog.info(logTag,
					"build json error when broadcast event:" + e.getMessage());
			cursor.close();
			return;
		}

		cursor.close();
	}

	public static void resetRepostTime()
	{
		// Restores the initial 60 s repost delay, so the next setRepostRegDateTimer starts the
		// backoff over.
		repostTime = 60;
	}

	public static void unregisterPostRspReceiver(Context context)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "unRegPostRspReceiver | context is null");
			return;
		}

		if (postRspReceiver == null)
		{
			HpnsLog.info(logTag,
					"regPostRspReceiver | post rsp receiver is null, so ignore this req.");
			return;
		}

		try
		{
			// unregisterReceiver throws if the receiver is not registered; that is logged, and the
			// field is cleared either way so a later registerPostRspReceiver can register anew.
			context.unregisterReceiver(postRspReceiver);
		} catch (Exception e)
		{
			HpnsLog.exception(e);
		}
		postRspReceiver = null;
	}

	private static void registerToPN(Context context)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "registerToPN | context is null!");
			return;
		}

		// The REGISTER request is limited to this app's own package by setPackage and carries the
		// package name, app id and account id.
		Intent tokenintent = new Intent("com.hpns.android.intent.REGISTER");
		tokenintent.putExtra("packageName", context.getPackageName());
		tokenintent.putExtra("appId", APP_ID);
		tokenintent.putExtra("accountId", ACCOUNT_ID);
		context.startService(tokenintent.setPackage(context.getPackageName()));
	}

	private static void setReRegisterTimer()
	{
		// Unlike setRepostRegDateTimer, no cap resets this delay; only an offline registerPush or
		// a successful registration sets it back to 60.
		int result = HpnsTimer.setTimer(12, reRegisterTime);
		if (0 == result)
		{
			HpnsLog.info(logTag, "setReRegisterTimer | reRegisterTime="
					+ reRegisterTime + "s");
			reRegisterTime *= 2;
		} else
		{
			HpnsLog.info(logTag, "setReRegisterTimer | setTimer status: " + result);
		}
	}

	public static void repostRegDate(Context context)
	{
		HpnsLog.debug(logTag, "hgt test report 2222 repostRegDateToAS");
		// Reposting needs the engine adapter for the channel id and an active network; otherwise
		// the repost timer is armed with its current delay.
		if (Service.engineAdapter != null
				&& HpnsUtils.isNetworkActive(context))
		{
			String regId = HpnsUtils.restoreRichPushRegId(context);
			int channelId = Service.engineAdapter.nmsGetchannelId();
			PostInfoThread p = new PostInfoThread(
					context,
					POST_TOKEN_URL,
					buildPostParams(regId, ACCOUNT_ID, channelId
							+ ""));
			p.start();
		} else
		{
			setRepostRegDateTimer();
		}
	}

	private static void registerPostRspReceiver(Context context)
	{
		if (context == null)
		{
			HpnsLog.info(logTag, "regPostRspReceiver | context is null");
			return;
		}

		// Registering again would add a second receiver for the same broadcast, so the existing
		// one is kept.
		if (postRspReceiver != null)
		{
			HpnsLog.info(logTag, "regPostRspReceiver | post rsp receiver is is running, so ignore this req.");
			return;
		}

		try
		{
			postRspReceiver = new RpPostRspReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.hpns.android.intent.POSTRESPONSE");
			context.registerReceiver(postRspReceiver, intentFilter);
		} catch (Exception e)
		{
			HpnsLog.exception(e);
		}
	}
}
