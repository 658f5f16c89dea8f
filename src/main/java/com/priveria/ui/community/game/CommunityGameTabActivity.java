/*
 * Builds a two-page tab screen whose pages are the newest and hottest community question lists,
 * each turned into a view by activityToView. Page views, page tags and tab names are appended or
 * returned in the same order, newest first and hottest second, so index 0 and 1 line up across
 * them. On create it sets the tab cursor image and registers TAG_ID with the ViewCallBack
 * singleton.
 */
package com.priveria.ui.community.game;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.questionList.CommunityHotestQuestionListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class CommunityGameTabActivity extends BaseTabActivity {

	/**
	 * Key passed to ViewCallBack.homeCallBack when the screen is created.
	 */
	public static final String TAG_ID = "com.priveria.ui.community";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getCursorWidth decodes this same drawable, so the cursor's image and its reported width
		// stay matched.
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);

		// homepage call back
		ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
	}

	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
		setTopTitile(R.string.wjbd_title_game);
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
	}

	@Override
	protected String[] getTabTexts() {
		return getResources().getStringArray(
				R.array.community_question_tab_names);
	}

	@Override
	protected ArrayList<View> getPageView() {

		// Appends to the shared mListViews field rather than a fresh list, so each further call
		// adds two more entries; the "0" and "1" arguments follow the tab order.
		mListViews
				.add(activityToView(mRequestType, "0", "question_newest",
						CommunityNewestQuestionListActivity.class));
		mListViews
				.add(activityToView(mRequestType, "1", "question_hotest",
						CommunityHotestQuestionListActivity.class));
		return mListViews;
	}

	@Override
	protected ArrayList<String> getPageViewTag() {

		// Tags are appended in the same order as the page views, newest then hot, so a tag and its
		// page share an index.
		mContainListTags.add("priveria.sub.page.newQuestion");
		mContainListTags.add("priveria.sub.page.hotQuestion");
		return mContainListTags;
	}

	@Override
	protected int getCursorWidth() {

		// Decodes the whole bitmap on each call just to read its width.
		return BitmapFactory.decodeResource(getResources(),
				R.drawable.wjbd_tab_slip_line_long).getWidth();
	}
}
