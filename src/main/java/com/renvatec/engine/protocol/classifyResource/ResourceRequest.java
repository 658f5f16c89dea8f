/*
 * Requests the resource list for one column with action "resource/list", sending columnId, empty
 * by default, as the only key of the command object; returns null if building fails.
 */
package com.renvatec.engine.protocol.classifyResource;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资源栏目ID获取资源列表请求定义
 */
public class ResourceRequest extends WjbdRequestBase {

	public String columnId = "";

	public ResourceRequest(DataCollection data) {
		super(data);
		mAction = "resource/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("columnId", columnId);
		
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

}
