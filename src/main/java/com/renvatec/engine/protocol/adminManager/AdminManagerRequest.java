/*
 * Builds an admin management request, sending an operation name and its parameter as two string
 * fields.
 */
package com.renvatec.engine.protocol.adminManager;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminManagerRequest  extends WjbdRequestBase{
	
	/**
	 * Expected to hold one of the Admin.Operation constants. Both fields default to an empty
	 * string, so their keys are always sent.
	 */
	public String operation = "";
	public String param = "";
	
	public AdminManagerRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "admin/manage";
	}
	

	

	@Override
	protected JSONObject getCommandInfo() {
		// Returns null if a JSONException is thrown.
		JSONObject _json = null;
		try 
        {
            _json = new JSONObject();
            _json.put("operation", operation);
            _json.put("param", param);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            _json = null;
        }
        return _json;
	}

}
