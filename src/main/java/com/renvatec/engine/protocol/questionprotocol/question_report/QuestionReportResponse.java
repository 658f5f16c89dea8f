/*
 * Response for the "question/report" action; fetchData is empty, so this class adds no parsed
 * fields beyond its base class.
 */
package com.renvatec.engine.protocol.questionprotocol.question_report;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class QuestionReportResponse extends WjbdResponseBase {

	public QuestionReportResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}

}
