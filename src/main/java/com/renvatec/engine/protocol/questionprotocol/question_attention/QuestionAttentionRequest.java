/*
 * Builds the "question/follow_create" command body, sending the public questionId field under the
 * key "qId". questionId defaults to an empty string.
 */
package com.renvatec.engine.protocol.questionprotocol.question_attention;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类名称：QuestionAttentionRequest</p>
 * <p>类描述：关注问题</p>
 */
public class QuestionAttentionRequest extends WjbdRequestBase {

	/**
	 * 问题id
	 */
	public String questionId = "";

	/**
	 * 构造函数
	 * @param dataSource
	 */
	public QuestionAttentionRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/follow_create";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject indexInfo = null;
		try {
			indexInfo = new JSONObject();
			// The key sent is "qId", not "questionId", so changing it here changes what the body
			// carries.
			indexInfo.put("qId", questionId);
		} catch (JSONException e) {
			// On a JSON error, null is returned instead of a partial object.
			e.printStackTrace();
			indexInfo = null;
		}
		return indexInfo;
	}
}
