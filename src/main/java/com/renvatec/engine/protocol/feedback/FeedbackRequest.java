/*
 * Builds the payload for the "user/feedback" action: callers fill content, qq and contact before
 * sending, and getCommandInfo copies all three into a JSON object.
 */
package com.renvatec.engine.protocol.feedback;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends WjbdRequestBase {

	public String content;
	public String qq;
	public String contact;
	
	public FeedbackRequest(DataCollection dataCollection) {
		super(dataCollection);

		// Empty-string defaults mean all three keys are still sent, with empty values, when a
		// caller sets none of them.
		content = "";
		qq = "";
		contact = "";
		
		mAction = "user/feedback";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject();
			jsonObject.put("content", content);
			jsonObject.put("qq", qq);
			jsonObject.put("contact", contact);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the partly built object is dropped and null is returned.
			jsonObject = null;
		}

		return jsonObject;
	}

}
