/*
 * Builds the JSON command for the question/newest action. Unlike the follow and request lists it
 * sends no uuid, but adds prompt and resolved to currentPage, count and type.
 */
package com.renvatec.engine.protocol.questionprotocol.question_newest;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionNewestRequest extends WjbdRequestBase {



	/**
	 * Must be set before getCommandInfo reads five of its fields; a JSONException from put makes
	 * that method return null instead of a command.
	 */
	public QuestionRequest request;
	public QuestionNewestRequest( DataCollection dataSource) {
		super( dataSource);
		mAction = "question/newest";
	}


	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put( "currentPage", request.currentPage);
			object.put( "count", request.count);
			object.put( "type", request.type);
			object.put( "prompt", request.prompt);
			object.put( "resolved", request.resolved);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
