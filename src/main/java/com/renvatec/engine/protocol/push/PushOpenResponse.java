/*
 * Parses nothing from the body. fetchData is empty, so it adds no fields to its base class.
 */
package com.renvatec.engine.protocol.push;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class PushOpenResponse extends WjbdResponseBase {

	public PushOpenResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		
	}
	
}
