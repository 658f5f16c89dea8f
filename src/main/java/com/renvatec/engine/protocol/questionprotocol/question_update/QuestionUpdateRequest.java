/*
 * Builds the request that publishes a question. The caller sets request first; getCommandInfo
 * copies question, type, nickname and expertid, adds itemId only when it is non-empty, and adds
 * picids as a JSON array only when the array is non-null.
 */
package com.renvatec.engine.protocol.questionprotocol.question_update;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 发表问题
 * 
 */
public class QuestionUpdateRequest extends WjbdRequestBase {
	public QuestionRequest request;

	public QuestionUpdateRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/update";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("question", request.question);
			object.put("type", request.type);
			object.put("nickname", request.nickname);
			object.put("expertid", request.expertid);
			// An itemId of null or "" sends no itemId key at all.
			if (request.itemId != null && request.itemId.length() > 0)
				object.put("itemId", request.itemId);
			JSONArray _picids = new JSONArray();
			String[] pic = request.picids;
			// A null picids omits the key, while an empty array sends an empty picids list. For
			// example, {"a","b"} becomes ["a","b"] in the same order.
			if(pic != null){
				for (int i = 0, _len = pic.length; i < _len; i++) {
					_picids.put(pic[i]);
				}
				object.put("picids", _picids);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error any fields already added are discarded and null is returned.
			object = null;
		}
		return object;
	}
}
