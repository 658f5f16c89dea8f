/*
 * Request for the "question/main" action. getCommandInfo returns null, so no parameters are built
 * for it.
 */
package com.renvatec.engine.protocol.questionprotocol.questionMain;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class QuestionMainRequest extends WjbdRequestBase {

	public QuestionMainRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/main";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
	
}
