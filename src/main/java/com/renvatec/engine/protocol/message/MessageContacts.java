/*
 * One conversation entry in the contact list, with its unread count and timestamps kept as
 * strings.
 */
package com.renvatec.engine.protocol.message;

/**
 * 消息的分类
 * 
 */
public class MessageContacts {
	public String dialogId = "";
	public String unread = "";
	public String lastUpdate = "";
	public String lastShowUpdate = "";
	public String contactor = "";
	public String lastMessage = "";

	/**
	 * 是否有未读消息
	 * 
	 * @return 未读数大于0时为true
	 */
	public boolean isHaveUnReadMsg() {

		boolean aResultFlag = false;
		try {
			// Parsed on each call: "3" gives true, "0" gives false, and "" or non-numeric text
			// throws, is caught and gives false.
			int aUnReadTestNum = Integer.parseInt(unread);
			if (aUnReadTestNum > 0) {
				aResultFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aResultFlag;
	}
}
