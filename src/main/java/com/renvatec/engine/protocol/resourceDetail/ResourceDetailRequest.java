/*
 * Builds the resource detail request. The caller sets itemid before getCommandInfo runs, and the
 * command carries only that id.
 */
package com.renvatec.engine.protocol.resourceDetail;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源详情请求
 */
public class ResourceDetailRequest extends WjbdRequestBase {
	/**
	 * 资源库的id
	 */
	public String itemid = "";
	public ResourceDetailRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "resource/detail";
	}
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commond = new JSONObject();
		try {
			// Only a non-blank itemid yields a command; null, "" or whitespace-only returns null.
			// The check uses trim, but the value is sent untrimmed, so " 42 " is sent with its
			// spaces.
			if(itemid != null && itemid.trim().length() > 0){
				commond.put("itemid", itemid);
				return commond;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
