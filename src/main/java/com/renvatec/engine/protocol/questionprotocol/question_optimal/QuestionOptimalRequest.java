/*
 * Builds the command for the "answer/optimal" action: the constructor sets the action name, and
 * getCommandInfo puts the caller-set questionID and answerID into a JSON object, returning null if
 * either put throws JSONException.
 */
package com.renvatec.engine.protocol.questionprotocol.question_optimal;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionOptimalRequest extends WjbdRequestBase {
	public String questionID;
	public String answerID;

	public QuestionOptimalRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "answer/optimal";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("questionId", questionID);
			object.put("answerId", answerID);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
