/*
 * Parses the answers array of a news guide reply into NewsCommand objects collected in
 * mCommandList. fetchData walks the array and hands each element to fetchAnswer, which copies the
 * keys that are present and appends the result.
 */
package com.renvatec.engine.protocol.NewsGurideCommandList;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsGurideCommandListResponse extends WjbdResponseBase {
	public NewsGurideCommandListResponse(DataCollection iDataCollection) {
		super(iDataCollection);
	}

	public ArrayList<NewsCommand> mCommandList = new ArrayList<NewsCommand>();

	@Override
	protected void fetchData() {
		try {

			// A reply without answers leaves the list empty; any exception stops the loop and is
			// only printed, so entries parsed before it stay in the list.
			if (iRootJsonNode.has("answers")) {
				JSONArray mAnswersJson = iRootJsonNode.getJSONArray("answers");
				int aSize = mAnswersJson.length();
				for (int i = 0; i < aSize; i++) {
					JSONObject aAnswerJsonObject = mAnswersJson
							.getJSONObject(i);
					fetchAnswer(aAnswerJsonObject);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys the entry lacks keep the NewsCommand constructor defaults; authorInfo is converted by
	 * the inherited fetchListUserInfo.
	 */
	private void fetchAnswer(JSONObject aAnswerJsonObject) throws Exception {
		NewsCommand aNewsCommand = new NewsCommand();
		if (aAnswerJsonObject.has("id")) {
			aNewsCommand.id = aAnswerJsonObject.getString("id");
		}
		if (aAnswerJsonObject.has("answer")) {
			aNewsCommand.answer = aAnswerJsonObject.getString("answer");
		}
		if (aAnswerJsonObject.has("updateAt")) {
			aNewsCommand.updateAt = aAnswerJsonObject.getString("updateAt");
		}
		if (aAnswerJsonObject.has("authorInfo")) {
			aNewsCommand.mUserInfo = fetchListUserInfo(aAnswerJsonObject
					.getJSONObject("authorInfo"));
		}
		mCommandList.add(aNewsCommand);
	}

}
