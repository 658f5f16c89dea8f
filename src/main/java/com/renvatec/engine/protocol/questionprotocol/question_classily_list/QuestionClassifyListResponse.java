/*
 * Parses the "classify" array of the reply into QsTag objects that hold id, title and count as
 * strings. fetchData calls the helper only when the key exists, so a reply without it leaves the
 * empty list made in the constructor.
 */
package com.renvatec.engine.protocol.questionprotocol.question_classily_list;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.QsTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题分类列表响应
 * 
 */
public class QuestionClassifyListResponse extends WjbdResponseBase {
	
	/**
	 * 问题分类列表, 类型为QsTag
	 */
	public ArrayList<QsTag> mQuestionTags = null;
	
	public QuestionClassifyListResponse(DataCollection dataSource) {
		super(dataSource);
		// The list starts empty rather than null, so callers can iterate it even when "classify"
		// is absent.
		mQuestionTags = new ArrayList<QsTag>();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("classify")) {
				mQuestionTags = fetchQuesttionTags();
			}
		} catch (JSONException e) {
			// Tags are added straight into mQuestionTags, so if element 2 is malformed, elements 0
			// and 1 stay in the list.
			e.printStackTrace();
		}
	}
	
	private ArrayList<QsTag> fetchQuesttionTags() throws JSONException {
		
		JSONArray _collections = iRootJsonNode.getJSONArray("classify");
		int _cnt = _collections.length();
		for (int i = 0; i < _cnt; i++) {
			QsTag _qsTag = new QsTag();
			JSONObject _tag = _collections.getJSONObject(i);
			if (_tag.has("id")) {
				_qsTag.mId = _tag.getString("id");
			}
			if (_tag.has("title")) {
				_qsTag.mTitle = _tag.getString("title");
			}
			if (_tag.has("count")) {
				_qsTag.mCount = _tag.getString("count");
			}
			
			mQuestionTags.add(_qsTag);
		}
		
		// This is the same list it filled, so the assignment in fetchData points the field at
		// itself.
		return mQuestionTags;
	}
}
