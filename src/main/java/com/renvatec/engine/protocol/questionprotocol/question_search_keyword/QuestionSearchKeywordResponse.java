/*
 * Parses the search keyword reply. fetchData reads the root node's keywords array, if present, and
 * appends each entry as a string to mKeyWords, which the constructor creates empty.
 */
package com.renvatec.engine.protocol.questionprotocol.question_search_keyword;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索热词推荐
 * 
 */
public class QuestionSearchKeywordResponse extends WjbdResponseBase {

	public ArrayList<String> mKeyWords = null;

	public QuestionSearchKeywordResponse(DataCollection dataSource) {
		super(dataSource);
		mKeyWords = new ArrayList<String>();
	}

	@Override
	protected void fetchData() {
		try {
			// A missing keywords key leaves mKeyWords empty rather than null.
			if (iRootJsonNode.has("keywords")) {
				JSONArray _keywords = iRootJsonNode.getJSONArray("keywords");
				int _cnt = _keywords.length();
				for (int i = 0; i < _cnt; i++) {
					String _keyword = _keywords.getString(i);
					mKeyWords.add(_keyword);
				}
			}
		} catch (JSONException e) {
			// A JSONException ends the loop, so keywords already added stay in the list and the
			// remaining ones are dropped.
			e.printStackTrace();
		}
	}

}
