/*
 * Builds the "answer/update" command body from the QuestionRequest in the public request field.
 * That field must be set before getCommandInfo runs, or dereferencing it throws an exception that
 * the JSONException catch does not handle. questionId and answer are always put; itemId,
 * repliedPostId and picids only when present.
 */
package com.renvatec.engine.protocol.questionprotocol.question_answer;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswerRequest extends WjbdRequestBase {

	public QuestionRequest request;

	public QuestionAnswerRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "answer/update";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject indexInfo = null;
		try {
			indexInfo = new JSONObject();
			indexInfo.put("questionId", request.questionId);
			indexInfo.put("answer", request.answer);
			// Null and empty strings are both treated as absent, so the key is left out rather
			// than sent empty.
			if (request.itemId != null && request.itemId.length() > 0)
				indexInfo.put("itemId", request.itemId);
			
			if (request.repliedPostId != null && request.repliedPostId.length() > 0)
				indexInfo.put("repliedPostId", request.repliedPostId);
			
			// Picture ids are copied in order. A zero-length array still sends an empty picids
			// array, while a null array leaves the key out.
			JSONArray _picids = new JSONArray();
			String[] pic = request.picids;
			if (pic != null) {
				int _len = pic.length;
				for (int i = 0; i < _len; i++) {
					_picids.put(pic[i]);
				}
				indexInfo.put("picids", _picids);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			indexInfo = null;
		}
		return indexInfo;
	}
}
