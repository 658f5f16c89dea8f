/*
 * Reply for the activity message call; fetchData is empty, so the reply body is not read.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class MessageActivityResponse extends WjbdResponseBase {
	public MessageActivityResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {

	}
}
