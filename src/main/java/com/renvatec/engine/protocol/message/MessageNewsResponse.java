/*
 * Parses a news reply into mInfoDetail: the body text from "newsContext" and the summary item from
 * the "superMessage" object.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻消息 response
 */
public class MessageNewsResponse extends WjbdResponseBase {
	public InfoDetail mInfoDetail = new InfoDetail();

	public MessageNewsResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("newsContext")) {
				// The JSON key "newsContext" fills the field newsContent.
				mInfoDetail.newsContent = iRootJsonNode.getString("newsContext");
			}

			if (iRootJsonNode.has("superMessage")) {
				JSONObject aSupserJson = iRootJsonNode.getJSONObject("superMessage");
				// newsInfo stays null when the reply has no "superMessage".
				mInfoDetail.newsInfo = fetchInfo(aSupserJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the inherited iRootJsonNode field, so here it is the "superMessage"
	 * object; source, brief, title and logo come from its nested "message", while lastShowUpdate
	 * comes from the "superMessage" level itself.
	 */
	protected Info fetchInfo(JSONObject iRootJsonNode) throws JSONException {
		Info aInfo = new Info();
		if (iRootJsonNode.has("message")) {
			JSONObject aInfoJSON = iRootJsonNode.getJSONObject("message");
			if (aInfoJSON.has("source")) {
				aInfo.source = aInfoJSON.getString("source");
			}
			if (aInfoJSON.has("brief")) {
				aInfo.brief = aInfoJSON.getString("brief");
			}

			if (aInfoJSON.has("title")) {
				aInfo.title = aInfoJSON.getString("title");
			}
			if (aInfoJSON.has("logo")) {
				aInfo.logo = aInfoJSON.getString("logo");
			}
		}
		if (iRootJsonNode.has("lastShowUpdate")) {
			aInfo.lastShowUpdate = iRootJsonNode.getString("lastShowUpdate");
		}
		return aInfo;
	}
}
