/*
 * Builds the "message/activity" request for one activity message.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MessageActivityRequest extends WjbdRequestBase {

	/**
	 * "3" is the same type code that MessageDialogResponse treats as an activity message.
	 */
	public String type = "3";	
	public String messageId = "";

	public MessageActivityRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "message/activity";
	}

	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			aResultJsonObj = new JSONObject();
			aResultJsonObj.put("type", type);
			// The message ID goes under the key "detail", not "messageId".
			aResultJsonObj.put("detail", messageId);
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
