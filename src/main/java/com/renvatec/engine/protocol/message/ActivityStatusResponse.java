/*
 * Reply for the activity status call; its empty fetchData reads nothing from the reply body.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class ActivityStatusResponse extends WjbdResponseBase {
	public ActivityStatusResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {
	}
}
