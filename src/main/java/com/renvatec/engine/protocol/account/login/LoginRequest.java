/*
 * Builds the member/login command from the UserInfoRequest in request, sending only its username
 * and password.
 */
package com.renvatec.engine.protocol.account.login;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginRequest extends WjbdRequestBase {

	/**
	 * Must be assigned before getCommandInfo; a null value raises a NullPointerException that the
	 * JSONException handler does not catch.
	 */
	public UserInfoRequest request;

	public LoginRequest(DataCollection iDataCollection) {
		super(iDataCollection);
		mAction = "member/login";
	}

	@Override
	protected JSONObject getCommandInfo() {

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("username", request.username);
			json.put("password", request.password);
		} catch (JSONException e1) {
			e1.printStackTrace();
			json = null;
		}

		return json;
	}

}
