/*
 * Parses the "members" array of the reply into a list of UserInfo, filling only uuid, nickname,
 * userface, gender, grade and superType for each entry.
 */
package com.renvatec.engine.protocol.memberSupermanList;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSupermanListResponse extends WjbdResponseBase {
	public ArrayList<UserInfo> mSupermanList = null;

	public MemberSupermanListResponse(DataCollection iDataSource) {
		super(iDataSource);
		// Starts empty so the list is non-null even when the reply lacks "members".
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
	 * Each entry gets a fresh UserInfo whose absent keys keep their defaults; a JSONException on
	 * any entry ends the loop, with earlier entries already in the list.
	 */
	private ArrayList<UserInfo> fetchMembers(JSONObject iRootJsonNode) throws JSONException {
		JSONArray aMembers = iRootJsonNode.getJSONArray("members");
		int aLen = aMembers.length();
		for (int i = 0; i < aLen; i++) {
			JSONObject aSuperJsonOBj = aMembers.getJSONObject(i);
			UserInfo aSuperman = new UserInfo();
			if (aSuperJsonOBj.has("uuid")) {
				aSuperman.uuid = aSuperJsonOBj.getString("uuid");
			}
			if (aSuperJsonOBj.has("nickname")) {
				aSuperman.nickname = aSuperJsonOBj.getString("nickname");
			}
			if (aSuperJsonOBj.has("userface")) {
				aSuperman.userface = aSuperJsonOBj.getString("userface");
			}
			if (aSuperJsonOBj.has("gender")) {
				aSuperman.gender = aSuperJsonOBj.getString("gender");
			}
			if (aSuperJsonOBj.has("grade")) {
				aSuperman.grade = aSuperJsonOBj.getString("grade");
			}
			// The JSON key "type" is stored as superType.
			if (aSuperJsonOBj.has("type")) {
				aSuperman.superType = aSuperJsonOBj.getString("type");
			}
			mSupermanList.add(aSuperman);
		}
		return mSupermanList;
	}
}
