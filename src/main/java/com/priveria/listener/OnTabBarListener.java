package com.priveria.listener;

import android.view.View;

/**
 * Callbacks for tab selection; indices are tab positions.
 */
public interface OnTabBarListener {
	public void onTabChanged(int aFromIndex, int aToIndex);
	/**
	 * @param aIndex TAB下标
	 * @param aFromIndex 之前的TAB下标
	 */
	public void onTabClick(View aView, int aIndex, int aFromIndex);
	/**
	 * 调用此函数一般都是在动画完成之后
	 */
	public void onTabChangeFinished();
}
