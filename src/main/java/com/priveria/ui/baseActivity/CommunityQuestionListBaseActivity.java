/*
 * Base activity for community question lists shown in a PullFooterListView with a title bar. It
 * handles both pull-to-refresh and footer load-more, but refresh() only raises isRefresh and
 * loadMoreData() is empty. Subclasses therefore fetch the data themselves and call
 * onRefreshComplete() when they are done. A tapped row opens the detail of the Question its
 * adapter returns.
 */
package com.priveria.ui.baseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.baseView.PullFooterListView;
import com.priveria.baseView.PullFooterListView.OnLoadMoreListener;
import com.priveria.baseView.PullFooterListView.OnRefreshListener;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Question;
import com.priveria.ui.community.QuestionHelper;

public class CommunityQuestionListBaseActivity  extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	protected TextView mListNoItem;
	protected boolean isRefresh = false;
	protected boolean mBusy = false;
	protected View mFooterView = null;
	protected PullFooterListView mPullListView = null;
	protected Boolean isNeedPullRefresh = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain priveria_top_title, or setUpTopView leaves the title
		// unwired.
		setContentView(R.layout.priveria_question_community_listview_with_title);
	}
	
	@Override
	protected void setUpView() {
		
	}
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		// Layouts without the title view simply get no title handling, rather than failing.
		if (mTopTitleView != null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}
	/**
	 * 刷新成功，将Refresh标志置位。
	 */
	protected void onRefreshComplete(){
		isRefresh = false;
		// mPullListView is not assigned here, so a subclass must set it before this is called.
		mPullListView.onRefreshComplete();
	}
	/**
	 * 由子类重写该功能，刷新出数据
	 */
	@Override
	public void onRefresh() {
		refresh();
	}
	
	protected void refresh(){
		// Only marks a refresh in progress; overriding subclasses do the actual loading.
		isRefresh = true;
	}
	@Override
	public void loadMoreData() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Unlike BaseListActivity, the position is passed straight to the adapter, and a null item
		// opens nothing.
		Question question = (Question)((Adapter)parent.getAdapter()).getItem(position);
		if (question != null) {
			QuestionHelper.forwardToDetail(this,question);
		}
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
