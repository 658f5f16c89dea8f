/*
 * Declares no fields of its own, and its fetchData is empty, so none of the response body is
 * parsed into this class.
 */
package com.renvatec.engine.protocol.questionprotocol.question_attention;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 *<p>类名称：QuestionAttentionResponse</p> 
 *<p>类描述：关注问题</p> 
 */
public class QuestionAttentionResponse extends WjbdResponseBase {

	/**
	 * 构造函数
	 * @param dataSource
	 */
	public QuestionAttentionResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}
}
