/*
 * Parses a preview response into a map from tag id to the questions shown under that tag.
 * fetchData walks the root "previews" array and passes each entry to fetchPreview, which builds a
 * question list with fetchQuestion and stores it in mPreviews. An exception anywhere stops the
 * walk, but previews already stored stay in the map.
 */
package com.renvatec.engine.protocol.questionprotocol.question_preview;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.Question;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionPreviewResponse extends WjbdResponseBase {
	/**
	 * Entries without a "tagId" all use the empty-string key, and a later preview with the same
	 * key replaces the earlier list; e.g. two untagged previews leave only the second.
	 */
	public HashMap<String, ArrayList<Question>> mPreviews = new HashMap<String, ArrayList<Question>>();
	public QuestionPreviewResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("previews")) {
				JSONArray aPreviews = iRootJsonNode.getJSONArray("previews");
				int aSize = aPreviews.length();
				for (int i = 0; i < aSize; i++) {
					fetchPreview(aPreviews.getJSONObject(i));
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	private void fetchPreview(JSONObject aJsonObject)throws Exception {
		String aTagId = "";
		ArrayList<Question> aQuestions = new ArrayList<Question>();
		if (aJsonObject.has("tagId")) {
			aTagId = aJsonObject.getString("tagId");
		}
		
		if (aJsonObject.has("questions")) {
			JSONArray aQuestionsArray = aJsonObject.getJSONArray("questions");
			int aSize = aQuestionsArray.length();
			for (int i = 0; i < aSize; i++) {
				aQuestions.add(fetchQuestion(aQuestionsArray.getJSONObject(i)));
			}
		}
		
		mPreviews.put(aTagId, aQuestions);
	}
	
	/**
	 * Copies only id, question, isnew, updateAt and resolved, plus author info through the
	 * inherited fetchListUserInfo; keys that are absent leave the Question's own defaults.
	 */
	private Question fetchQuestion( JSONObject _question) throws Exception {
		Question _qs = new Question();
		// 拿取question字段信息
		if (_question.has("id")) {
			_qs.mId = _question.getString("id");
		}
		if (_question.has("question")) {
			_qs.mQuestion = _question.getString("question");
		}
		if (_question.has("isnew")) {
			_qs.mIsnew = _question.getString("isnew");
		}
		if (_question.has("updateAt")) {
			_qs.mUpdateAt = _question.getString("updateAt");
		}
		if (_question.has("resolved")) {
			_qs.mResolved = _question.getString("resolved");
		}
		
		
		// 拿取authInfo信息
		if (_question.has("authorInfo")) {
			JSONObject _authorInfo = _question.getJSONObject("authorInfo");
			_qs.mUserInfo = fetchListUserInfo(_authorInfo);
		}

		return _qs;
	}
}
