/*
 * Hosts the main question community screen as two tab pages, the newest-question list and
 * CommunityMainActivity, with the title bar hidden and the back key left unhandled here.
 */
package com.priveria.ui.community.communityMain;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.CommunityMainActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

/**
 * 问答社区主界面
 */
public class CommunityMainTabActivity extends BaseTabActivity {
    /**
     * activity id
     */
    public static final String TAG_ID = "com.priveria.ui.CommunityMainTabActivity";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCusorImage(R.drawable.wjbd_tab_slip_line_long);
        ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
    }

	@Override
	protected void setUpTopView() {
		super.setUpTopView(); 
		// The base class sets up the title view first and it is hidden afterwards, so
		// mTopTitleView must already be non-null here.
		mTopTitleView.setVisibility(View.GONE);
	}
	@Override
    protected String[] getTabTexts() {
	    return getResources().getStringArray(R.array.community_main_tab);
    }

	@Override
    protected ArrayList<View> getPageView() {
        // Page order here fixes the tab order; the tags in getPageViewTag follow the same order,
        // with the newest list first.
        mListViews.add(activityToView("0",
                "0", "question_newest", CommunityNewestQuestionListActivity.class));
        mListViews.add(activityToView("1", 
                "1","question_hotest",CommunityMainActivity.class));
        return mListViews;
    }

	@Override
    protected ArrayList<String> getPageViewTag() {
	    mContainListTags.add("priveria.sub.page.newQuestion");
	    mContainListTags.add("com.priveria.ui.community.CommunityMainActivity");
        return mContainListTags;
    }

	@Override
    protected int getCursorWidth() {
        // Cursor width equals the width of the slip-line drawable that onCreate sets as the cursor
        // image.
        return BitmapFactory.decodeResource(getResources(),R.drawable.wjbd_tab_slip_line_long).getWidth();
    }
	/**
     * 返回键在此不处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning false marks back as unhandled and skips the superclass handling, which for an
    	// activity would finish it.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return false;
    	}
        return super.onKeyDown(keyCode, event);
    }
}
