/*
 * Copies ServiceInfo fields to and from the account preference file through one PreferencesUtil
 * created at class load with the App context. The read fills four fields, including uuid, which
 * the write here never stores. The write always stores the two times, but stores uid only when it
 * is longer than five characters; for example, "12345" is skipped and the earlier uid is kept.
 */
package com.renvatec.engine.util.data;

import android.content.Context;

import com.renvatec.engine.util.ServiceInfo;
import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

/**
 * @Description : 业务信息处理类
 */

public class ServiceInfoEngine {

	static private PreferencesUtil mAccountPreUtil = new PreferencesUtil(App.getContext(), "priveria_sharedpreferences_account");

	public static void writeServiseInfo(Context aContext,ServiceInfo aServiceInfo) {
		
		mAccountPreUtil.putString("com.priveria.user.activeTime",aServiceInfo.activeTime);

		mAccountPreUtil.putString("com.priveria.user.resourceUpdateTime",aServiceInfo.resourceUpdateTime);

		if (aServiceInfo.uid.length()>5)
			mAccountPreUtil.putString("com.priveria.extra.user.uid",aServiceInfo.uid);
	}

	public static void readServiseInfo(Context aContext,
			ServiceInfo aServiceInfo) {
       
		aServiceInfo.resourceUpdateTime = mAccountPreUtil.getString("com.priveria.user.resourceUpdateTime");
		aServiceInfo.activeTime = mAccountPreUtil.getString("com.priveria.user.activeTime");
		aServiceInfo.uid =mAccountPreUtil.getString("com.priveria.extra.user.uid");
		aServiceInfo.uuid = mAccountPreUtil.getString("com.priveria.extra.user.uuid");


	}

}
