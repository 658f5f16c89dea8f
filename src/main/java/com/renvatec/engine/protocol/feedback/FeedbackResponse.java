/*
 * fetchData is left empty, so no field of the feedback reply is copied into this object.
 */
package com.renvatec.engine.protocol.feedback;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class FeedbackResponse extends WjbdResponseBase {

	public FeedbackResponse(DataCollection dataCollection) {
		super(dataCollection);
	}

	@Override
	protected void fetchData() {
	}

}
