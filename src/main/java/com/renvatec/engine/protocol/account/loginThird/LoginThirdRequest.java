/*
 * Builds the request body for a third-party account login. The constructor sets the action path,
 * and getCommandInfo copies the caller-filled UserInfoRequest into a flat JSON object.
 */
package com.renvatec.engine.protocol.account.loginThird;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThirdRequest extends WjbdRequestBase{
	
	/**
	 * The caller must set this before getCommandInfo runs; a null value throws
	 * NullPointerException there, which the JSONException catch does not handle.
	 */
	public UserInfoRequest request;
	
	public LoginThirdRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/thirdauthlogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// In org.json, a null field value removes its key, so unset profile fields are left out
		// rather than sent as null. A JSONException returns null instead of a half-built object.
		JSONObject _json = null;
		try {
            _json = new JSONObject();
            _json.put("uniqueIdentification", request.unique_identification);
            _json.put("oauthToken", request.oauth_token);
            _json.put("oauthTokenSecret", request.oauth_token_secret);
            _json.put("sourceid", request.source);
            _json.put("screenName", request.screen_name);
            _json.put("profileImageUrl", request.profile_image_url);
            _json.put("province", request.province);
            _json.put("city", request.city);
            _json.put("gender", request.gender);
        } catch (JSONException e) {
        	e.printStackTrace();
        	_json = null;
        }
		return _json;
	}

	

}
