/*
 * Sends an error report with action "log/error", placing the text set through setmErrorInfo under
 * the key "error" in the command object.
 */
package com.renvatec.engine.protocol.errorReport;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误上报请求包格式的定义
 */
public class ErrorReport extends WjbdRequestBase {
	protected String mErrorInfo = null;

	public ErrorReport(DataCollection data) {
		super(data);
		mAction = "log/error";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// With org.json, putting a null value removes the key, so an unset mErrorInfo yields
			// an empty command object.
			jsonObject.put("error", mErrorInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

	public String getmErrorInfo() {
		return mErrorInfo;
	}

	public void setmErrorInfo(String mErrorInfo) {
		this.mErrorInfo = mErrorInfo;
	}

}
