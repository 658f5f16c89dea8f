/*
 * Parses a knowledge list reply into a two-level tree. fetchData reads the version string, then
 * fetchGroup turns each "group" element into a PhoneKnowledge via fetchPhoneKnowledge.
 * fetchChildrens and fetchPhoneKnowledgeSub turn that element's "childrens" array into
 * PhoneKnowledgeSub items. Only JSONException is caught, and only in fetchData.
 */
package com.renvatec.engine.protocol.konwledge;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.PhoneKnowledge;
import com.priveria.entity.PhoneKnowledgeSub;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeResponse extends WjbdResponseBase {
	/**
	 * Stays null when the reply has no "updateVersion", unlike the list, which starts empty.
	 */
	public String mKnowledgeBaseVersion;
	public ArrayList<PhoneKnowledge> mPhoneKnowledges;

	public KnowledgeResponse(DataCollection dataCollection) {
		super(dataCollection);
		mKnowledgeBaseVersion = null;
		mPhoneKnowledges = new ArrayList<PhoneKnowledge>();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("updateVersion")) {
				mKnowledgeBaseVersion = iRootJsonNode
						.getString("updateVersion");
			}

			if (iRootJsonNode.has("group")) {
				// fetchGroup appends to mPhoneKnowledges and returns that same list, so this
				// assignment keeps the same object.
				mPhoneKnowledges = fetchGroup(iRootJsonNode);
			}

		} catch (JSONException e) {
			// A JSONException stops parsing; groups added before it stay in the list, and a
			// version read earlier is kept.
			e.printStackTrace();
		}
	}

	private ArrayList<PhoneKnowledge> fetchGroup(JSONObject rootJsonNode)
			throws JSONException {
		JSONArray jsonArray = rootJsonNode.getJSONArray("group");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			PhoneKnowledge knowledge = fetchPhoneKnowledge(jsonObject);
			if (knowledge != null) {
				mPhoneKnowledges.add(knowledge);
			}
		}
		return mPhoneKnowledges;
	}

	private PhoneKnowledge fetchPhoneKnowledge(JSONObject jsonObject)
			throws JSONException {
		PhoneKnowledge knowledge = new PhoneKnowledge();
		if (jsonObject.has("id")) {
			knowledge.id = jsonObject.getString("id");
		}
		if (jsonObject.has("title")) {
			knowledge.title = jsonObject.getString("title");
		}
		if (jsonObject.has("childrens")) {
			// Without "childrens", mChildList keeps whatever default PhoneKnowledge gives it.
			knowledge.mChildList = fetchChildrens(jsonObject);
		}
		return knowledge;
	}

	private ArrayList<PhoneKnowledgeSub> fetchChildrens(JSONObject jsonObject)
			throws JSONException {
		// A fresh list is made for each group, so children of one group never mix with another's.
		ArrayList<PhoneKnowledgeSub> mChildList = new ArrayList<PhoneKnowledgeSub>();
		JSONArray jsonArray = jsonObject.getJSONArray("childrens");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject childrenObject = jsonArray.getJSONObject(i);
			PhoneKnowledgeSub knowledgeSub = fetchPhoneKnowledgeSub(childrenObject);
			if (knowledgeSub != null) {
				mChildList.add(knowledgeSub);
			}
		}
		return mChildList;
	}

	private PhoneKnowledgeSub fetchPhoneKnowledgeSub(JSONObject jsonObject)
			throws JSONException {
		PhoneKnowledgeSub knowledgeSub = new PhoneKnowledgeSub();
		// Absent keys leave these fields at PhoneKnowledgeSub's defaults.
		if (jsonObject.has("content")) {
			knowledgeSub.content = jsonObject.getString("content");
		}

		if (jsonObject.has("imgUrl")) {
			knowledgeSub.imgUrl = jsonObject.getString("imgUrl");
		}

		return knowledgeSub;
	}

}
