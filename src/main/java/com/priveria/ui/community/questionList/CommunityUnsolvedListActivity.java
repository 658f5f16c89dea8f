/*
 * Reuses the newest-question list screen but registers under its own home-callback key. Its
 * request asks for 20 questions per page of the current category with resolved set to "0".
 */
package com.priveria.ui.community.questionList;

import com.renvatec.engine.entity.QuestionRequest;
import com.priveria.util.ViewCallBack;

public class CommunityUnsolvedListActivity extends CommunityNewestQuestionListActivity{
	public final static String TAG_ID = "priveria.sub.page.unsolvedQuestion";
	@Override
	public void setUpView() {
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		setListView();
	}

	@Override
	protected QuestionRequest getQuestionRequest() {
		QuestionRequest aRequest = new QuestionRequest();
		aRequest.count = "20";
		aRequest.currentPage = String.valueOf(mPage);
		aRequest.type = mReqClassifyType;
		aRequest.resolved = "0";
		return aRequest;
	}
	
}
