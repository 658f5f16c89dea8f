/*
 * Builds the "member/show" request, whose command body holds only the uuid of the member to look
 * up.
 */
package com.renvatec.engine.protocol.memberShow;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberShowRequest extends WjbdRequestBase {
	/** 用户唯一标识 */
	public String uuid = "";

	public MemberShowRequest(DataCollection iDataSource) {
		super(iDataSource);

		mAction = "member/show";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject _result = null;

		try {

			// uuid defaults to an empty string, so an unset field is still sent as "uuid": ""
			// rather than left out; if a JSONException is thrown, null is returned instead of a
			// partial object.
			_result = new JSONObject();
			_result.put("uuid", uuid);

		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}
}
