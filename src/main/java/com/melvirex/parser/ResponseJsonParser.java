/*
 * Parses push message JSON into a PushResonseData, taking the text from key "t" and the forward
 * link from key "a".
 */
package com.melvirex.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJsonParser {

	protected JSONObject mJsonObject = null;
	
	public ResponseJsonParser(String aData) {
		initJsonObject(aData);
	}
	
	/**
	 * A null or invalid string leaves mJsonObject null and prints the exception.
	 */
	protected void initJsonObject(String aData) {
		try {
			mJsonObject = new JSONObject(aData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public PushResonseData parser(){
		PushResonseData aPushResonseData = new PushResonseData();
		// a message that failed to parse leaves the defaults
		if (mJsonObject == null) {
			return aPushResonseData;
		}
		try {
			// A missing "t" skips "a" as well, so both keep their defaults; if only "a" is
			// missing, text is still set.
			aPushResonseData.text = mJsonObject.getString("t");
			aPushResonseData.forward = mJsonObject.getString("a");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aPushResonseData;
	}
}
