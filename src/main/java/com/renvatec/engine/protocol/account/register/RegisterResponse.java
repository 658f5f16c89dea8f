/*
 * Handles the registration reply; it reads no fields beyond what the base class keeps.
 */
package com.renvatec.engine.protocol.account.register;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class RegisterResponse extends WjbdResponseBase {
	
	public RegisterResponse(DataCollection dataSource) {
		super(dataSource);
	}
	
	/**
	 * Nothing is extracted; the reply carries no data this class keeps.
	 */
	@Override
	protected void fetchData(){
		
	}
}
