/*
 * Request for the "push/open" action. It sends no command parameters because getCommandInfo
 * returns null.
 */
package com.renvatec.engine.protocol.push;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class PushOpenRequest extends WjbdRequestBase {

	public PushOpenRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "push/open";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
	
}
