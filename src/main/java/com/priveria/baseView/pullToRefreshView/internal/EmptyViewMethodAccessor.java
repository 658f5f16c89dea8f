/*
 * Declares two methods that each take the view passed as emptyView; implementers supply the
 * behavior.
 */
package com.priveria.baseView.pullToRefreshView.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	void setEmptyView(View emptyView);
	
	void setEmptyViewInternal(View emptyView);
	
}
