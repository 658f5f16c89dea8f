/*
 * Asks the "version/update" action for version information, sending no command body because
 * getCommandInfo returns null.
 */
package com.renvatec.engine.protocol.versionUpdate;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class VersionUpdateRequest extends WjbdRequestBase
{
	public VersionUpdateRequest(DataCollection dataSource) {
		super(dataSource);

		mAction = "version/update";
	}

	@Override
	protected JSONObject getCommandInfo()
	{
		return null;
	}
}
