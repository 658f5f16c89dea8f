/*
 * Loads pages of popular questions for one classification into the inherited list. It registers
 * itself under TAG_ID with the ViewCallBack singleton. requestData sends the hot-question request
 * only while isLoadData is true, and the first homeCallBack sets that flag and calls loadData.
 * onResult puts the response's questions into mCopyDatas and posts message 1, which parserMessage
 * turns into setData2View.
 */
package com.priveria.ui.community.questionList;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.rallara.super360.R;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_hot.QuestionHotRequest;
import com.renvatec.engine.protocol.questionprotocol.question_hot.QuestionHotResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.util.ViewCallBack;

public class CommunityHotestQuestionListActivity extends BaseListActivity
		implements ViewCallBack.HomeCallBack {

	/**
	 * Key under which this activity registers its home callbacks with ViewCallBack.
	 */
	public final static String TAG_ID = "priveria.sub.page.hotQuestion";

	private DataCollection mDataCollection;

	private String mReqClassifyType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.priveria_question_community_listview);
		
		mReqClassifyType = mIntent
				.getStringExtra("com.priveria.user.request.classify.type");
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		
		mDataCollection = new DataCollection(this);
		init();
	}

	@Override
	public void setUpView() {
		setListView();
	}

	@Override
	protected void requestData() {
		// While isLoadData is false, requestData sends nothing; homeCallBack is what first sets
		// the flag.
		if (isLoadData) {
			doRequestAction();
		}
	}

	private void doRequestAction() {
		// 热门问题
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionHotRequest request = new QuestionHotRequest(mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		// The page number is taken from mPage when the request is built, so each call asks for
		// whatever page the base list has reached.
		request.request = getQuestionRequest(mPage);
		mDataEngine.setmRequest(request);
		QuestionHotResponse response = new QuestionHotResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private QuestionRequest getQuestionRequest(int page) {
		QuestionRequest request = new QuestionRequest();
		request.count = "20";
		request.currentPage = String.valueOf(page);
		request.type = mReqClassifyType;
		// Sends resolved "-1" together with the type. The resolved-list subclass of the newest
		// screen sends "1" instead.
		request.resolved = "-1";
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		// The base onResult runs first. After that, only a QuestionHotResponse updates mCopyDatas;
		// other responses post nothing here.
		super.onResult(aData);
		if (aData instanceof QuestionHotResponse) {
			QuestionHotResponse aResponse = (QuestionHotResponse) aData;
			mCopyDatas = aResponse.mQuestions;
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
		// The guard makes only the first callback load data; later calls do nothing, and
		// homeRefreshData is the path for reloading.
		if (!isLoadData) {
			isLoadData = true;
			loadData();
		}
	}

	@Override
	public void homeRefreshData() {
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
		// When the host reports destruction, this stops the list through the inherited setStop.
		setStop();
	}

}
