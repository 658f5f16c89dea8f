package com.priveria.baseView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows a "loading" footer (ListFooter) until its data has come and
 * removeFooterView() is called.
 */
public class PullFooterListView extends ListView {
	private ListFooter mFooter;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void loadMoreData();
	}

	public PullFooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity && !isInEditMode()) {
			mFooter = new ListFooter((Activity) context);
			addFooterView(mFooter.getVew(), null, false);
		}
	}

	public void removeFooterView() {
		if (mFooter != null) {
			removeFooterView(mFooter.getVew());
			mFooter = null;
		}
	}

	/** A refresh has ended: the list shows its first row again. */
	public void onRefreshComplete() {
		setSelection(0);
	}
}
