/*
 * Builds the request for recommended search keywords: the constructor sets the action path, and
 * getCommandInfo returns null because this request sends no command fields.
 */
package com.renvatec.engine.protocol.questionprotocol.question_search_keyword;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 * 搜索热词推荐
 * 
 */
public class QuestionSearchKeywordRequest extends WjbdRequestBase {

	public QuestionSearchKeywordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/search_keyword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
