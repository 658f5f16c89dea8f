/*
 * A tab screen with two pages built from embedded activities: cache cleaning (ApplicationManager)
 * and deep cleaning (DeepCleanListActivity). getPageView and getPageViewTag each append to
 * inherited lists in the same order, so index 0 is cache clean and index 1 is deep clean in both.
 * The top bar shows only the back icon and the clean title.
 */
package com.priveria.ui.tools.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.ApplicationManager;
import com.priveria.ui.tools.phoneAccelerate.deepClean.DeepCleanListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class CleanToolsTabActivity extends BaseTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		// Passes the same tag string as the first page's tag in getPageViewTag.
		ViewCallBack.getInstatnce().homeCallBack(
				"com.priveria.ui.tools.phoneAccelerate.cacheClean");
	}

	@Override
	protected int getCursorWidth() {
		// The cursor width comes from decoding the same drawable that onCreate sets as the cursor
		// image, so the two stay in step.
		Bitmap bmpTabCursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.wjbd_tab_slip_line_long);
		return bmpTabCursor.getWidth();
	}

	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setRightVisibility(false);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.wjbd_title_clean);
		mTopTitleView.setCenterImageViewVisibility(false);
	}

	@Override
	protected String[] getTabTexts() {
		return getResources().getStringArray(R.array.clean_tools_tab_names);
	}

	@Override
	protected ArrayList<View> getPageView() {
		this.mListViews.add(activityToView("0", "0", "",
				ApplicationManager.class));
		this.mListViews.add(activityToView("0", "1", "",
				DeepCleanListActivity.class));
		return this.mListViews;
	}

	@Override
	protected ArrayList<String> getPageViewTag() {
		// Appends to the inherited list instead of replacing it, so each call adds two more tags.
		this.mContainListTags
				.add("com.priveria.ui.tools.phoneAccelerate.cacheClean");
		this.mContainListTags
				.add("com.priveria.ui.tools.phoneAccelerate.deepClean");

		return this.mContainListTags;
	}
}
