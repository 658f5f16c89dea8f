/*
 * Loads pages of the newest questions for one classification into the inherited list. It registers
 * itself with ViewCallBack under TAG_ID in setUpView. Every requestData call sends a
 * newest-question request built by the overridable getQuestionRequest. onResult puts the returned
 * questions into mCopyDatas and posts message 1, which parserMessage turns into setData2View.
 * CommunityResolvedListActivity reuses this flow by overriding setUpView and getQuestionRequest.
 */
package com.priveria.ui.community.questionList;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.rallara.super360.R;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.util.ViewCallBack;

/**
 * 最新帖子列表
 */
public class CommunityNewestQuestionListActivity extends BaseListActivity implements ViewCallBack.HomeCallBack {

	public final static String TAG_ID = "priveria.sub.page.newQuestion";

	protected String mReqQuestionType = "";
	
	/**
	 * Protected so that CommunityResolvedListActivity can send the same classification in its own
	 * request.
	 */
	protected String mReqClassifyType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.priveria_question_community_listview);

		mReqQuestionType = mIntent.getStringExtra("com.priveria.user.request.question.type");
		mReqClassifyType = mIntent .getStringExtra("com.priveria.user.request.classify.type");
		
		mDataCollection = new DataCollection(this);
		init();
	}

	@Override
	public void setUpView() {
		// Registration happens in setUpView rather than onCreate. The resolved subclass overrides
		// this method, so it registers only under its own TAG_ID.
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		setListView();
	}

	@Override
	protected void requestData() {
		// Unlike the hot list, there is no isLoadData gate here, so every requestData call sends a
		// request.
		doRequestNewAction();

	}

	private void doRequestNewAction() {
		// 最新问题
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionNewestRequest request = new QuestionNewestRequest(mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		request.request = getQuestionRequest();
		mDataEngine.setmRequest(request);
		QuestionNewestResponse response = new QuestionNewestResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
			// gc runs only when connection() returns without throwing.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overridden in CommunityResolvedListActivity; doRequestNewAction calls whichever version the
	 * running class has.
	 */
	protected QuestionRequest getQuestionRequest() {
		QuestionRequest request = new QuestionRequest();
		request.count = "20";
		request.currentPage = String.valueOf(mPage);
		request.type = mReqClassifyType;
		// "-1" is sent here, while the resolved subclass sends "1"; both send page size 20 and the
		// current mPage.
		request.resolved = "-1";
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Only a QuestionNewestResponse updates mCopyDatas; any other response leaves the list
		// unchanged after the base onResult.
		if (aData instanceof QuestionNewestResponse) {
			QuestionNewestResponse aResData = (QuestionNewestResponse) aData;
			mCopyDatas = aResData.mQuestions;
			mHandler.sendEmptyMessage(1);
		} 
	}

	@Override
	protected void parserMessage(Message msg) {
		setData2View();
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeCallBack() {
	}

	@Override
	public void homeRefreshData() {
		// The host's refresh request is passed straight to the base list's refresh.
		refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void homeDestory() {
		setStop();
	}

}
