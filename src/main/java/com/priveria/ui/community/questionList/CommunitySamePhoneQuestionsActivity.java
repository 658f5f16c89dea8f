/*
 * Lists same-phone questions page by page and opens a question's detail or the ask screen on
 * clicks. requestData sets isLoadData and calls getListByPage, which builds a same-phone request
 * with only page size and page number. onResult copies the questions into mCopyDatas and posts
 * message 1, which parserMessage maps to setData2View. The activity registers with ViewCallBack
 * under a class-name TAG_ID, and homeCallBack calls loadData only if isLoadData is still false.
 */
package com.priveria.ui.community.questionList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_same_phone.QuestionSamePhoneQequest;
import com.renvatec.engine.protocol.questionprotocol.question_same_phone.QuestionSamePhoneReponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.util.ViewCallBack;

/**
 * 同机型问答
 */
public class CommunitySamePhoneQuestionsActivity extends BaseListActivity
		implements ViewCallBack.HomeCallBack {

	public final static String TAG_ID = "com.priveria.ui.community.questionList.CommunitySamePhoneQuestionsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_listview);
		// Registered in onCreate, before init(), so the TAG_ID entry exists from creation on.
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		init();
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		setListView();
	}

	public void initData() {
		getListByPage();
	}

	@Override
	protected void requestData() {
		// Setting the flag here means a later homeCallBack will not start a second load.
		isLoadData = true;
		initData();
	}

	public void getListByPage() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		// A new DataCollection is made for each request, unlike the other list screens, which
		// create one per activity.
		DataCollection mDataCollection = new DataCollection(this);
		QuestionSamePhoneQequest request = new QuestionSamePhoneQequest(
				mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		request.request = getQuestionRequest();
		mDataEngine.setmRequest(request);
		QuestionSamePhoneReponse response = new QuestionSamePhoneReponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private QuestionRequest getQuestionRequest() {
		QuestionRequest request = new QuestionRequest();
		request.count = "20";
		// No type, tag or resolved filter is set; only paging is sent.
		request.currentPage = String.valueOf(mPage);
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof QuestionSamePhoneReponse) {
			QuestionSamePhoneReponse aResponse = (QuestionSamePhoneReponse) aData;
			mCopyDatas = aResponse.mQuestions;
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		// Message 1 comes from onResult and fills the list; 22 is routed to doRefreshData2View,
		// and any other code is ignored.
		case 22:
			doRefreshData2View();
			break;
		case 1:
			setData2View();
			break;
		default:
			break;
		}
	}

	private void doRefreshData2View() {
	}

	@Override
	public void onRightTitleClick(View v) {
		// Opened through mActivity with no extras, unlike the classify screen, which passes its
		// question type.
		mIntent = new Intent(mActivity,
				QuestionCommunityAskQsActivity.class);
		mActivity.startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing mDatas; for example, position
		// 3 opens mDatas.get(2).
		QuestionHelper.forwardToDetail(this, this.mDatas.get(position - 1));
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeCallBack() {
		// Same one-time guard as requestData: only the first callback before any load calls
		// loadData.
		if (!isLoadData) {
			isLoadData = true;
			loadData();
		}
	}

	@Override
	public void homeRefreshData() {

	}

	@Override
	public void homeDestory() {
		// When the host reports destruction, this stops the list through the inherited setStop.
		setStop();
	}

}
