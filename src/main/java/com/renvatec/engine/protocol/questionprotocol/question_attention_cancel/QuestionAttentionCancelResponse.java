/*
 * Response to the cancel-follow action: fetchData reads nothing from the reply, so this class adds
 * no fields of its own.
 */
package com.renvatec.engine.protocol.questionprotocol.question_attention_cancel;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 * 取消关注某问题的响应
 * 
 */
public class QuestionAttentionCancelResponse extends WjbdResponseBase {

	public QuestionAttentionCancelResponse(DataCollection dataSource) {
		super(dataSource);

	}

	@Override
	protected void fetchData() {

	}

}
