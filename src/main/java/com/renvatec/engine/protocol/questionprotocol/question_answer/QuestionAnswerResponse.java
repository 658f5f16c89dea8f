/*
 * Adds nothing to its base class. fetchData is empty, so no part of the response body is read into
 * fields here.
 */
package com.renvatec.engine.protocol.questionprotocol.question_answer;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 *<p>类名称：QuestionAnswerResponse</p> 
 *<p>类描述：回答问题</p> 
 */
public class QuestionAnswerResponse extends WjbdResponseBase {

	/**
	 * 构造函数
	 * @param dataSource
	 */
	public QuestionAnswerResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}
}
