/*
 * Builds the "push/reg" command body as a single "content" entry, taken from the public content
 * field, which defaults to an empty string.
 */
package com.renvatec.engine.protocol.push;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegRequest extends WjbdRequestBase {

	public String content = "";

	public PushRegRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "push/reg";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject indexInfo = null;
		try {
			indexInfo = new JSONObject();
			indexInfo.put("content", content);
		} catch (JSONException e) {
			// Returns null instead of a partial object when the JSON put fails.
			e.printStackTrace();
			indexInfo = null;
		}
		return indexInfo;
	}
	
}
