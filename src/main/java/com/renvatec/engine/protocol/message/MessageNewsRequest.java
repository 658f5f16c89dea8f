/*
 * Builds the "message/news" request for one news message.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 * 新闻消息发送
 */
public class MessageNewsRequest extends WjbdRequestBase {

	/**
	 * "2" matches the code that MessageDialogResponse treats as a news message.
	 */
	public String type = "2";
	// 消息ID
	public String messageId = "";

	public MessageNewsRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "message/news";
	}

	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			aResultJsonObj = new JSONObject();
			aResultJsonObj.put("type", type);
			// As in the activity request, the message ID is sent under "detail".
			aResultJsonObj.put("detail", messageId);
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
