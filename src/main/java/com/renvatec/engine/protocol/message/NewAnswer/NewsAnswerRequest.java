/*
 * Builds the "news/answer" command body from the public id and answer fields. Both default to
 * empty strings until a caller sets them.
 */
package com.renvatec.engine.protocol.message.NewAnswer;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAnswerRequest extends WjbdRequestBase {

	public String id = "";
	public String answer = "";

	public NewsAnswerRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "news/answer";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject indexInfo = null;
		try {
			indexInfo = new JSONObject();
			indexInfo.put("id", id);
			indexInfo.put("answer", answer);
		} catch (JSONException e) {
			// On a JSON error this returns null rather than a partially filled object.
			e.printStackTrace();
			indexInfo = null;
		}
		return indexInfo;
	}

}
