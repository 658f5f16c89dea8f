/*
 * Parses the "members" array of the reply into mSupermanList, turning each entry into a UserInfo
 * through the inherited fetchListUserInfo helper.
 */
package com.renvatec.engine.protocol.memberSuperman;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSupermanResponse extends WjbdResponseBase {
	public ArrayList<UserInfo> mSupermanList = null;

	public MemberSupermanResponse(DataCollection iDataSource) {
		super(iDataSource);
		// Empty by default, so callers get an empty list rather than null when "members" is
		// absent.
		mSupermanList = new ArrayList<UserInfo>();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("members")) {
				mSupermanList = fetchMembers(iRootJsonNode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to mSupermanList itself and returns it, so the caller's assignment keeps the same
	 * list; an entry that is not a JSON object throws and stops the loop, keeping entries already
	 * added.
	 */
	private ArrayList<UserInfo> fetchMembers(JSONObject iRootJsonNode) throws JSONException {
		JSONArray aMembers = iRootJsonNode.getJSONArray("members");
		int aLen = aMembers.length();
		for (int i = 0; i < aLen; i++) {
			JSONObject aSuperJsonOBj = aMembers.getJSONObject(i);

			UserInfo aSuperman = fetchUserInfo(aSuperJsonOBj);
			mSupermanList.add(aSuperman);
		}
		return mSupermanList;
	}

	private UserInfo fetchUserInfo(JSONObject aSuperJsonOBj) throws JSONException {
		UserInfo aSuperman = fetchListUserInfo(aSuperJsonOBj);
		return aSuperman;
	}
}
