/*
 * Issues a request to the "user/active" action with no command body, since getCommandInfo returns
 * null.
 */
package com.renvatec.engine.protocol.userActive;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class UserActiveRequest extends WjbdRequestBase
{
	public UserActiveRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/active";
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		return null;
	}
}
