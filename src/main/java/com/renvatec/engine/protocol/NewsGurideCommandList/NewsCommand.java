/*
 * One comment entry filled by NewsGurideCommandListResponse; the constructor sets empty defaults,
 * so fields a reply omits stay empty, not null.
 */
package com.renvatec.engine.protocol.NewsGurideCommandList;

import com.priveria.entity.info.UserInfo;

public class NewsCommand {

	public NewsCommand() {
		id = "";
		answer = "";
		updateAt = "";
		mUserInfo = new UserInfo();
	}

	/**
	 * "id": "v_id",
	 */
	public String id;

	/**
	 * "answer": "回复内容",
	 */
	public String answer;

	/**
	 * "updateAt": "更新时间",
	 */
	public String updateAt;

	public UserInfo mUserInfo;

}
