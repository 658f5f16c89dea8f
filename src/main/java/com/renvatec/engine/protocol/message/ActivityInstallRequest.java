/*
 * Builds the "activity/install" request; getCommandInfo returns null, so no command fields are
 * supplied with it.
 */
package com.renvatec.engine.protocol.message;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class ActivityInstallRequest extends WjbdRequestBase {
	public ActivityInstallRequest(DataCollection iDataSource) {
		super(iDataSource);
		mAction = "activity/install";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
