package com.priveria.ui.tools.sofetwaremanager.apply.adapter;

import android.view.View;

/**
 * Expandable list whose group header stays pinned at the top; its adapters say how the header
 * looks for the first visible row.
 */
public class PinnedExpandableListView {
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public interface PinnedExpandableListViewAdapter {
		/** PINNED_HEADER_GONE, _VISIBLE or _PUSHED_UP for the given row. */
		int getPinnedHeaderState(int groupPosition, int childPosition);

		void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);
	}
}
