/*
 * Builds the JSON command body for the "question/mine" action from a QuestionRequest's uuid,
 * currentPage, count and type, which the base request class reads through getCommandInfo.
 */
package com.renvatec.engine.protocol.questionprotocol.question_mine;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionMineRequest extends WjbdRequestBase {
	/**
	 * Must be set before getCommandInfo runs, as every put dereferences it.
	 */
	public QuestionRequest request;

	public QuestionMineRequest(DataCollection dataSource) {
		super(dataSource);

		mAction = "question/mine";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject _commandObj = null;
		try {
			_commandObj = new JSONObject();
			_commandObj.put("uuid", request.uuid);
			_commandObj.put("currentPage", request.currentPage);
			_commandObj.put("count", request.count);
			_commandObj.put("type", request.type);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put returns null instead of a partial object.
			_commandObj = null;
		}
		return _commandObj;
	}

}
