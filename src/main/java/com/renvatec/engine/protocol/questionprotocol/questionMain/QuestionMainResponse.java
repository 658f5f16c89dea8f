/*
 * Parses the optional "types" array of the response body into QuestionMainType entries and appends
 * them to mQuestionMainList in array order. fetchData walks the array, and fetchType copies id,
 * title and unread from each element, skipping any key the element lacks.
 */
package com.renvatec.engine.protocol.questionprotocol.questionMain;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p>类名称：QuestionMainResponse</p> 
 */
public class QuestionMainResponse extends WjbdResponseBase {

	/**
	 * 数据
	 */
	public ArrayList<QuestionMainType> mQuestionMainList = new ArrayList<QuestionMainType>();

	/**
	 * 构造函数
	 * @param dataSource
	 */
	public QuestionMainResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		
		// Any exception ends the loop, and types parsed so far stay in the list. For example, a
		// failure at index 2 leaves two entries.
		try {
			if (iRootJsonNode.has("types")) {
				JSONArray mTypeJSON = iRootJsonNode.getJSONArray("types");
				int aSize = mTypeJSON.length();
				for (int i = 0; i < aSize; i++) {
					fetchType(mTypeJSON.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析版块
	 * @param aTypeJSON
	 * @throws Exception
	 */
	private void fetchType(JSONObject aTypeJSON) throws Exception {
		QuestionMainType aQuestionMainType = new QuestionMainType();
		
		// A missing key keeps QuestionMainType's default empty string for that field.
		if (aTypeJSON.has("id")) {
			aQuestionMainType.id = aTypeJSON.getString("id");
		}
		
		if (aTypeJSON.has("title")) {
			aQuestionMainType.title = aTypeJSON.getString("title");
		}
		
		if (aTypeJSON.has("unread")) {
			aQuestionMainType.unread = aTypeJSON.getString("unread");
		}

		mQuestionMainList.add(aQuestionMainType);
	}
	
}
