/*
 * Static helpers for the push code: decoding a Base64 push message into UTF-8 text, the HPNS
 * intent action names, and two queries about the top activity of the most recent running task. The
 * two task queries catch any exception and return an empty string or false.
 */
package com.melvirex;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cymevel.kit.base64.Base64;

import java.io.UnsupportedEncodingException;

public class MessageUtils {

	/**
	 * Returns null for null input; otherwise the decoded bytes are read as UTF-8, e.g. "aGk="
	 * gives "hi".
	 */
	public static String decodeMessage(String aMessage) {
		String result = null;
		if (aMessage != null) {
			
			try {
				result = new String(Base64.decodeBase64(aMessage.getBytes()),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * These actions tell registration broadcasts from message broadcasts and start registering or
	 * unregistering in PushAccountManager.
	 */
	public static class ActionUtils {
		public static final String ACTION_RECEIVE = "com.hpns.android.intent.RECEIVE";
		public static final String ACTION_REGISTRATION = "com.hpns.android.intent.REGISTRATION";
		public static final String ACTION_RECONNECT = "com.hpns.android.intent.RECONNECT";
		public static final String ACTION_REGISTER = "com.hpns.android.intent.REGISTER";
		public static final String ACTION_UNREGISTER = "com.hpns.android.intent.UNREGISTER";
	}

	/**
	 * 获取当前activity
	 * @param aContext
	 * @return
	 */
	public static String getCurrentTaskActivity(Context aContext) {
		String result = "";
		try {
			ActivityManager aActivityManager = (ActivityManager) aContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			// An empty task list throws here, and the catch below leaves the result as "".
			ComponentName aCn = aActivityManager.getRunningTasks(1).get(0).topActivity;

			result = aCn.getClassName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断app为前台应用
	 * 
	 * @param aContext
	 * @return
	 */
	public static boolean appIsInTop(Context aContext) {
		boolean result = false;
		try {
			ActivityManager aActivityManager = (ActivityManager) aContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName aCn = aActivityManager.getRunningTasks(1).get(0).topActivity;

			// True only when the top activity belongs to this app's package.
			result = aCn.getPackageName().equals(aContext.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
