/*
 * Builds the request for the "answer/latest" action by copying questionId, currentPage and count
 * from the QuestionRequest into a JSON object; if a put fails, it returns null.
 */
package com.renvatec.engine.protocol.questionprotocol.question_detail;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问题详情及答案列表请求 数据传输命令
 * 
 */
public class QuestionDetailRequest extends WjbdRequestBase {

	/**
	 * This has no default and must be set before getCommandInfo runs, because a null reference
	 * throws NullPointerException there, which the JSONException catch does not handle.
	 */
	public QuestionRequest request;
	
	public QuestionDetailRequest(DataCollection dataSource) {
		super(dataSource);
		
		mAction = "answer/latest";
	}

	@Override
	protected JSONObject getCommandInfo() {

		JSONObject _object = null;
		try {
			_object = new JSONObject();
			_object.put("questionId", request.questionId);
			_object.put("currentPage", request.currentPage);
			_object.put("count", request.count);
		} catch (JSONException e) {
			e.printStackTrace();
			_object = null;
		}
		return _object;
	}


}
