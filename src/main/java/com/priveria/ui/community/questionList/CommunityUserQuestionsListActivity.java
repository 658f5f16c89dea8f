/*
 * Serves four per-user question feeds from one list screen, chosen by the request type extra:
 * user_question, user_attention, user_answer or user_expert. The type picks both the title text
 * and the request and response pair that getListByPage sends. Each request asks for 20 questions
 * of page mPage, for the uuid extra or, without it, the signed-in user. onResult copies the
 * matching response's questions into mCopyDatas and posts message 1, so parserMessage calls
 * setData2View. Clicking the right title opens the ask screen, and a RESULT_OK return triggers
 * refresh.
 */
package com.priveria.ui.community.questionList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallara.super360.R;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_mine.QuestionMineRequest;
import com.renvatec.engine.protocol.questionprotocol.question_mine.QuestionMineResponse;
import com.renvatec.engine.protocol.questionprotocol.question_my_answer.QuestionMyAnswerRequest;
import com.renvatec.engine.protocol.questionprotocol.question_my_answer.QuestionMyAnswerResponse;
import com.renvatec.engine.protocol.questionprotocol.question_my_attention.QuestionMyAttentionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_my_attention.QuestionMyAttentionResponse;
import com.renvatec.engine.protocol.questionprotocol.question_my_requested.QuestionMyRequestedRequest;
import com.renvatec.engine.protocol.questionprotocol.question_my_requested.QuestionMyRequestedResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;

