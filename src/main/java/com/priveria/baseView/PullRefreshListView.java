package com.priveria.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose pages implement OnRefreshListener to reload their list.
 */
public class PullRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullRefreshListView(Context context) {
		super(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
