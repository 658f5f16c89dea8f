/*
 * Reads the member object of a login reply into the public mUser, copying uuid, nickname and
 * userface when present; the parsing matches ChangePasswordResponse.
 */
package com.renvatec.engine.protocol.account.login;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends WjbdResponseBase {
	public LoginResponse(DataCollection iDataCollection) {
		super(iDataCollection);
		mUser = new UserInfo();
	}

	public UserInfo mUser = null;

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("member")) {
				mUser = fetchUser(iRootJsonNode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the UserInfo made in the constructor and returns it, so fetchData reassigns the same
	 * object; a missing key keeps that field's prior value.
	 */
	private UserInfo fetchUser(JSONObject iRootJsonNode) throws JSONException {
		JSONObject JsonObject = iRootJsonNode.getJSONObject("member");

		if (JsonObject.has("uuid")) {
			mUser.uuid = JsonObject.getString("uuid");
		}
		if (JsonObject.has("nickname")) {
			mUser.nickname = JsonObject.getString("nickname");
		}
		if (JsonObject.has("userface")) {
			mUser.userface = JsonObject.getString("userface");
		}
		return mUser;
	}
}