public class CommunityUserQuestionsListActivity extends BaseListActivity{
	/**
	 * Null means the signed-in user; when set, titles use the other-user strings and requests
	 * carry this uuid.
	 */
	private String mUuid = null;
	/**
	 * onCreate replaces this default with the intent extra, and the equals calls below need a
	 * non-null value, so the launching intent must supply it.
	 */
	private String mReqType = "";
	private String mReqQestionType = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_listview_with_title);
		// Category type; it is sent as the request type and passed on to the ask screen.
		mReqQestionType = mIntent.getStringExtra("com.priveria.user.request.classify.type");
		mReqType = mIntent.getStringExtra("com.priveria.user.request.question.type");
		mUuid = mIntent.getStringExtra("com.priveria.extra.user.uuid");
		// This call has to follow the reads of the extras, because the title depends on mReqType
		// and mUuid.
		setUpTopView();
		// Created here, before init(), so that it exists before any request constructor is given
		// it.
		mDataCollection = new DataCollection(CommunityUserQuestionsListActivity.this);
		init();
	}
	
	@Override
	protected void requestData() {
		initData();
	}
	
	@Override
	protected void setUpView() {
		setListView();
		setUpTopView();
	}
	
	public void setUpTopView(){
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
		if(mTopTitleView != null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterImageViewVisibility(false);
			// For example, user_answer with a uuid shows the other-answer title and without one
			// shows my-answer; an unknown type leaves the center text unset.
			if(mReqType.equals("user_question")){
				if(mUuid != null){
					mTopTitleView.setCenterText(R.string.question_community_other_question);
				}
				else{
					mTopTitleView.setCenterText(R.string.question_community_my_question);
				}
			}
			else if(mReqType.equals("user_attention")){
				if(mUuid != null){
					mTopTitleView.setCenterText(R.string.question_community_other_attention);
				}
				else{
					mTopTitleView.setCenterText(R.string.question_community_my_attention);
				}
			}
			else if(mReqType.equals("user_answer")){
				if(mUuid != null){
					mTopTitleView.setCenterText(R.string.question_community_other_answer);
				}
				else{
					mTopTitleView.setCenterText(R.string.question_community_my_answer);
				}
			}
			else if(mReqType.equals("user_expert")){
				if(mUuid != null){
					mTopTitleView.setCenterText(R.string.question_community_question_ask_other);
				}
				else{
					mTopTitleView.setCenterText(R.string.question_community_question_ask_me);
				}
			}
		}
	}
			
	/* ============================================================================================
	 * request datas
	 * ==========================================================================================*/
	public void initData(){
		getListByPage();
	}
	
	/**
	 * A type that matches no branch sends no request, so the list never loads.
	 */
	public void getListByPage(){
		if(mReqType.equals("user_question")){
			doRequestUserQuestion();
		}
		else if(mReqType.equals("user_attention")){
			doRequestAttention();
		}
		else if(mReqType.equals("user_answer")){
			doRequestAnswer();
		}
		else if(mReqType.equals("user_expert")){
			doRequestExpert();
		}
	}
	/** 请求 我被邀请人回答的问题*/
	private void doRequestExpert() {
		// Each doRequest method builds a fresh engine on the shared mDataCollection; only the
		// request and response classes differ between them.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionMyRequestedRequest mQuestionRequest = new QuestionMyRequestedRequest(mDataCollection);
		mQuestionRequest.setmUrl("http://api.example/priveria_android/androidbible");
		mQuestionRequest.request = getQuestionRequest();
		mDataEngine.setmRequest(mQuestionRequest);
		QuestionMyRequestedResponse mQuestionResponse = new QuestionMyRequestedResponse(mDataCollection);
		mDataEngine.setmResponse(mQuestionResponse);
		try {
			// Any exception is printed and no message is posted, so the list stays as it was.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 请求 我回答的问题*/
	private void doRequestAnswer() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionMyAnswerRequest mQuestionRequest = new QuestionMyAnswerRequest(mDataCollection);
		mQuestionRequest.setmUrl("http://api.example/priveria_android/androidbible");
		mQuestionRequest.request = getQuestionRequest();
		mDataEngine.setmRequest(mQuestionRequest);
		QuestionMyAnswerResponse mQuestionResponse = new QuestionMyAnswerResponse(mDataCollection);
		mDataEngine.setmResponse(mQuestionResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 请求 我关注的问题*/
	private void doRequestAttention() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionMyAttentionRequest mQuestionRequest = new QuestionMyAttentionRequest(mDataCollection);
		mQuestionRequest.setmUrl("http://api.example/priveria_android/androidbible");
		mQuestionRequest.request = getQuestionRequest();
		mDataEngine.setmRequest(mQuestionRequest);
		QuestionMyAttentionResponse mQuestionResponse = new QuestionMyAttentionResponse(mDataCollection);
		mDataEngine.setmResponse(mQuestionResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 请求 我的问题*/	
	private void doRequestUserQuestion() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionMineRequest mQuestionRequest = new QuestionMineRequest(mDataCollection);
		mQuestionRequest.setmUrl("http://api.example/priveria_android/androidbible");
		mQuestionRequest.request = getQuestionRequest();
		mDataEngine.setmRequest(mQuestionRequest);
		QuestionMineResponse mQuestionResponse = new QuestionMineResponse(mDataCollection);
		mDataEngine.setmResponse(mQuestionResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: with mPage 2 and no uuid extra, this gives count "20", currentPage "2", the
	 * category type, and the uuid of App.mCurrentUserInfo, which must be populated by then.
	 */
	private QuestionRequest getQuestionRequest(){
		QuestionRequest aRequest = new QuestionRequest();
		aRequest.count = "20";
		aRequest.currentPage = String.valueOf(mPage);
		aRequest.type = mReqQestionType;
		if(mUuid != null){
			aRequest.uuid = mUuid;
		}
		else{
			aRequest.uuid = App.mCurrentUserInfo.mUserInfo.uuid;
		}
		return aRequest;
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Any other ResponseData leaves mCopyDatas unchanged but still posts message 1.
		if(aData instanceof QuestionMineResponse){
			mCopyDatas = ((QuestionMineResponse)aData).mQuestions;
		}
		else if(aData instanceof QuestionMyAttentionResponse){
			mCopyDatas = ((QuestionMyAttentionResponse)aData).mQuestions;
		}
		else if(aData instanceof QuestionMyAnswerResponse){
			mCopyDatas = ((QuestionMyAnswerResponse)aData).mQuestions;
		}
		else if(aData instanceof QuestionMyRequestedResponse){
			mCopyDatas = ((QuestionMyRequestedResponse)aData).mQuestions;
		}
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	protected void parserMessage(Message aMsg) {
		// Message 22 goes to noListItem, which does nothing; nothing in this class posts it.
		switch (aMsg.what) {
			case 1:
				setData2View();
				break;
			case 22:
				noListItem();
				break;
		}
	}
	
	private void noListItem() {
		
	}
	@Override
	public void onRightTitleClick(View v) {
		// This overwrites the mIntent field that onCreate read from; the extras were already
		// copied into fields, so they are unaffected.
		mIntent = new Intent(this,QuestionCommunityAskQsActivity.class);
		mIntent.putExtra("com.priveria.extra.question.type", mReqQestionType);
		// onActivityResult ignores this request code and refreshes on any RESULT_OK.
		mActivity.startActivityForResult(mIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == RESULT_OK){
			refresh();
		}
	}
}
