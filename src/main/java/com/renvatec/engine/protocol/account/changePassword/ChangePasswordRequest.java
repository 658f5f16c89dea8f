/*
 * Builds the member/changepassword command from the UserInfoRequest in request, sending its
 * username, password and newpassword.
 */
package com.renvatec.engine.protocol.account.changePassword;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordRequest extends WjbdRequestBase {

	/**
	 * Must be set before getCommandInfo runs; a null value raises a NullPointerException, which
	 * the JSONException handler does not catch.
	 */
	public UserInfoRequest request;

	public ChangePasswordRequest(DataCollection iDataCollection) {
		super(iDataCollection);
		mAction = "member/changepassword";
	}

	@Override
	protected JSONObject getCommandInfo() {

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("username", request.username);
			json.put("password", request.password);
			json.put("newpassword", request.newpassword);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// On a JSONException the method returns null, not a partial object.
			json = null;
		}

		return json;
	}

}
