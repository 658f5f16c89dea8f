/*
 * Turns the "contacts" array of the reply into MessageContacts entries appended to mMessages.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息联系人列表
 */
public class MessageContentResponse extends WjbdResponseBase {
	/**
	 * Initialised at declaration so it is non-null even if the reply has no "contacts".
	 */
	public ArrayList<MessageContacts> mMessages = new ArrayList<MessageContacts>();

	public MessageContentResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("contacts")) {
				JSONArray aJsonArray = iRootJsonNode.getJSONArray("contacts");

				int aSize = aJsonArray.length();
				// The try wraps the whole loop, so an entry that is not a JSON object stops
				// parsing there; entries before it stay in mMessages.
				for (int i = 0; i < aSize; i++) {
					JSONObject aDialogJsonObject = aJsonArray.getJSONObject(i);

					fetchContacts(aDialogJsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies dialogId, lastUpdate, lastShowUpdate, unread and lastMessage when present; every
	 * other field keeps its empty default.
	 */
	private void fetchContacts(JSONObject aDialogJsonObject) throws Exception {
		MessageContacts aMessageDialog = new MessageContacts();
		if (aDialogJsonObject.has("dialogId")) {
			aMessageDialog.dialogId = aDialogJsonObject.getString("dialogId");
		}
		if (aDialogJsonObject.has("lastUpdate")) {
			aMessageDialog.lastUpdate = aDialogJsonObject.getString("lastUpdate");
		}
		if (aDialogJsonObject.has("lastShowUpdate")) {
			aMessageDialog.lastShowUpdate = aDialogJsonObject.getString("lastShowUpdate");
		}
		if (aDialogJsonObject.has("unread")) {
			aMessageDialog.unread = aDialogJsonObject.getString("unread");
		}

		if (aDialogJsonObject.has("lastMessage")) {
			aMessageDialog.lastMessage = aDialogJsonObject.getString("lastMessage");
		}
		mMessages.add(aMessageDialog);
	}
}
