package com.priveria.baseView;

/**
 * Holds the listener that pages implement to reload their list.
 */
public class PullRefreshListView {

	public interface OnRefreshListener {
		void onRefresh();
	}
}
