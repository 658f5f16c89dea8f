/*
 * Screen for asking a question. It reads the question type and an optional target expert's uuid
 * and nickname from the intent and sets up a PostInputView as post type 2001. The right title
 * button sends the question either to that expert or to the one chosen in the RecommandAskUser
 * list. User actions are logged when the screen opens and when the question is committed.
 */
package com.priveria.ui.community.askAndReplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.app.App;
import com.priveria.baseView.ImageInsertView;
import com.priveria.baseView.PostInputView;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

public class QuestionCommunityAskQsActivity extends BaseActivity {

	protected PostInputView mPostInput;
	protected ImageInsertView mInsertImgTool;
	private RecommandAskUser mRecommandAskUser;
	/**
	 * Null when the intent names no expert or names the current user; the commit target depends on
	 * it.
	 */
	protected String mUuid = null;
	protected String mExpertName = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_ask_qs);

		mPostInput = (PostInputView) findViewById(R.id.post_input);

		// Must be set before init(), because initView reads the intent extras.
		mIntent = getIntent();

		init();// 初始化顶层视图和主要视图
		DataEngine.getInstance(this).saveUserAction(3000);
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
			mTopTitleView.setCenterText(R.string.question_community_ask_title);
			mTopTitleView.setRightImageRes(R.drawable.priveria_commit_btn);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}

	public void initView() {
		
		mPostInput.setPostType(2001);
		mPostInput.setActivity(this);
		mPostInput.setQuestionType(mIntent.getStringExtra("com.priveria.extra.question.type"));
		mUuid =  mIntent.getStringExtra("com.priveria.extra.user.uuid");
		mExpertName = mIntent.getStringExtra("com.priveria.extra.user.nickname");
		// A null mUuid makes equals return false, so a missing extra stays null. Clearing both
		// fields also keeps the recommendation list visible.
		if (App.mCurrentUserInfo.mUserInfo.uuid.equals(mUuid)) {// 去掉自己
			mUuid = null;
			mExpertName = null;
		}
		mPostInput.setExpertName(mExpertName);
		mPostInput.setExpertUuid(mUuid);
		/************start:获取圣经推荐专栏*************************/
		mRecommandAskUser = new RecommandAskUser(this);
		// With an explicit expert the recommendation list is dismissed; otherwise the user picks
		// an expert from it.
		if (mUuid != null && !mUuid.trim().equals("")) {
			mRecommandAskUser .dismiss();
		}
		/************end:获取圣经推荐专栏*************************/

	}

	@Override
	public void onRightTitleClick(View v) {
		// Either the expert from the intent or the uuid currently picked in the recommendation
		// list.
		if (mUuid != null && ! mUuid.trim().equals("")) {//默认提问
			mPostInput.commit(mUuid);
		}else {// 从推荐专家列表中选择的
			mPostInput.commit(mRecommandAskUser.getUUid());
		}
		DataEngine.getInstance(this).saveUserAction(3007);
	}

	/**
	 * Forwards every result to the input view without calling super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (mPostInput != null) {
			mPostInput.onActivityResult(requestCode, resultCode, intent);
		}
	}
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Runs after super.onDestroy(), so the input view is finished last.
		 mPostInput.finish();
	}

}
