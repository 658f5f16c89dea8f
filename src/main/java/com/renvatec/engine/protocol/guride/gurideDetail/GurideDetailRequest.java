/*
 * Requests one guride's detail under the "guride/detail" action, sending gurideId as the only
 * payload field.
 */
package com.renvatec.engine.protocol.guride.gurideDetail;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class GurideDetailRequest extends WjbdRequestBase {

	public String gurideId;

	public GurideDetailRequest(DataCollection dataCollection) {
		super(dataCollection);

		gurideId = "";

		mAction = "guride/detail";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject();
			jsonObject.put("gurideId", gurideId);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException, null is returned in place of the object.
			jsonObject = null;
		}

		return jsonObject;
	}

}
