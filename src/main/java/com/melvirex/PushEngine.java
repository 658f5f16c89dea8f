/*
 * Starts the two push services, registers with the push SDK, parses push messages and posts a
 * registration id to the push server. The instance methods share a lazily created singleton, which
 * keeps the first context passed to getInstance along with a preferences helper on the shared
 * settings file. doPushRegRequest sends a PushRegRequest through a NetDataEngine with this object
 * as its callback, so replies come back through onResult, onError or onProtocolError. The static
 * starters read the same push switch that MessageReceiver checks, and it defaults to on.
 */
package com.melvirex;

import android.content.Context;
import android.content.Intent;

import com.fl.sdk.push.PushService;
import com.torlazo.hpe.SDK;
import com.renvatec.engine.protocol.push.PushRegRequest;
import com.renvatec.engine.protocol.push.PushRegResponse;
import com.renvatec.engine.util.ClientInfo;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.ServiceInfo;
import com.melvirex.parser.PushResonseData;
import com.melvirex.parser.ResponseJsonParser;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;

public class PushEngine implements NetDataCallBack {

	private Context mContext;
	
	private PreferencesUtil mPrefUtil = null;
	
	private PushEngine(Context aContext) {
		mContext = aContext;
		mPrefUtil = new PreferencesUtil(aContext, "priveria_sharedpreferences_setting");
	}

	private static PushEngine instance = null;

	/**
	 * Later contexts are ignored once the instance exists.
	 */
	public static PushEngine getInstance(Context aContext) {
		if (instance == null) {
			instance = new PushEngine(aContext);
		}
		return instance;
	}

	public static void startPushService(Context aContext) {
		PreferencesUtil aPrefUtil = new PreferencesUtil(aContext, "priveria_sharedpreferences_setting");

		if (aPrefUtil.getBoolean("com.priveria.set.msg.push", true)) {
			// The service gets the product id, the uid and the current user's nickname, so
			// App.mCurrentUserInfo and its mUserInfo must be set first or this throws.
			aContext.startService(new Intent(aContext, PushService.class).putExtra("productId", ClientInfo.DefaultProductId)
					.putExtra("uid", new ServiceInfo(aContext).uid).putExtra("nickName", App.mCurrentUserInfo.mUserInfo.nickname));
		}
	}
	
	/**
	 * 推送开关打开时启动推送服务
	 * @param aContext
	 */
	public static void startHpPushService(Context aContext) {
		PreferencesUtil aPrefUtil = new PreferencesUtil(aContext, "priveria_sharedpreferences_setting");

		boolean isPushDisable = aPrefUtil.getBoolean("com.priveria.set.msg.push", true);
		// True here means the push switch is on or unset, and only then is the SDK service
		// started; a start failure is printed.
		if (isPushDisable) {
			try {
				SDK.startService(aContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void doPushRigster(Context aContext) {
		PreferencesUtil aPrefUtil = new PreferencesUtil(aContext, "priveria_sharedpreferences_setting");

		// SDK registration runs only while this flag is false, its default; nothing here sets the
		// flag, and exceptions are ignored.
		boolean isRegister = aPrefUtil.getBoolean("com.priveria.hp.push.register", false);
		if (!isRegister) {
			try {
				SDK.onRegister(aContext);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when decoding gives null, as for a null message; otherwise the parser always
	 * returns an object, with defaults where fields are missing.
	 */
	public PushResonseData parserPushMessage(String aMessage) {
		PushResonseData aPushResonseData = null;
		String data = MessageUtils.decodeMessage(aMessage);
		if (data != null) {
			ResponseJsonParser aResponseJsonParser = new ResponseJsonParser(data);
			aPushResonseData = aResponseJsonParser.parser();
		}
		return aPushResonseData;
	}
	
	public void doPushRegRequest(String aRegId) {
		// Each call builds a fresh engine, collection, request and response; the registration id
		// travels as the request content.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushRegRequest aPushRegRequest = new PushRegRequest(mDataCollection);
		aPushRegRequest.content = aRegId;
		aPushRegRequest.setmUrl("http://push.example/service/androidbible");
		mDataEngine.setmRequest(aPushRegRequest);
		PushRegResponse aResponse = new PushRegResponse(mDataCollection);
		mDataEngine.setmResponse(aResponse);
		try {
			// An encoding failure while connecting is printed, and no callback is made.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aProtocolError) {
		
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof PushRegResponse) {
			int code = aData.code;
		}
	}

}
