/*
 * Parses a guride detail reply: fetchData looks for a "guride" object under the root node, and
 * fetchGurideDetail copies its known keys into mGurideDetail, which starts with empty strings.
 */
package com.renvatec.engine.protocol.guride.gurideDetail;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.protocol.guride.GurideDetail;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class GurideDetailResponse extends WjbdResponseBase {
	/**
	 * Created in the constructor, so callers can read it even when the reply has no "guride" key.
	 */
	public GurideDetail mGurideDetail;

	public GurideDetailResponse(DataCollection dataCollection) {
		super(dataCollection);

		mGurideDetail = new GurideDetail();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("guride")) {
				JSONObject aGurideJSON = iRootJsonNode.getJSONObject("guride");
				fetchGurideDetail(aGurideJSON);
			}

		} catch (Exception e) {
			// Any exception is only printed, including a value of the wrong type; fields set
			// before it keep their parsed values, and later ones stay empty.
			e.printStackTrace();
		}
	}

	private void fetchGurideDetail(JSONObject aJSONObject) throws Exception {
		// Each key is checked with has, so an absent key keeps its default instead of throwing.
		if (aJSONObject.has("gurideId")) {
			mGurideDetail.gurideId = aJSONObject.getString("gurideId");
		}

		if (aJSONObject.has("content")) {
			mGurideDetail.content = aJSONObject.getString("content");
		}

		if (aJSONObject.has("lastShowUpdate")) {
			mGurideDetail.lastShowUpdate = aJSONObject
					.getString("lastShowUpdate");
		}

		if (aJSONObject.has("title")) {
			mGurideDetail.title = aJSONObject.getString("title");
		}

		if (aJSONObject.has("top")) {
			mGurideDetail.top = aJSONObject.getString("top");
		}

	}

}
