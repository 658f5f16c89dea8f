/*
 * Response for the answer vote action; fetchData is an empty override, so nothing beyond what the
 * base class parses is extracted.
 */
package com.renvatec.engine.protocol.answerVote;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 * (问吉报电)为答案投票响应
 * 
 */
public class AnswerVoteResponse extends WjbdResponseBase {

	public AnswerVoteResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}
