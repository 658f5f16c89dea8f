/*
 * Builds the request for the member/accountrecord action, which sends no command fields of its
 * own, so getCommandInfo returns null.
 */
package com.renvatec.engine.protocol.account.accountRecord;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 * 用户名切换列表
 */
public class AccountRecordRequest extends WjbdRequestBase {

	public AccountRecordRequest(DataCollection iDataCollection) {
		super(iDataCollection);
		mAction = "member/accountrecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
