/*
 * Builds a sign-in request for the "member/signin" action; getCommandInfo returns null, so no
 * command body is supplied.
 */
package com.renvatec.engine.protocol.signIn;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class SignInRequest extends WjbdRequestBase {

	public SignInRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/signin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
