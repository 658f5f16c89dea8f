/*
 * Builds the JSON command for the question/follow_list action: the constructor sets mAction, the
 * caller assigns request, and getCommandInfo copies four of its fields into a new JSONObject.
 */
package com.renvatec.engine.protocol.questionprotocol.question_my_attention;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionMyAttentionRequest extends WjbdRequestBase {



	/**
	 * Must be assigned before getCommandInfo runs, since its uuid, currentPage, count and type are
	 * read there with no null check.
	 */
	public QuestionRequest request;
	public QuestionMyAttentionRequest( DataCollection dataSource) {
		super( dataSource);
		mAction = "question/follow_list";
	}


	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put( "uuid", request.uuid);
			object.put( "currentPage", request.currentPage);
			object.put( "count", request.count);
			object.put( "type", request.type);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
