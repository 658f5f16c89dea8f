/*
 * Splits the "collections" array of the reply into two tag lists by position. The first collection
 * fills mCommonQsTags with mIsTag true, and every later one goes to mClassifyQsTags with mIsTag
 * false.
 */
package com.renvatec.engine.protocol.questionprotocol.question_collect;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.QsTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问吧默认提出问题时的标签的响应
 * 
 */
public class QuestionCollectResponse extends WjbdResponseBase {
	/**
	 * 常用标签, 类型为QsTag
	 */
	public ArrayList<QsTag> mCommonQsTags = null;
	/**
	 * 分类标签, 类型为QsTag
	 */
	public ArrayList<QsTag> mClassifyQsTags = null;
	
	public QuestionCollectResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// getJSONArray throws when "collections" is missing, which leaves both lists null, so
			// callers must check for null.
			JSONArray _collections = iRootJsonNode.getJSONArray("collections");
			int _cnt = _collections.length();
			for (int i = 0; i < _cnt; i++) {
				JSONObject _collection = _collections.getJSONObject(i);
				if (i == 0) {
					mCommonQsTags = new ArrayList<QsTag>();
				} else {
					// A new list is made for each collection after the first, so with three
					// collections only the tags of the third stay in mClassifyQsTags.
					mClassifyQsTags = new ArrayList<QsTag>();
				}
				
				JSONArray _tags = _collection.getJSONArray("tags");
				
				int _tcnt = _tags.length();
				for (int j = 0; j < _tcnt; j++) {
					QsTag _qsTag = new QsTag();
					JSONObject _tag = _tags.getJSONObject(j);
					if (_tag.has("id")) {
						_qsTag.mId = _tag.getString("id");
					}
					if (_tag.has("title")) {
						_qsTag.mTitle = _tag.getString("title");
					}
					if (_tag.has("count")) {
						_qsTag.mCount = _tag.getString("count");
					}
					if (i == 0) { // 第一项为常用标签
						_qsTag.mIsTag = true;
						
						mCommonQsTags.add(_qsTag);
					} else {
						_qsTag.mIsTag = false;
						
						mClassifyQsTags.add(_qsTag);
					}
				}
			}
		} catch (JSONException e) {
			// Tags parsed before the failure stay in their lists.
			e.printStackTrace();
		}
	}
}
