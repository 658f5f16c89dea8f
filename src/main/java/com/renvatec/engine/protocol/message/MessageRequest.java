/*
 * Builds the "activity/messages" request, sending mCacheNewTestId under the key "newtestId".
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MessageRequest extends WjbdRequestBase {

	public String mCacheNewTestId = "";

	public MessageRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "activity/messages";
	}

	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			aResultJsonObj = new JSONObject();
			// An unset ID is sent as an empty string; if building the object fails, null is
			// returned.
			aResultJsonObj.put("newtestId", mCacheNewTestId);
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
