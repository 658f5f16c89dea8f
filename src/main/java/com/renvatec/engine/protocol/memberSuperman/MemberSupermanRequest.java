/*
 * Builds the "member/superman" request; getCommandInfo returns null, so no command fields are
 * supplied.
 */
package com.renvatec.engine.protocol.memberSuperman;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MemberSupermanRequest extends WjbdRequestBase {

	public MemberSupermanRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "member/superman";
	}

	@Override
	protected JSONObject getCommandInfo() {

		return null;
	}
}
