/*
 * Sets action "answer/vote" and builds a command object that copies the three public string
 * fields, which default to empty strings, under the keys questionId, answerId and opt.
 */
package com.renvatec.engine.protocol.answerVote;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (问吉报电)为答案投票请求
 */
public class AnswerVoteRequest extends WjbdRequestBase {

	public String answerId ="";
	public String opt ="";
	public String questionId = "";

	public AnswerVoteRequest(DataCollection data) {
		super(data);
		mAction = "answer/vote";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("questionId", questionId);
			jsonObject.put("answerId", answerId);
			jsonObject.put("opt", opt);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partly filled object when building fails.
			jsonObject = null;
		}
		return jsonObject;
	}

}
