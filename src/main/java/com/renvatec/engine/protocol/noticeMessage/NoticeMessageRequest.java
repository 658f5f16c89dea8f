/*
 * Request for the "notice/message" action with no command parameters. getCommandInfo returns null
 * and the class declares no fields.
 */
package com.renvatec.engine.protocol.noticeMessage;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 *<p>类名称：NoticeMessageRequest</p> 
 */
public class NoticeMessageRequest extends WjbdRequestBase {

	public NoticeMessageRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "notice/message";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
	
}
