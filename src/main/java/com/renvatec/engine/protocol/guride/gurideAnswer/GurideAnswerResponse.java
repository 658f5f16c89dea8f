/*
 * fetchData is empty, so the reply to an answer request leaves no parsed fields on this object.
 */
package com.renvatec.engine.protocol.guride.gurideAnswer;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class GurideAnswerResponse extends WjbdResponseBase {

	public GurideAnswerResponse(DataCollection dataCollection) {
		super(dataCollection);
	}

	@Override
	protected void fetchData() {
	}

}
