/*
 * Splits the "messages" array of a dialog reply by each entry's type code into three lists: "3"
 * activities, "2" news items and "4" system messages. fetchData walks the array, fetchContexts
 * picks the parser, and the news and system branches then take lastShowUpdate from the outer
 * entry. Entries with another code, or without a "message" object, add nothing.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对话消息：活动、新闻、系统消息
 */
public class MessageDialogResponse extends WjbdResponseBase {
	/**
	 * All three lists start empty, so any may stay empty if the reply holds no entries of that
	 * type.
	 */
	public ArrayList<SystemInfo> mSysInfos = new ArrayList<SystemInfo>();
	public ArrayList<Info> mInfos = new ArrayList<Info>();
	public ArrayList<ActivityInfo> mActivityInfos = new ArrayList<ActivityInfo>();

	public MessageDialogResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("messages")) {
				JSONArray aContextsJson = iRootJsonNode.getJSONArray("messages");
				int aSize = aContextsJson.length();
				// Parsing stops at the first entry that throws; entries already parsed stay in
				// their lists.
				for (int i = 0; i < aSize; i++) {
					JSONObject aContextJson = aContextsJson.getJSONObject(i);
					fetchContexts(aContextJson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchContexts(JSONObject aContextJson) throws Exception {
		// 类型
		String aType = "";
		// Without a "type" key aType stays "", which matches none of the branches below.
		if (aContextJson.has("type")) {
			aType = aContextJson.getString("type");
		}
		if (aContextJson.has("message")) {
			JSONObject aMessageJson = aContextJson.getJSONObject("message");
			// fetchActivityInfo adds to mActivityInfos itself, while the other two branches add
			// their result here.
			if (aType.equals("3")) { // 活动
				fetchActivityInfo(aMessageJson);
			} else if (aType.equals("2")) { // 新闻
				Info aInfo = fetchInfo(aMessageJson);
				// The entry-level lastShowUpdate overrides any value fetchInfo read from the inner
				// message.
				if (aContextJson.has("lastShowUpdate")) {
					aInfo.lastShowUpdate = aContextJson.getString("lastShowUpdate");
				}
				mInfos.add(aInfo);
			} else if (aType.equals("4")) { // 系统消息
				SystemInfo aSystemInfo = fetchSysInfo(aMessageJson);
				if (aContextJson.has("lastShowUpdate")) {
					aSystemInfo.lastShowUpdate = aContextJson.getString("lastShowUpdate");
				}
				mSysInfos.add(aSystemInfo);
			}
		}
	}

	/**
	 * Reads brief, detail, lastDate, stauts and joiners when present, leaving the rest at their
	 * defaults.
	 */
	private void fetchActivityInfo(JSONObject aActivityJson) throws Exception {
		ActivityInfo aActivity = new ActivityInfo();
		if (aActivityJson.has("brief")) {
			aActivity.brief = aActivityJson.getString("brief");
		}
		if (aActivityJson.has("detail")) {
			aActivity.detail = aActivityJson.getString("detail");
		}
		if (aActivityJson.has("lastDate")) {
			aActivity.lastDate = aActivityJson.getString("lastDate");
		}
		if (aActivityJson.has("stauts")) {
			aActivity.stauts = aActivityJson.getString("stauts");
		}
		if (aActivityJson.has("joiners")) {
			aActivity.joiners = aActivityJson.getString("joiners");
		}
		mActivityInfos.add(aActivity);
	}

	private Info fetchInfo(JSONObject aInfoJSON) throws Exception {
		Info aInfo = new Info();
		if (aInfoJSON.has("logo")) {
			aInfo.logo = aInfoJSON.getString("logo");
		}
		if (aInfoJSON.has("lastShowUpdate")) {
			aInfo.lastShowUpdate = aInfoJSON.getString("lastShowUpdate");
		}
		if (aInfoJSON.has("title")) {
			aInfo.title = aInfoJSON.getString("title");
		}
		if (aInfoJSON.has("brief")) {
			aInfo.brief = aInfoJSON.getString("brief");
		}
		if (aInfoJSON.has("detail")) {
			aInfo.detail = aInfoJSON.getString("detail");
		}
		if (aInfoJSON.has("source")) {
			aInfo.source = aInfoJSON.getString("source");
		}

		return aInfo;
	}

	/**
	 * 获取系统消息
	 **/
	private SystemInfo fetchSysInfo(JSONObject aSystemJson) throws Exception {
		// Only brief and action come from the message; lastShowUpdate is set by the caller from
		// the outer entry.
		SystemInfo aSystemInfo = new SystemInfo();
		if (aSystemJson.has("brief")) {
			aSystemInfo.brief = aSystemJson.getString("brief");
		}
		if (aSystemJson.has("action")) {
			aSystemInfo.action = aSystemJson.getString("action");
		}
		return aSystemInfo;
	}
}
