/*
 * Builds the "activity/status" request carrying an activity ID and a member uuid.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class ActivityStatusRequest extends WjbdRequestBase {
	public String activityID = "";

	public String uuid = "";

	public ActivityStatusRequest(DataCollection iDataSource) {
		super(iDataSource);
		mAction = "activity/status";
		// uuid is preset from the data source's properties, so callers need only set activityID;
		// assigning uuid afterwards overrides it.
		uuid = iDataSource.getPropertiesInfo().uuid;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject aResultJsonObj = null;
		try {
			aResultJsonObj = new JSONObject();
			// Both keys are always present; an unset activityID is sent as an empty string.
			aResultJsonObj.put("activityID", activityID);
			aResultJsonObj.put("uuid", uuid);
		} catch (Exception e) {
			e.printStackTrace();
			aResultJsonObj = null;
		}
		return aResultJsonObj;
	}
}
