/*
 * Handles the password-reset reply; fetchData reads nothing, so the reply yields no fields.
 */
package com.renvatec.engine.protocol.account.resetPassword;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class ResetPasswordResponse  extends WjbdResponseBase{

	public ResetPasswordResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		

	}

}
