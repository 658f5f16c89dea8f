/*
 * Request for the "question/classifyList" action that takes no parameters, so getCommandInfo
 * returns null instead of a JSON object.
 */
package com.renvatec.engine.protocol.questionprotocol.question_classily_list;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 * 获取问题分类列表传输命令
 * 
 * 
 */
public class QuestionClassifyListRequest extends WjbdRequestBase {


	public QuestionClassifyListRequest(DataCollection dataSource) {
		super(dataSource);
		
		mAction = "question/classifyList";
	}

	@Override
	protected JSONObject getCommandInfo() {

		return null;
	}

}
