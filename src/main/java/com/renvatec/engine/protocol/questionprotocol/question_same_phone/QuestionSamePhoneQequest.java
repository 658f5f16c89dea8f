/*
 * Builds the command for the "question/samephone" action: getCommandInfo copies currentPage and
 * count from request into a JSON object, returning null on JSONException. request must be assigned
 * before getCommandInfo runs, since it is read without a null check.
 */
package com.renvatec.engine.protocol.questionprotocol.question_same_phone;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSamePhoneQequest extends WjbdRequestBase {

	public QuestionRequest request;
	
	public QuestionSamePhoneQequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/samephone";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("currentPage", request.currentPage);
			object.put("count", request.count);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
