/*
 * Reports the end of a download with action "download/end"; the command object holds mItemId,
 * empty by default, under the key "downloadUrl", and is null if building fails.
 */
package com.renvatec.engine.protocol.downloadStatistic;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (下载统计) 文件下载结束请求包格式的定义
 * 
 */

public class DownloadEndRequest extends WjbdRequestBase {

	public String mItemId = "";

	public DownloadEndRequest(DataCollection data) {
		super(data);
		mAction = "download/end";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("downloadUrl", mItemId);
		
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

}
