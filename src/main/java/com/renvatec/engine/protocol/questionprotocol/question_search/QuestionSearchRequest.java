/*
 * Builds the command for the "question/search" action: getCommandInfo copies keyword, currentPage
 * and count from request into a JSON object, returning null if a put throws JSONException. request
 * must be assigned first, since it is read without a null check.
 */
package com.renvatec.engine.protocol.questionprotocol.question_search;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSearchRequest extends WjbdRequestBase {
	public QuestionRequest request;
	public QuestionSearchRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/search";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("keyword",request.keyword);
			object.put("currentPage", request.currentPage);
			object.put("count", request.count);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}
	
}
