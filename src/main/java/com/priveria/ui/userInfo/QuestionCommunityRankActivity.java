/*
 * Shows a paged ranking of users, 20 per page. getListByPage sends a MemberRankingRequest.
 * onResult appends the returned users to mDatas, clearing it first on a refresh, and posts 1 or -1
 * to handler. The handler clears mBusy, advances mCurrentPage on success and keeps or removes the
 * loading footer. Scrolling to the end fetches the next page unless a load is running, the last
 * page was short or the page cap is passed; tapping a row opens either the home screen or another
 * user's info page.
 */
package com.priveria.ui.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.memberRanking.MemberRankingRequest;
import com.renvatec.engine.protocol.memberRanking.MemberRankingResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.ListFooter;
import com.priveria.baseView.PullRefreshListView;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.info.UserInfo;
import com.priveria.ui.baseActivity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class QuestionCommunityRankActivity extends BaseActivity implements AbsListView.OnScrollListener, 
PullRefreshListView.OnRefreshListener{
	private ListView mRankListView ;
	/**
	 * True from each request until handler runs, so scroll events cannot start overlapping page
	 * loads.
	 */
	protected boolean mBusy = false;
	protected boolean isRefresh = false;
	/**
	 * Page cap: after page 20 loads mCurrentPage becomes 21, which is greater than 20, so at most
	 * 400 users are fetched.
	 */
	protected int mTotalPage = 20;
	/**
	 * Next page to request: 0 before the first load, set to 1 by setUpView, then raised by one
	 * after each successful page.
	 */
	protected int mCurrentPage = 0;
	/**
	 * Size of the last returned page; anything under 20 means no more pages.
	 */
	protected int mLastLoadedItems = 0;
	protected View mFooterView = null;
	protected ArrayList<UserInfo> mDatas = new ArrayList<UserInfo>();
	private QuestionCommunityRankAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_user_rank) ;
		mRankListView = (ListView)findViewById(R.id.user_rank_listview);
		mRankListView.setOnScrollListener(this);
		mRankListView.setOnItemClickListener(this);
		DataEngine.getInstance(this).saveUserAction(3008);
		setUpView();
	}
	
	@Override
	public void setUpView() {
		// The footer is added before the first request so it shows while page 1 loads.
		addListFooter() ;
		//设置头部
		setUpTopView() ;
		if (mCurrentPage == 0) {
			mCurrentPage ++ ;
			getListByPage(mCurrentPage) ;
		}
	}
	
	/**
	 * @Description：初始化头部控件
	 * @param  
	 * @return void
	 */
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.priveria_user_rank);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}

	public void getListByPage(int page) {
		mBusy = true;
		NetDataEngine  mDataEngine = new NetDataEngine(this,mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		MemberRankingRequest 	request = new MemberRankingRequest(mDataCollection);
		request.setmUrl("http://server.example/priveria_android/androidbible");
		// The page number goes as a string; count "20" matches the 20-item thresholds used in
		// handler and onScroll.
		request.currentPage = page + "";
		request.count = "20";
		mDataEngine.setmRequest(request);
		MemberRankingResponse response = new MemberRankingResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The blocking dialog shows only for the initial first page, not for pull-to-refresh.
		if(page==1 && !isRefresh){
			mDialog.show();
		}
	}

	public void refreshData() {
		isRefresh = true;
		mCurrentPage = 1;
		getListByPage(mCurrentPage);
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		
		if (mDatas == null) {
			mDatas = new ArrayList<UserInfo>();
		} else {
			// A refresh drops the old rows just before appending, so the list is replaced rather
			// than doubled.
			if (isRefresh) {
				mDatas.clear();
				isRefresh = false;
			}
		}
		
		ArrayList<UserInfo> _data = new ArrayList<UserInfo>();
		_data  = ((MemberRankingResponse) aData).mRankList;
		if (_data != null && _data.size() > 0) {
			// For example, 20 users keep the footer for another page, while 13 mark the end.
			mLastLoadedItems = _data.size();
			mDatas.addAll(_data);
			
			handler.sendEmptyMessage(1);
		
		} else {
			mLastLoadedItems = 0;
			handler.sendEmptyMessage(-1);
		}
	}

	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for success and failure alike, so the dialog is closed and mBusy released
			// either way.
			mDialog.dismiss() ;
			
			mBusy = false;
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(mTips);
				break;

			case 1:
				// The adapter is created once over mDatas; later pages are appended to the same
				// list and shown through notifyDataSetChanged.
				if (mAdapter == null) {
					mAdapter = new QuestionCommunityRankAdapter(
							mActivity, mDatas);
					mRankListView.setAdapter(mAdapter);
				}
				// Advanced only on success, so a page that came back empty is requested again on
				// the next scroll.
				mCurrentPage++;
				mAdapter.notifyDataSetChanged();

				// Example: after page 3 returns 20 users mCurrentPage is 4 and the footer stays;
				// if it returns 7 the footer is removed.
				if (mLastLoadedItems < 20 || mCurrentPage > mTotalPage) {
					removeListFooter();
				} else {
					addListFooter();
				}
				
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent intent;
		// Tapping the signed-in user's own entry opens HomeActivity on tab 3 instead of the user
		// info page.
		if(App.mCurrentUserInfo.mUserInfo.uuid.equals(mDatas.get(position).uuid)){
			intent = new Intent();
			intent.setClass(mActivity, HomeActivity.class);
			intent.putExtra("com.priveria.tab.default.page", 3);
		}else{
			intent = new Intent(mActivity, QuestionCommunityUserInfoActivity.class);
			intent.putExtra("com.priveria.extra.user.uuid", mDatas.get(position).uuid);
		}
		mActivity.startActivity(intent);
	}

	@Override
	public void onRightTitleClick(View v) {
		getListByPage(1) ;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is the last item; the footer counts toward
		// totalItemCount.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount)) {
			//加载更多数据
			if (mBusy) {
				return;
			}
			if (mLastLoadedItems < 20 || mCurrentPage > mTotalPage) {
				return;
			} else {
				getListByPage(mCurrentPage);
			}
		}
		return ;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onRefresh() {
		refresh() ;
	}

	public void refresh() {
		isRefresh = true;
		mCurrentPage = 1;
		getListByPage(mCurrentPage);
	}
	
	protected View getFooterView() {
		ListFooter aListFooter = new ListFooter(this);
		mFooterView = aListFooter.getVew();
		return mFooterView;
	}
	
	protected void addListFooter() {
		if (mFooterView == null) {
			ListFooter aListFooter = new ListFooter(this);
			mFooterView = aListFooter.getVew();
			mRankListView.addFooterView(mFooterView, null, false);
		}
	}

	protected void removeListFooter() {
		if (mFooterView != null) {
			try {
				mRankListView.removeFooterView(mFooterView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even if removal failed, so a later addListFooter builds and adds a fresh footer.
		mFooterView = null;
	}
	
	@Override
	public void destroyVm() {
		super.destroyVm();
	}
	
}
