/*
 * Builds the command for the "question/report" action: the constructor sets the action name, and
 * getCommandInfo puts the caller-set questionID and answerID into a JSON object, returning null if
 * either put throws JSONException.
 */
package com.renvatec.engine.protocol.questionprotocol.question_report;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionReportRequest extends WjbdRequestBase {
	public String questionID;
	public String answerID;

	public QuestionReportRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/report";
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
