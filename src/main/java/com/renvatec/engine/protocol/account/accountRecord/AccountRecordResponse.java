/*
 * Turns the records array of a reply into AccountRecord objects in mRecords. fetchData calls
 * fetchRecords only when records is present; fetchRecords appends each converted entry to mRecords
 * itself and returns that same list, which fetchData assigns back.
 */
package com.renvatec.engine.protocol.account.accountRecord;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.AccountRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRecordResponse extends WjbdResponseBase {
	public AccountRecordResponse(DataCollection iDataCollection) {
		super(iDataCollection);
	}

	public ArrayList<AccountRecord> mRecords = new ArrayList<AccountRecord>();

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("records")) {
				mRecords = fetchRecords(iRootJsonNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because entries are added to the existing mRecords, a second fetchData call on the same
	 * object appends to earlier results; a JSONException partway keeps the entries added before
	 * it.
	 */
	private ArrayList<AccountRecord> fetchRecords(JSONObject iRootJsonNode)
			throws JSONException {
		JSONArray accounts = iRootJsonNode.getJSONArray("records");
		int length = accounts.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = accounts.getJSONObject(i);
			AccountRecord knowledge = fetchAccountRecord(jsonObject);
			if (knowledge != null) {
				mRecords.add(knowledge);
			}
		}
		return mRecords;
	}

	private AccountRecord fetchAccountRecord(JSONObject jsonObject)
			throws JSONException {
		// Keys missing from an entry leave the matching AccountRecord field at its own default.
		AccountRecord record = new AccountRecord();
		if (jsonObject.has("uuid")) {
			record.uuid = jsonObject.getString("uuid");
		}

		if (jsonObject.has("username")) {
			record.username = jsonObject.getString("username");
		}

		if (jsonObject.has("showname")) {
			record.showname = jsonObject.getString("showname");
		}
		if (jsonObject.has("sourceid")) {
			record.sourceid = jsonObject.getString("sourceid");
		}
		return record;
	}
}
