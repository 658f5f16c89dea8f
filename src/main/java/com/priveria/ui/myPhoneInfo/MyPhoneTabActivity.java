/*
 * Two-tab screen about the user's phone. Tab 0 hosts CommunitySamePhoneQuestionsActivity and tab 1
 * hosts PhoneInfoActivity. getPageView and getPageViewTag add pages and tags in the same order, so
 * index i of each list refers to the same tab. The cursor width is read from the same long
 * slip-line drawable that onCreate sets as the cursor image.
 */
package com.priveria.ui.myPhoneInfo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.questionList.CommunitySamePhoneQuestionsActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class MyPhoneTabActivity extends BaseTabActivity{
	/**
	 * This tag is passed to ViewCallBack.homeCallBack on every onCreate.
	 */
	public static String TAG_ID="com.priveria.ui.baseActivity.BaseTabActivity.MyPhoneTabActivity";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		ViewCallBack.getInstatnce().homeCallBack(TAG_ID);	
	}
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		// Both extra right-hand buttons are hidden, leaving only the ask icon on the right.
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
		return getResources().getStringArray(R.array.toos_phone_des);
	}
	
	@Override
	protected ArrayList<View> getPageView() {
		// Each call adds to the shared mListViews and returns it, so the tab order here must match
		// the tag order in getPageViewTag.
		mListViews.add(activityToView(mRequestType, "0", 
				"question_newest",CommunitySamePhoneQuestionsActivity.class));
		mListViews.add(activityToView(mRequestType, "1", 
				"question_hotest",PhoneInfoActivity.class));
		return mListViews;
	}
	@Override
	protected ArrayList<String> getPageViewTag() {
		// The strings are the fully qualified class names of the two hosted activities, in tab
		// order.
		mContainListTags.add("com.priveria.ui.community.questionList.CommunitySamePhoneQuestionsActivity");
		mContainListTags.add("com.priveria.ui.myPhoneInfo.PhoneInfoActivity");
		return mContainListTags;
	}
	@Override
	protected int getCursorWidth(){
		// This decodes the whole bitmap only to read its pixel width, which must match the image
		// set by setCusorImage in onCreate.
		return BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long).getWidth();
	}
}
