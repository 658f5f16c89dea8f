/*
 * Builds the password-reset request. It names the member/mailresetpassword action and sends the
 * single username field.
 */
package com.renvatec.engine.protocol.account.resetPassword;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends WjbdRequestBase {


	/**
	 * Starts as an empty string, so if it is never assigned the request still carries a "username"
	 * key with an empty value.
	 */
	public String username = "";
	
	public ResetPasswordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/mailresetpassword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// Returns null if the JSON put throws JSONException.
		JSONObject _json = null;
		try
        {
            _json = new JSONObject();
            _json.put("username", username);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            _json = null;
        }
		return _json;
	}

}
