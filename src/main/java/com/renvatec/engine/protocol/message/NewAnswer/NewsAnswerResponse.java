/*
 * Adds no parsed fields. fetchData is empty, so no part of the body is read into this class.
 */
package com.renvatec.engine.protocol.message.NewAnswer;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class NewsAnswerResponse extends WjbdResponseBase {

	public NewsAnswerResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}
}
