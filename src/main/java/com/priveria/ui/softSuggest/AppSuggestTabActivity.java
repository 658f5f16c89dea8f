/*
 * Hosts two tabbed pages, one for soft suggestions and one for game suggestions, under a top bar
 * showing a back icon and a centered title. getPageView builds each page from an activity class
 * and passes the resource type "soft" or "game" under the key that BaseSuggestActivity.init reads.
 * getPageViewTag returns tags in the same order as the pages. On creation it signals ViewCallBack
 * with "soft" and records a user action.
 */
package com.priveria.ui.softSuggest;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class AppSuggestTabActivity extends BaseTabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		
	    setTopTitile(R.string.wjbd_title_soft_game);
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		// Passes the "soft" key to ViewCallBack, the same kind of key GameSuggestActivity
		// registers itself with as "game".
		ViewCallBack.getInstatnce().homeCallBack("soft");
		DataEngine.getInstance(this).saveUserAction(3036);
	}
	
	@Override
	protected int getCursorWidth() {
		// The tab cursor is as wide as the decoded slip-line drawable, the same image set as the
		// cursor in onCreate.
		int _width = BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long).getWidth();
		return _width;
	}
	/**
	 *设置上次标题控件页面信息
	 */
	@Override
	protected void setUpTopView() {
	    super.setUpTopView();
	    mTopTitleView.setVisibility(View.VISIBLE);
	    // Of the top bar's widgets, only the left back icon and the center text stay visible.
	    mTopTitleView.setThirdRightVisibility(false);
	    mTopTitleView.setSedRightVisibility(false);
	    mTopTitleView.setRightVisibility(false);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
	}
	

	@Override
	protected String[] getTabTexts() {		
		return getResources().getStringArray(R.array.app_suggest_tab_names);
	}	
	
	
	
	@Override
	protected ArrayList<View> getPageView() {
		ArrayList<String> tabKey = new ArrayList<String>();
		ArrayList<String> tabValue = new ArrayList<String>();	
		tabKey.add("com.priveria.ad.resource.type");
		tabValue.add("soft");
		// Page "0" is SoftSuggestActivity with type "soft". The next lines reuse the lists, so the
		// value becomes "game" for page "1".
		mListViews.add(activityToView("0", tabKey, tabValue, SoftSuggestActivity.class));
		tabValue.clear();
		tabValue.add("game");
		mListViews.add(activityToView("1", tabKey, tabValue, GameSuggestActivity.class));
		
		return mListViews;
	}
	@Override
	protected ArrayList<String> getPageViewTag() {
		// Tags are added in page order, soft then game, to match getPageView.
		mContainListTags.add("soft");
		mContainListTags.add("game");
		return mContainListTags;
	}
}
