/*
 * Builds a paged request for the messages of one dialog, sent with the action "message/contact".
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MessageContentRequest extends WjbdRequestBase {

	public int page = 1;
	public String dialogId = "";

	public MessageContentRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "message/contact";
	}

	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			aResultJsonObj = new JSONObject();
			aResultJsonObj.put("dialogId", dialogId);
			// page is sent as text, so 2 becomes "2"; perPage is fixed at "20" for every request.
			aResultJsonObj.put("page", Integer.toString(page));
			aResultJsonObj.put("perPage", "20");
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
