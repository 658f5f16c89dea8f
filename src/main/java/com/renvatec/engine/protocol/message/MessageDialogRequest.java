/*
 * Builds the "message/dialog" request for a page of one dialog's messages.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MessageDialogRequest extends WjbdRequestBase {

	public String contactor = "";
	public String page = "";
	/**
	 * perPage defaults to "20" while page defaults to "", and both are sent as stored.
	 */
	public String perPage = "20";
	public String dialogId = "";

	public MessageDialogRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "message/dialog";
	}

	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			// All four keys are always sent, with unset ones going out as empty strings.
			aResultJsonObj = new JSONObject();
			aResultJsonObj.put("contactor", contactor);
			aResultJsonObj.put("page", page);
			aResultJsonObj.put("perPage", perPage);
			aResultJsonObj.put("dialogId", dialogId);
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
