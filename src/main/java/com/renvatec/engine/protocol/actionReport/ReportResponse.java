/*
 * Handles the action report reply, which yields no parsed fields.
 */
package com.renvatec.engine.protocol.actionReport;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class ReportResponse extends WjbdResponseBase {

	public ReportResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {

	}

}
