/*
 * Response for the "answer/optimal" action; fetchData is empty, so this class adds no parsed
 * fields beyond its base class.
 */
package com.renvatec.engine.protocol.questionprotocol.question_optimal;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class QuestionOptimalResponse extends WjbdResponseBase {

	public QuestionOptimalResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}

}
