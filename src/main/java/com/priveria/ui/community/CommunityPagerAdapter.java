/*
 * Pager adapter over a fixed list of ready-made views, where each page object is the view itself.
 * isViewFromObject therefore compares by identity. A page's view is added to the pager only when
 * it has no parent, and it is removed when destroyed. No state is saved or restored.
 */
package com.priveria.ui.community;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CommunityPagerAdapter extends PagerAdapter {
	public List<View> mListViews;
	public  int mAproPosition = 0;
	public CommunityPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// An IllegalArgumentException from removal is swallowed, so destroying a page never throws
		// it.
		try {
			((ViewPager) container).removeView(mListViews.get(position));
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	
	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 初始化position位置的界面
	 */

	@Override
	public Object instantiateItem(View container, int position) {
		View view = mListViews.get(position);
		// Android rejects adding a view that already has a parent, so a view that is still
		// attached is returned as it is.
		if (view.getParent() == null){
			((ViewPager) container).addView(view,0);
		}
		return view;
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}
}
