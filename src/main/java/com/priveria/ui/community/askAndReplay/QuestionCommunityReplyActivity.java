/*
 * Screen for replying to a question. It reads the question id and, when replying to an answer,
 * that answer's id and author nickname from the intent. It then sets up a PostInputView as post
 * type 2002 and commits it when the right title button is pressed.
 */
package com.priveria.ui.community.askAndReplay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;
import com.priveria.baseView.ImageInsertView;
import com.priveria.baseView.PostInputView;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

public class QuestionCommunityReplyActivity extends BaseActivity {

	protected PostInputView mPostInput;
	protected ImageInsertView mInsertImgTool;
	protected Bitmap originalBitmap1;
	/**
	 * Always passed to the input view; the two quote fields are optional.
	 */
	protected String mQuestionID = null;
	protected String mQuoteID = null;
	protected String mQuoteName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_my_reply);
		// mIntent is not assigned in this class, so it must already hold the launch intent here.
		mQuestionID = mIntent.getStringExtra("com.priveria.extra.question.id");
		mQuoteID = mIntent.getStringExtra("com.priveria.extra.answer.id");
		mQuoteName = mIntent.getStringExtra("com.priveria.extra.user.nickname");
		mPostInput = (PostInputView) findViewById(R.id.post_input);
		init();// 初始化顶层视图和主要视图
		
	}

	@Override
	public void init() {
		setUpTopView();
		initView();
	}

	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.question_community_replay_title);
			mTopTitleView.setRightImageRes(R.drawable.priveria_commit_btn);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}

	public void initView() {
		mPostInput.setPostType(2002);
		mPostInput.setActivity(this);
		mPostInput.setQuestionID(mQuestionID);
		// The quote is set only for a non-blank answer id; the nickname itself is passed without a
		// check.
		if (AppUtil.isNotBlank(mQuoteID)) {// 回复的回复时
			mPostInput.setQuoteId(mQuoteID);
			mPostInput.setQuoteName(mQuoteName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Dismisses the inherited mDialog for every result, whatever the request code, and before
		// forwarding it.
		mDialog.dismiss();
		if (mPostInput != null) {
			mPostInput.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onRightTitleClick(View v) {
		// Takes no uuid, unlike the ask screen; the target comes from the question id set in
		// initView.
		mPostInput.commit();
	}
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Runs after super.onDestroy(), so the input view is finished last.
		 mPostInput.finish();
	}
}
