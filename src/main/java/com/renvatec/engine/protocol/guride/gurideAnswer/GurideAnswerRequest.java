/*
 * Builds the payload for the "guride/answer" action, sending the caller-set id and answer as two
 * JSON string fields that default to empty.
 */
package com.renvatec.engine.protocol.guride.gurideAnswer;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class GurideAnswerRequest extends WjbdRequestBase {
	public String id;
	public String answer;

	public GurideAnswerRequest(DataCollection dataCollection) {
		super(dataCollection);

		id = "";
		answer = "";

		mAction = "guride/answer";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("answer", answer);
		} catch (JSONException e) {
			e.printStackTrace();
			// If a JSONException occurs, the partly filled object is discarded and null is
			// returned instead.
			jsonObject = null;
		}

		return jsonObject;
	}

}
