/*
 * Receives push broadcasts and acts on them only while the push setting is on, which is the
 * default when it was never stored. A registration broadcast either sends the returned id to the
 * server through PushEngine or, on a non-zero code, asks the push service to register again
 * through PushAccountManager. Any other broadcast is turned into a PushResonseData by
 * ResponseJsonParser and handed to parserMsg, which either posts a notification or runs the
 * install activity check. The context from the latest onReceive is kept in mContext, and the
 * helper methods rely on it having been set there first.
 */
package com.melvirex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallara.super360.R;
import com.log.LogEngine;
import com.melvirex.parser.PushResonseData;
import com.melvirex.parser.ResponseJsonParser;
import com.melvirex.skip.AdvertSkipUtil;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.activity.InstallAvtiveCheck;
import com.priveria.ui.message.MessageType;
import com.priveria.util.NotificationUtils;
import com.priveria.util.PreferencesUtil;

public class MessageReceiver extends BroadcastReceiver {

	public static final int HPNS_CODE_SUCCESS = 0;
	
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The switch is read on every broadcast; when it was explicitly stored as false,
		// everything is dropped here, registration broadcasts included.
		PreferencesUtil aPreferencesUtil = new PreferencesUtil(context, "priveria_sharedpreferences_setting");
		boolean isShow = aPreferencesUtil.getBoolean("com.priveria.set.msg.push", true);
		if (!isShow) {
			return;
		}
		
		// Registration is checked first so that registration intents never reach the message
		// parser.
		if (MessageUtils.ActionUtils.ACTION_REGISTRATION.equals(intent.getAction())) {
			handleRegistration(context, intent);
			return;
		}
		// The socket push's "msg" extra is JSON; an HPNS message has it Base64-encoded in "message".
		// A null or malformed message still yields a default data object.
		String aMsg = MessageUtils.ActionUtils.ACTION_RECEIVE.equals(intent.getAction())
				? MessageUtils.decodeMessage(intent.getStringExtra("message")) : intent.getStringExtra("msg");
		ResponseJsonParser aResponseJsonParser = new ResponseJsonParser(aMsg);
		PushResonseData aPushResonseData = aResponseJsonParser.parser();
		
		parserMsg(aPushResonseData, intent);
	}

	private void parserMsg(PushResonseData aPushResonseData, Intent aIntent){
		try {
			
			// The parser fills defaults, so a message without an "a" key reaches the check below
			// with forward as the empty string, not null.
			if (aPushResonseData == null || aPushResonseData.forward == null) {
				return;
			} 
			
			// Forward strings that need a notification get one using the "text" extra (the
			// message's own text when there is none); anything else runs the install activity check.
			if (MessageType.isNeedNotify(aPushResonseData.forward)) {
				NotificationUtils.getNotificationUtils(mContext).pushNotifiy(aIntent.hasExtra("text")
						? aIntent.getStringExtra("text") : aPushResonseData.text, aPushResonseData.forward);
			} else {
				InstallAvtiveCheck checkTools = new InstallAvtiveCheck(mContext);
				checkTools.checkActive();
			}
		} catch (Exception e) {
			// Any failure in the notification or in the check is printed here, so onReceive still
			// returns normally.
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses by pushType: "1" posts a status bar notification using the title, "2" shows a
	 * dialog, and any other type or a missing "message" extra does nothing.
	 */
	private void handleMessage(Context context, Intent intent) {

		String aMessage = intent.getStringExtra("message");
		if (aMessage != null) {
			PushResonseData aPushResonseData = PushEngine.getInstance(context).parserPushMessage(aMessage);
			if (aPushResonseData == null) {
				return;
			}
			final String aPushType = aPushResonseData.pushType;
			if ("1".equals(aPushType)) {
				NotificationUtils.getNotificationUtils(mContext).pushNotifiy(
						aPushResonseData.title, aPushResonseData.forward);
			} else if("2".equals(aPushType)) {
				showPushDialog(aPushResonseData);
				
			}
		}
	}

	/**
	 * The OK button opens the forward target and then dismisses the dialog; the cancel button only
	 * has its text set here.
	 */
	private void showPushDialog(final PushResonseData aPushResonseData) {
		final AlertBuilder aAlertBuilder = new AlertBuilder(mContext);
		aAlertBuilder.setTitle(aPushResonseData.title);
		aAlertBuilder.setMessage(aPushResonseData.text);
		aAlertBuilder.setOkButtonText(R.string.fl_active_ok_btn);
		aAlertBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardToPushActivity(aPushResonseData);
				aAlertBuilder.dismiss();
			}
		});
		aAlertBuilder.setCancelButtonText(R.string.fl_active_cancel_btn);
		aAlertBuilder.globalShow();
	}

	private void forwardToPushActivity(PushResonseData aPushResonseData) {
		Intent aIntent = AdvertSkipUtil.getAdvertSkipUtil(mContext).getPushNotifyIntent(
				aPushResonseData.title, aPushResonseData.forward);
		// A new task is needed because mContext is a receiver context and not an Activity.
		aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(aIntent);
		
		String itemId = AdvertSkipUtil.getAdvertSkipUtil(mContext).getResourceType(aPushResonseData.forward);
		LogEngine.getInstance(mContext).requestPush("push", itemId, aPushResonseData.forward);
	}

	private void handleRegistration(Context context, Intent intent) {
		String aRegId = intent.getStringExtra("registration_id");
		// When the "code" extra is absent it defaults to 0, the success code, so only the
		// registration id decides what happens.
		int aResultCode = intent.getIntExtra("code", 0);
		if (aResultCode == HPNS_CODE_SUCCESS) {
			if (aRegId != null) {
				PushEngine.getInstance(context).doPushRegRequest(aRegId);
			}
		} else {
			// On any failure code the app asks the push service to register again.
			PushAccountManager.doRegisterAction(context);
		}
	}

}
