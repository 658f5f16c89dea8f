/*
 * Builds a two-page tab screen for the community section. One page hosts the newest-question list
 * activity and the other hosts the course type list, each embedded as a view through
 * activityToView. The base class supplies the tab bar, title bar and page lists, and this class
 * fills them with tab labels from a string array and with one tag per page.
 */
package com.priveria.ui.community.prettify;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.course.CourseTypeListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class CommunityProffityTabActivity extends BaseTabActivity{

	
	public static final String TAG_ID = "com.priveria.ui.community";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setCusorImage(R.drawable.wjbd_tab_slip_line_long);
	    
	    // Passes TAG_ID to the shared callback singleton after the base class has finished
	    // onCreate.
	    ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
	    
    }
	
	/**
	 * 头部TOP 控件的设置
	 */
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		// Only the left back icon and the right ask icon stay visible; the other right slots and
		// the center image are hidden.
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
		setTopTitile(R.string.wjbd_title_proffity);
	}

	@Override
    protected String[] getTabTexts() {
	    return getResources().getStringArray(R.array.community_course_tab_names);
    }

	@Override
    protected ArrayList<View> getPageView() {
		
		// 最新问答
		mListViews.add(activityToView(mRequestType, "0",
		        "question_newest",
		        CommunityNewestQuestionListActivity.class));

		// 最热教程
		mListViews.add(activityToView("2", "1",
		        "question_hotest",
		        CourseTypeListActivity.class));

		// The order of these appends sets the page order, and the tags in getPageViewTag are added
		// in the same order.
		return mListViews;
	}

	@Override
	protected ArrayList<String> getPageViewTag() {
		mContainListTags.add("priveria.sub.page.newQuestion");
		mContainListTags
		        .add(" com.priveria.ui.community.course.CourseTypeListActivity");
		return mContainListTags;
	}

	/**
	 * 游标宽度取自长滑动条图片的宽度
	 */
	@Override
	protected int getCursorWidth() {
		// The drawable decoded here is the one set as the cursor image in onCreate, so the cursor
		// width matches that image.
		return BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long).getWidth();
	}
}
