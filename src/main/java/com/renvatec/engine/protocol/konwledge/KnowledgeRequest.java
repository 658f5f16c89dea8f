/*
 * Requests the knowledge list under "knowledge/list", sending updateVersion and root as string
 * fields set by the caller.
 */
package com.renvatec.engine.protocol.konwledge;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeRequest extends WjbdRequestBase {
	public String updateVersion;
	public String root;

	public KnowledgeRequest(DataCollection dataCollection) {
		super(dataCollection);

		// Both default to "0", so a request left unchanged sends "0" for each.
		updateVersion = "0";
		root = "0";

		mAction = "knowledge/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject();
			jsonObject.put("updateVersion", updateVersion);
			jsonObject.put("root", root);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}
}
