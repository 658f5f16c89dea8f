/*
 * Builds the JSON command body for the "question/hot" action by copying six fields of a
 * QuestionRequest into a new JSONObject, which the base request class obtains through
 * getCommandInfo.
 */
package com.renvatec.engine.protocol.questionprotocol.question_hot;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHotRequest extends WjbdRequestBase {
	/**
	 * Must be assigned before getCommandInfo runs, since every put reads a field of it.
	 */
	public QuestionRequest request;

	public QuestionHotRequest(DataCollection dataSource) {
		super(dataSource);

		mAction = "question/hot";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject _commandObj = null;
		try {
			_commandObj = new JSONObject();
			_commandObj.put("entrance", request.entrance);
			_commandObj.put("currentPage", request.currentPage);
			_commandObj.put("count", request.count);
			_commandObj.put("type", request.type);
			_commandObj.put("prompt", request.prompt);
			_commandObj.put("resolved", request.resolved);

		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put yields null rather than a partly filled object.
			_commandObj = null;
		}
		return _commandObj;
	}

}
