/*
 * Reads the upload result: fetchData looks for an "attachInfo" object in the root JSON and copies
 * its attachlocal, attach and attachid strings into the attachInfo field, leaving absent keys at
 * their prior values.
 */
package com.renvatec.engine.protocol.attachUpload;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.entity.AttachInfo;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (文件上传)文件上传响应包格式的定义
 * 
 */

public class AttachUploadResponse extends WjbdResponseBase {

	public AttachInfo attachInfo =  new AttachInfo();

	public AttachUploadResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("attachInfo")) {
				// fetchAttachInfo fills the existing attachInfo in place and returns it, so a JSON
				// error midway leaves the fields read so far set.
				attachInfo = fetchAttachInfo(iRootJsonNode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private AttachInfo fetchAttachInfo(JSONObject data) throws JSONException {
		JSONObject object = data.getJSONObject("attachInfo");
		if (object.has("attachlocal")) {
			attachInfo.attachlocal = object.getString("attachlocal");
		}
		if (object.has("attach")) {
			attachInfo.attach = object.getString("attach");
		}
		if (object.has("attachid")) {
			attachInfo.attachid = object.getString("attachid");
		}
		return attachInfo;
	}

}
