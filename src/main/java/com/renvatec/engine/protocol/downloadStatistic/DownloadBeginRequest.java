/*
 * Reports the start of a download with action "download/begin"; the command object holds mItemId,
 * empty by default, under the key "downloadUrl", and is null if building fails.
 */
package com.renvatec.engine.protocol.downloadStatistic;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (下载统计) 文件下载开始请求包格式的定义
 * 
 */

public class DownloadBeginRequest extends WjbdRequestBase {

	public String mItemId = "";

	public DownloadBeginRequest(DataCollection data) {
		super(data);
		mAction = "download/begin";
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
