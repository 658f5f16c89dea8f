/*
 * Request for the "question/collect" action with no parameters; getCommandInfo returns null.
 */
package com.renvatec.engine.protocol.questionprotocol.question_collect;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 * 获取问吧默认提出问题时的标签的请求
 * 
 */
public class QuestionCollectRequest extends WjbdRequestBase {


	public QuestionCollectRequest(DataCollection dataSource) {
		super(dataSource);
		
		mAction = "question/collect";
	}

	@Override
	protected JSONObject getCommandInfo() {

		return null;
	}

}
