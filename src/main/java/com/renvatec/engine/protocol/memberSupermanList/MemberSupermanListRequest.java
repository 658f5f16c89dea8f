/*
 * Builds the "member/supermanlist" request; getCommandInfo returns null, so the request supplies
 * no command fields.
 */
package com.renvatec.engine.protocol.memberSupermanList;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class MemberSupermanListRequest extends WjbdRequestBase {

	public MemberSupermanListRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "member/supermanlist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
