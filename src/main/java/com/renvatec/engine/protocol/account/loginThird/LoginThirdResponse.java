/*
 * Reads the result of a third-party login from the inherited root JSON node into a UserInfo.
 * fetchData only looks at the "member" object, and fetchUser copies up to three of its strings
 * into mUser.
 */
package com.renvatec.engine.protocol.account.loginThird;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThirdResponse  extends WjbdResponseBase{
	
	/**
	 * The constructor always assigns a fresh UserInfo, so callers get an object with default
	 * fields, never null, even when the reply has no "member" key.
	 */
	public UserInfo mUser = null;
	
	public LoginThirdResponse(DataCollection dataSource) {
		super(dataSource);
		mUser = new UserInfo();
	}

	@Override
	protected void fetchData() {
		try 
        {
            if (iRootJsonNode.has("member"))
            {
                mUser = fetchUser(iRootJsonNode);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
	}

	/**
	 * Writes into the existing mUser and returns that same object, so the assignment in fetchData
	 * keeps the instance. Keys that are absent leave the fields at their defaults.
	 */
	private UserInfo fetchUser(JSONObject iRootJsonNode) throws JSONException 
    {
		// Throws if "member" is not an object; fetchData catches it and prints it, and mUser keeps
		// the fields set before the failure.
		JSONObject JsonObject = iRootJsonNode.getJSONObject("member");
        if (JsonObject.has("uuid"))
        {
            mUser.uuid = JsonObject.getString("uuid");
        }
        if (JsonObject.has("nickname"))
        {
            mUser.nickname = JsonObject.getString("nickname");
        }
        if(JsonObject.has("userface"))
        {
        	mUser.userface = JsonObject.getString("userface");
        }
        return mUser;
    }
}
