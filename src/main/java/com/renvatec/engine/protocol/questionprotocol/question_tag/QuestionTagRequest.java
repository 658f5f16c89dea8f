/*
 * Builds the request for the newest questions under a tag. The caller must set request before
 * getCommandInfo runs, because it copies currentPage, count and tagId from it.
 */
package com.renvatec.engine.protocol.questionprotocol.question_tag;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 获取标签下的问题列表
 * 
 */
public class QuestionTagRequest extends WjbdRequestBase {
	public QuestionRequest request;

	public QuestionTagRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/tagNewest";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			// request must be non-null here; the catch below only handles JSONException.
			object.put("currentPage", request.currentPage);
			object.put("count", request.count);
			object.put("tagId", request.tagId);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the partly filled object is discarded and null is returned.
			object = null;
		}
		return object;
	}
}
