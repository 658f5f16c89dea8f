/*
 * Describes the logout call: it sets the member/logout action and supplies no command fields.
 */
package com.renvatec.engine.protocol.account.logout;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class LogoutRequest extends WjbdRequestBase{

	
	public LogoutRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// Logout sends no parameters of its own, so there is no JSON object to build.
		return null;
	}

}
