/*
 * Shows the newest-question list filtered to resolved questions. It registers under its own TAG_ID
 * and sends resolved "1" instead of "-1"; loading, results and paging are inherited.
 */
package com.priveria.ui.community.questionList;

import com.renvatec.engine.entity.QuestionRequest;
import com.priveria.util.ViewCallBack;

/**
 * 已解决列表
 */
public class CommunityResolvedListActivity extends CommunityNewestQuestionListActivity{
	
	public final static String TAG_ID = "priveria.sub.page.resolvedQuestion";
	
	@Override
	public void setUpView() {
		// Replaces the parent's setUpView so that only this TAG_ID is registered, not the
		// parent's.
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		setListView();
	}
	
	@Override
	protected QuestionRequest getQuestionRequest() {
		QuestionRequest request = new QuestionRequest();
		request.count = "20";
		request.currentPage = String.valueOf(mPage);
		request.type = mReqClassifyType;
		request.resolved = "1";
		return request;
	}
}
