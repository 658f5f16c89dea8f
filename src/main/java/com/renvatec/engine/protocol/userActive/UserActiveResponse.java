/*
 * Response type whose fetchData reads nothing from the root JSON node, so it adds no parsed fields
 * to WjbdResponseBase.
 */
package com.renvatec.engine.protocol.userActive;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

public class UserActiveResponse extends WjbdResponseBase
{
	public UserActiveResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData()
	{
	}
}
