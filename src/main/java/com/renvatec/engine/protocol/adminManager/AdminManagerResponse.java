/*
 * Handles the admin management reply; fetchData extracts nothing.
 */
package com.renvatec.engine.protocol.adminManager;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class AdminManagerResponse extends WjbdResponseBase{

	
	public AdminManagerResponse(DataCollection dataSource) {
		super(dataSource);
	}
	

	@Override
	protected void fetchData() {
	}

}
