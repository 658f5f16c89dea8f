/*
 * Reply for the activity install call; fetchData is empty, so nothing is read from the reply body.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class ActivityInstallResponse extends WjbdResponseBase {
	public ActivityInstallResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {
	}
}
