/*
 * Request for the "question/preview" action; getCommandInfo returns null, so it supplies no
 * command fields of its own.
 */
package com.renvatec.engine.protocol.questionprotocol.question_preview;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

public class QuestionPreviewRequest extends WjbdRequestBase {

	public QuestionPreviewRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "question/preview";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
