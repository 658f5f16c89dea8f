/*
 * Builds the email registration request, sending the username and password taken from a
 * caller-filled UserInfoRequest.
 */
package com.renvatec.engine.protocol.account.register;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends WjbdRequestBase {

	/**
	 * Must be set before getCommandInfo is called; when it is null, that method throws
	 * NullPointerException.
	 */
	public UserInfoRequest request;
	
	public RegisterRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/mailregist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// Null fields drop their keys, because org.json removes a key when put is given null. A
		// JSONException makes the method return null.
		JSONObject _json = null;
		try 
        {
            _json = new JSONObject();
            _json.put("username", request.username);
            _json.put("password", request.password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            _json = null;
        }
        return _json;
	}
}
