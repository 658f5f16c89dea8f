/*
 * Base activity for pull-to-refresh question lists that page through server results. refresh()
 * restarts at page 1 with isRefresh set, and a pull-up gesture calls loadMore(); both end in the
 * inherited loadData(). A subclass puts each fetched batch into mCopyDatas and calls
 * setData2View(). That method merges the batch into mDatas (replacing it on refresh, appending
 * otherwise), binds or notifies the adapter, advances mPage and clears both flags. After
 * setStop(), the next time scrolling comes to rest destroyVm() releases the lists and adapter, and
 * later batches are then ignored.
 */
package com.priveria.ui.baseActivity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.TaskInfo;
import com.priveria.baseView.BaseListInterface;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase.Mode;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase.OnRefreshListener2;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.entity.Question;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.community.questionList.CommunityQuestionListAdapter;

import java.util.ArrayList;

public abstract class BaseListActivity extends BaseActivity implements OnRefreshListener2,BaseListInterface,OnScrollListener{
	public static final int LIST_MAST_SIZE  = 60;
	protected boolean isLoadData = false;	
	protected String mType = "";
	protected DataCollection mDataCollection;
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page to request next: reset to 1 by refresh() and incremented after each merged batch.
	 */
	protected int mPage = 1;
	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;
	/**
	 * Rows the adapter shows; the adapter is built on this same list, so changes to it appear
	 * after notifyDataSetChanged.
	 */
	protected ArrayList<Question> mDatas = new ArrayList<Question>();
	/**
	 * Staging list for one incoming batch; it is emptied after every merge so a batch is never
	 * added twice.
	 */
	protected ArrayList<Question> mCopyDatas = new ArrayList<Question>();
	protected ArrayList<Question> mTotalDatas = new ArrayList<Question>();
	protected CommunityQuestionListAdapter mAdapter = null;
	protected ListView mListView;
	/**
	 * Once set by setStop(), the next idle scroll state tears the data down through destroyVm().
	 */
	public boolean isStop = false;
	protected void setListView(){
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.priveria_community_listview);
		mPullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables both gestures: pulling down reaches onPullDownToRefresh and pulling up
		// reaches onPullUpToRefresh.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		
		mListView.setFastScrollEnabled(true);
		mListView.setSmoothScrollbarEnabled(false);
		
		mPullToRefreshListView.setOnScrollListener(this);
		// It becomes visible again only in setData2View, once a batch has arrived.
		mPullToRefreshListView.setVisibility(View.GONE);//解决该listview list 先显示 的问题
	}
	
	@Override
	public void callback(int index) {
	    //不是回调函数
	}
	
	/**
	 * The source argument is ignored, so this behaves exactly like a pull-down.
	 */
	public void onRefresh(int source) {
		refresh();
	}

	public void onDownProcess(TaskInfo curTaskInfo) {
		//不是回调函数
		
	}
	
	public void showEmpty(int curResult, int curSouce) {
		//不是回调函数
	}
	
	@Override
	public void onPullDownToRefresh() {//refresh
		refresh();
	}
	/**
	 * 设置isRefresh 并将page 置为1 然后加载数据
	 */
	public void refresh() {
		// isRefresh makes the next merge in baspatchData replace the shown rows instead of
		// appending to them.
		isRefresh = true ;
		mPage = 1;
		loadData();
	}
	@Override
	public void onPullUpToRefresh() {//loadmore
		// isLoadMore stays true until onRefreshComplete, so repeated pull-ups while a page is
		// pending start no duplicate request.
		if (!isLoadMore){
			isLoadMore = true;
			loadMore();
		}
	}
	/**
	 * 具体需要loadMore操作的子类 复写该方法
	 */
	public void loadMore() {//loadmore
		// Refresh and load-more share loadData; only mPage and the flags tell them apart.
		loadData();
	}
	/**
	 * 刷新成功，将Refresh标志置位。
	 */
	protected void onRefreshComplete(){
		// Clearing isLoadMore here reopens the pull-up guard in onPullUpToRefresh.
		isLoadMore = false;
		isRefresh = false;
		mPullToRefreshListView.onRefreshComplete();
	}
	/**
	 * copyData 与adapter 绑定
	 */
	protected void setData2View(){
		// After destroyVm both lists are null, so a late batch skips the whole update.
		if (mDatas != null && mCopyDatas != null){
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			baspatchData();
			setAdapter();
			// For example, the first load asks for page 1 and leaves mPage at 2, so the next
			// load-more asks for page 2; a refresh sets it back to 1 and it becomes 2 again.
			mPage++;
			mListView.requestFocusFromTouch();
			// This must run after baspatchData, because the merge still needs isRefresh to be
			// true.
			onRefreshComplete();
			mCopyDatas.clear();
		}
	}
	
	private void baspatchData(){
		// With 20 rows shown and 20 staged, a refresh leaves 20 rows and a load-more leaves 40.
		if (isRefresh){
			mDatas.clear();
			if (mAdapter != null){
				mAdapter.clean();
			}
		}
		mDatas.addAll(mCopyDatas);
	}
	
	private void setAdapter(){
		if (mAdapter == null){
			// The first batch creates the adapter over mDatas; later batches only notify it.
			mAdapter = new CommunityQuestionListAdapter(mActivity, 0, mDatas);
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The list position is reduced by one before indexing mDatas, so position 1 opens the
		// first question.
		QuestionHelper.forwardToDetail(this, mDatas.get(position-1));
	}
	
	@Override
	public  void destroyVm() {
		if (mDatas != null){
			mDatas.clear();
		}
		if (mCopyDatas != null){
			mCopyDatas.clear();
		}
		// The nulled lists are what make setData2View ignore any batch that arrives later.
		mDatas = null;
		mCopyDatas = null;
		if (mAdapter != null){
			mAdapter.destroyVm();
		}
		mAdapter = null;
		System.gc();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state does anything, so teardown waits until scrolling has fully stopped.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			stop();
			break;
		// 正在滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		// 开始滚动
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
	
	public void setStop(){
		this.isStop = true;
	}
	
	private void stop(){
		if (isStop){
			destroyVm();
		}
	}
}
