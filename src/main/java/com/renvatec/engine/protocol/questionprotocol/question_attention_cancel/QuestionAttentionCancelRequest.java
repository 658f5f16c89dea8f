/*
 * Builds the parameters for the "question/follow_destory" action: getCommandInfo puts questionId
 * into a JSON object under the key "qId".
 */
package com.renvatec.engine.protocol.questionprotocol.question_attention_cancel;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消关注某问题传输命令
 * 
 */
public class QuestionAttentionCancelRequest extends WjbdRequestBase {

	/**
	 * Set this before getCommandInfo runs; if it is left unset, the empty default goes into the
	 * JSON as is.
	 */
	public String questionId = "";
	
	public QuestionAttentionCancelRequest(DataCollection dataSource) {
		super(dataSource);
		
		mAction = "question/follow_destory";
	}

	@Override
	protected JSONObject getCommandInfo() {

		JSONObject _json = null;
		
		try {
			_json = new JSONObject();
			_json.put("qId", questionId);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put returns null instead of a half-built object.
			_json = null;
		}
		
		return _json;
	}

}
