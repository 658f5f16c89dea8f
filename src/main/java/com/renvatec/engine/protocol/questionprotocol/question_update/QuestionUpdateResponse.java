/*
 * Parses the publish-question reply. fetchData reads nothing, so this class adds no fields of its
 * own to WjbdResponseBase.
 */
package com.renvatec.engine.protocol.questionprotocol.question_update;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 * @category 发表问题
 * 
 */
public class QuestionUpdateResponse extends WjbdResponseBase {
	public QuestionUpdateResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {}

}
