/*
 * Reads the member object of a password-change reply into mUser, copying uuid, nickname and
 * userface when present.
 */
package com.renvatec.engine.protocol.account.changePassword;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordResponse extends WjbdResponseBase {
	public ChangePasswordResponse(DataCollection iDataCollection) {
		super(iDataCollection);
		// The field initializer runs before this body, so mUser starts as an empty UserInfo, not
		// null; fetchUser fills that same object, and without member it stays empty.
		mUser = new UserInfo();
	}

	protected UserInfo mUser = null;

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
