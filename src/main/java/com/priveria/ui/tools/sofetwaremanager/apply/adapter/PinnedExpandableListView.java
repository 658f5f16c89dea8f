package com.priveria.ui.tools.sofetwaremanager.apply.adapter;

import android.view.View;

/**
 * Expandable list whose group header stays pinned at the top; its adapters say how the header
 * looks for the first visible row.
 */
public class PinnedExpandableListView {
	public interface PinnedExpandableListViewAdapter {
		/** How the header looks for the given row: 0 gone, 1 visible, 2 pushed up. */
		int getPinnedHeaderState(int groupPosition, int childPosition);

		/**
		 * Binds the one shared header view to the given row's group; applying alpha is left to the
		 * adapter.
		 */
		void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);
	}
}
