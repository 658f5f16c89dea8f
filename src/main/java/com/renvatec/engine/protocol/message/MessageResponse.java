/*
 * Parses the response body's "messages" array into MessageInfo objects and collects them in
 * mMsgList. fetchData parses only when that key exists. fetchMessageList then walks the array in
 * order, and fetchMessageInfo copies seven string fields from each element.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.entity.MessageInfo;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageResponse extends WjbdResponseBase {
	
	public ArrayList<MessageInfo> mMsgList = new ArrayList<MessageInfo>();

	public MessageResponse(DataCollection dataSource) {
		super(dataSource);
	}
	
	@Override
	protected void fetchData() {
		// Any exception ends parsing, but entries added before it stay in mMsgList. For example, a
		// failure on the third element leaves two entries.
		try {
			if (iRootJsonNode.has("messages")) {
				fetchMessageList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取消息列表
	 * @throws Exception
	 */
	private void fetchMessageList() throws Exception {
		JSONArray _list = iRootJsonNode.getJSONArray("messages");
		
		int aSize = _list.length();
		
		for (int i = 0; i < aSize; i++) {
			mMsgList.add(fetchMessageInfo(_list.getJSONObject(i)));
		}
		
	}
	
	/**
	 * 获取消息信息
	 * @param aJsonObject
	 * @return
	 * @throws Exception
	 */
	private MessageInfo fetchMessageInfo(JSONObject aJsonObject) throws Exception {
		MessageInfo aMessageInfo = new MessageInfo();
		
		// org.json's getString throws when a key is absent, so each element must carry all seven
		// keys.
		aMessageInfo.activityId = aJsonObject.getString("activityId");
		aMessageInfo.createTime = aJsonObject.getString("createTime");
		aMessageInfo.description = aJsonObject.getString("description");
		aMessageInfo.newtest = aJsonObject.getString("newtest");
		aMessageInfo.operation = aJsonObject.getString("operation");
		aMessageInfo.picUrl = aJsonObject.getString("picUrl");
		aMessageInfo.title = aJsonObject.getString("title");
		
		return aMessageInfo;
	}

}
