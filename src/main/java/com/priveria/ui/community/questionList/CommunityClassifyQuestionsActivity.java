/*
 * Shows a paged list of community questions filtered either by a tag or by a classification,
 * chosen by a boolean Intent extra that onCreate reads before calling init(). requestData goes
 * through initData to getListByPage, which builds a tag or newest-question request and the
 * matching response on a new NetDataEngine. getQuestionRequest fills in page size, page number and
 * one filter from the same classify value. onResult copies the returned questions into mCopyDatas
 * and posts to mHandler, and parserMessage then calls setData2View.
 */
package com.priveria.ui.community.questionList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallara.super360.R;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestRequest;
import com.renvatec.engine.protocol.questionprotocol.question_newest.QuestionNewestResponse;
import com.renvatec.engine.protocol.questionprotocol.question_tag.QuestionTagRequest;
import com.renvatec.engine.protocol.questionprotocol.question_tag.QuestionTagResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppUtil;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;

/**
 * 问答分类的列表
 * 可接受tag和 分类
 */
public class CommunityClassifyQuestionsActivity extends BaseListActivity {

	/**
	 * When true, the list is loaded as a tag query and mClassifyType is sent as tagId; when false,
	 * it is sent as type. Defaults to false if the extra is absent.
	 */
	private boolean mIsTag = false;

	/**
	 * Only passed on to the ask-question screen from the right title click; the list request does
	 * not read it.
	 */
	private String mQuestionType = "";

	/**
	 * Holds either a tag id or a category type, depending on mIsTag. AppUtil.getQuestionType also
	 * uses it for the title when no title extra is given.
	 */
	private String mClassifyType = "";

	/**
	 * Null when the Intent has no title extra, which makes setUpTopView fall back to the name
	 * derived from mClassifyType.
	 */
	private String mTitleStr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_listview_with_title);
		
		mIsTag = mIntent.getBooleanExtra(
				"com.priveria.user.request.is.tag", false);
		mQuestionType = mIntent
				.getStringExtra("com.priveria.user.request.question.type");
		mClassifyType = mIntent.getStringExtra("com.priveria.user.request.classify.type");
		mTitleStr = mIntent.getStringExtra("com.wjbd.question.list.type_name");
		
	    // Created before init(); getListByPage hands this same instance to every request and
	    // response it builds.
	    mDataCollection = new DataCollection(this);
		init();
	}
	
	@Override
	protected void setUpView() {
		setListView();
		setUpTopView();
	}
	
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		// An explicit title wins. Only a null one falls back to the type name; an empty string
		// would be shown as is.
		if (mTitleStr == null) {
			mTopTitleView.setCenterText(AppUtil.getQuestionType(mClassifyType));
		} else {
			mTopTitleView.setCenterText(mTitleStr);
		}
	}

	@Override
	protected void requestData() {
		initData();
	}

	public void initData() {
		getListByPage();
	}

	public void getListByPage() {
		// The two branches differ only in their request and response classes; the URL, page query
		// and engine wiring are the same.
		if (mIsTag) {
			NetDataEngine mDataEngine = new NetDataEngine(this, this);
			QuestionTagRequest request = new QuestionTagRequest(mDataCollection);
			request.setmUrl("http://app.community.example/priveria_android/androidbible");
			request.request = getQuestionRequest();
			mDataEngine.setmRequest(request);

			QuestionTagResponse response = new QuestionTagResponse(
					mDataCollection);
			mDataEngine.setmResponse(response);
			// An exception from connection() is only printed, so mCopyDatas and the list stay as
			// they were.
			try {
				mDataEngine.connection();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			NetDataEngine mDataEngine = new NetDataEngine(this, this);
			QuestionNewestRequest request = new QuestionNewestRequest(mDataCollection);
			request.setmUrl("http://app.community.example/priveria_android/androidbible");
			request.request = getQuestionRequest();
			mDataEngine.setmRequest(request);

			QuestionNewestResponse response = new QuestionNewestResponse(
					mDataCollection);
			mDataEngine.setmResponse(response);
			try {
				mDataEngine.connection();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private QuestionRequest getQuestionRequest() {
		QuestionRequest request = new QuestionRequest();
		// Page size is fixed at 20 and sent as a string, like the page number; for example, mPage
		// 3 gives currentPage "3".
		request.count = "20";
		request.currentPage = String.valueOf(mPage);
		// The same mClassifyType value goes into tagId or into type, never both, so each request
		// carries exactly one filter.
		if (mIsTag) {
			request.tagId = mClassifyType;
		} else {
			request.type = mClassifyType;
		}
		return request;
	}

	@Override
	public void onResult(ResponseData aData) {
		// Either known response puts its mQuestions into mCopyDatas and posts message 1. Any other
		// response posts -1 and returns before System.gc().
		if (aData instanceof QuestionTagResponse) {
			QuestionTagResponse aTagResponse = (QuestionTagResponse) aData;
			mCopyDatas = aTagResponse.mQuestions;
			mHandler.sendEmptyMessage(1);
		} else if (aData instanceof QuestionNewestResponse) {
			QuestionNewestResponse aNewResponse = (QuestionNewestResponse) aData;
			mCopyDatas = aNewResponse.mQuestions;
			mHandler.sendEmptyMessage(1);
		} else {
			mHandler.sendEmptyMessage(-1);
			return;
		}
		System.gc();
	}

	@Override
	protected void parserMessage(Message msg) {
		setData2View();
	}
	
	@Override
	public void onRightTitleClick(View v) {
		// This replaces the mIntent that held the launch extras. They were already copied into
		// fields in onCreate, so later code reads the fields.
		mIntent = new Intent(this, QuestionCommunityAskQsActivity.class);
		mIntent.putExtra("com.priveria.extra.question.type", mQuestionType);
		startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

}
