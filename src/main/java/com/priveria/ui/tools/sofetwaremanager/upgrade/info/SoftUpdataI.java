package com.priveria.ui.tools.sofetwaremanager.upgrade.info;

import android.widget.Adapter;

/**
 * One titled section of the upgrade list and the adapter of its rows.
 */
public class SoftUpdataI {
	private String mTitle;
	private Adapter mAdapter;

	/**
	 * Both are kept as given, with no null check.
	 */
	public SoftUpdataI(String title, Adapter adapter) {
		mTitle = title;
		mAdapter = adapter;
	}

	public String getTitle() {
		return mTitle;
	}

	public Adapter getAdapter() {
		return mAdapter;
	}
}
