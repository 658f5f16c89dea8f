/*
 * Configures a two-page tab screen on BaseTabActivity by supplying the tab titles, the newest and
 * hottest question-list pages, their tags and the cursor image. Once created, it sends a home
 * callback under TAG_ID.
 */
package com.priveria.ui.community;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.questionList.CommunityHotestQuestionListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class QuestionTabActivity extends BaseTabActivity {
	
	public final static String TAG_ID = "com.priveria.ui.community";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		// Notifies whatever is registered under TAG_ID after the cursor image has been set.
		ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
	}
	
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
		
		setTopTitile(R.string.wjbd_title_question);
	}

	@Override
	protected String[] getTabTexts() {
		return getResources().getStringArray(R.array.community_question_tab_names);
	}

	@Override
	protected ArrayList<View> getPageView() {
		// Pages are appended in the same order as the tags in getPageViewTag, so index 0 is newest
		// and 1 is hottest in both lists. mRequestType is passed through to each embedded
		// activity.
		mListViews.add(activityToView(mRequestType, "0", "question_newest", CommunityNewestQuestionListActivity.class));
		mListViews.add(activityToView(mRequestType, "1", "question_hotest", CommunityHotestQuestionListActivity.class));
		return mListViews;
	}

	@Override
	protected ArrayList<String> getPageViewTag() {
		// The tag order must match the page order in getPageView, because the two lists are
		// indexed together.
		mContainListTags.add("priveria.sub.page.newQuestion");
		mContainListTags.add("priveria.sub.page.hotQuestion");
		return mContainListTags;
	}

	@Override
	protected int getCursorWidth() {
		// Decodes the whole drawable on each call to read its pixel width, so the cursor width
		// equals the slip-line image set in onCreate.
		return (BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long)).getWidth();
	}
}
