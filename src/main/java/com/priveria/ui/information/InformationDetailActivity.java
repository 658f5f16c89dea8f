/*
 * Shows one article with its comments and lets the user post a comment. The article id comes from
 * an Info extra or a push id, and requestData fetches the article. onResult stores each reply in a
 * field and sends mHandler a message number, and parserMessage runs the matching UI step: 1 fills
 * the header and starts the first comment page, 2 merges a comment page, and 3 reports a posted
 * comment. Comment-list and commit requests run on the ThreadPoolUtil pool, and mPage with
 * isAutoRefresh decides whether a page appends to the list or replaces it.
 */
package com.priveria.ui.information;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.NewsGurideCommandList.NewsCommand;
import com.renvatec.engine.protocol.NewsGurideCommandList.NewsGurideCommandListRequest;
import com.renvatec.engine.protocol.NewsGurideCommandList.NewsGurideCommandListResponse;
import com.renvatec.engine.protocol.message.Info;
import com.renvatec.engine.protocol.message.MessageNewsRequest;
import com.renvatec.engine.protocol.message.MessageNewsResponse;
import com.renvatec.engine.protocol.message.NewAnswer.NewsAnswerRequest;
import com.renvatec.engine.protocol.message.NewAnswer.NewsAnswerResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

public class InformationDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	public InforDetailHeader mHeaderView;
	public PullToRefreshListView mPullListView; 
	public ListView mListView;
	public InforCommandListAdapter mAdapter;
	public DataCollection mDataCollection;
	/**
	 * Null when the screen was opened from a push id, until the article response supplies it.
	 */
	private Info mInfo;
	private NewsAnswerResponse mNewsAnswerResponse;
	public EditText mCommandInput;
	public Button mCommitBtn;
	public RelativeLayout mBottomMenuLayout;
	public String mHtmlContent = "",mInforId = "";
	public int mPage = 1;
	/**
	 * True only while a reload after posting is in flight; it makes setCommandList clear the list
	 * first and makes setListAdapter select position 2.
	 */
	public boolean isAutoRefresh = false;
	
	public ArrayList<NewsCommand> mCommandList = new ArrayList<NewsCommand>();
	/**
	 * Holds the last received page until setCommandList merges it; each result replaces this field
	 * with the response's own list.
	 */
	public ArrayList<NewsCommand> mCopyCommandList = new ArrayList<NewsCommand>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_information_detail_layout);
		getIntentData();
		mDataCollection = new DataCollection(this);
		init();
	}
	
	/**
	 * Prefers the Info extra and uses its detail field as the id; otherwise it uses the push
	 * extra, so mInforId is null if neither is present.
	 */
	protected void getIntentData() {
		mInfo = (Info)getIntent().getSerializableExtra("info");
		if(mInfo != null)
			mInforId = mInfo.detail;
		else 
			mInforId = (String) getIntent().getSerializableExtra("com.priveria.extra.PUSH.id");
	}
	
	@Override
	protected void setUpView() {
		setUpTopView();
		mHeaderView = new InforDetailHeader(this);
		mCommandInput = (EditText) findViewById(R.id.input);
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
		mCommitBtn.setOnClickListener(this);
		mBottomMenuLayout = (RelativeLayout) findViewById(R.id.bottom_menu);
		mPullListView = (PullToRefreshListView) findViewById(R.id.qs_reply_listview);
		mPullListView.setOnRefreshListener(this);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mListView = mPullListView.getRefreshableView();
		// The header is added before the adapter is set, which older Android versions require, and
		// is marked not selectable so it does not trigger item clicks.
		mListView.addHeaderView(mHeaderView.getHeaderView(), null, false);
		mListView.setOnItemClickListener(this);
		mListView.setFastScrollEnabled(true);
		initHeaderData();
		setListAdapter();
	}
	
	/**
	 * Creates the adapter on the first call and only notifies it afterwards. This works because
	 * the adapter wraps mCommandList itself, so merges into that list appear on notify. During a
	 * reload, position 2 counts the header rows added to the ListView.
	 */
	private void setListAdapter() {
		if (mAdapter == null) {
			mAdapter = new InforCommandListAdapter(this, 0, mCommandList);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		if(isAutoRefresh) {
			mListView.setSelection(2);
		}
	}
	
	/**
	 * Runs once in setUpView with the intent's Info, and again after the article arrives, when
	 * onResult may have filled mInfo for a push-opened screen.
	 */
	public void initHeaderData() {
		if(mInfo != null) {
			mHeaderView.setSource(mInfo.source);
			mHeaderView.setTime(mInfo.lastShowUpdate);
			mHeaderView.setTitle(mInfo.title);
			mHeaderView.setSourceType("资讯来源:");
		}else {
			mHeaderView.setSourceGone();
		}
	}
	
	
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.commit_btn:
			doCommitCommand();
		default:
			break;
		}
	}
	
	/**
	 * The progress dialog stays up until commitResult dismisses it when the reply arrives.
	 */
	private void doCommitCommand() {
		mDialog.show();
		ThreadPoolUtil.getInstance().execute(doCommitTask);
	}
	
	private Runnable doCommitTask = new Runnable() {
		
		@Override
		public void run() {
			doCommitRequeset();
		}
	};
	
	/**
	 * Runs on a pool thread and sends the article id and the typed text as one request; the reply
	 * returns through onResult as a NewsAnswerResponse.
	 */
	public void doCommitRequeset() {
		NetDataEngine aDataEngine = new NetDataEngine(this, this);
		NewsAnswerRequest aMessageDialogRequest = new NewsAnswerRequest(
				mDataCollection);
		aMessageDialogRequest.id = mInforId;
		aMessageDialogRequest.answer = mCommandInput.getText().toString();
		aMessageDialogRequest.setmUrl("http://app.backend.example/priveria_android/androidbible");
		NewsAnswerResponse aMessageDialogResponse = new NewsAnswerResponse(
				mDataCollection);
		aDataEngine.setmRequest(aMessageDialogRequest);
		aDataEngine.setmResponse(aMessageDialogResponse);
		try {
			aDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRightTitleClick(View v) {
		// The right title icon that leads here is only set in setWebView, after the article body
		// has loaded.
		mBottomMenuLayout.setVisibility(View.VISIBLE);
		DataEngine.getInstance(this).saveUserAction(3104);
	}
	
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText("资讯详情");
	}
	
	@Override
	protected void requestData() {
		requestMainInfo();
	}

	private void requestCommandList() {
		NetDataEngine aDataEngine = new NetDataEngine(this, this);
		NewsGurideCommandListRequest aMessageDialogRequest = new NewsGurideCommandListRequest(
				mDataCollection);
		// The page number is the current mPage, which setCommandList advances only after a reply
		// has been merged.
		aMessageDialogRequest.id = getCommandListId();
		aMessageDialogRequest.type = getCommandListType();
		aMessageDialogRequest.currentPage = String.valueOf(mPage);
		aMessageDialogRequest.setmUrl("http://app.backend.example/priveria_android/androidbible");
		NewsGurideCommandListResponse aMessageDialogResponse = new NewsGurideCommandListResponse(
				mDataCollection);
		aDataEngine.setmRequest(aMessageDialogRequest);
		aDataEngine.setmResponse(aMessageDialogResponse);
		try {
			aDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getCommandListType() {
		return "1";
	}
	
	public String getCommandListId() {
		return mInforId;
	}

	private void requestMainInfo() {
		NetDataEngine aDataEngine = new NetDataEngine(this, this);
		MessageNewsRequest aMessageDialogRequest = new MessageNewsRequest(
				mDataCollection);
		aMessageDialogRequest.messageId = mInforId;
		aMessageDialogRequest.setmUrl("http://app.backend.example/priveria_android/androidbible");
		MessageNewsResponse aMessageDialogResponse = new MessageNewsResponse(
				mDataCollection);
		aDataEngine.setmRequest(aMessageDialogRequest);
		aDataEngine.setmResponse(aMessageDialogResponse);
		try {
			aDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof MessageNewsResponse) {
			MessageNewsResponse aMessageDialogResponse = (MessageNewsResponse) aData;
			mHtmlContent = aMessageDialogResponse.mInfoDetail.newsContent;
			// Keeps the Info from the intent when there is one, and adopts the response's Info
			// only for push-opened screens.
			if(mInfo == null)
				mInfo = aMessageDialogResponse.mInfoDetail.newsInfo;
			mHandler.sendEmptyMessage(1);
		} else if(aData instanceof NewsGurideCommandListResponse) {
			NewsGurideCommandListResponse aResponse = (NewsGurideCommandListResponse)aData;
			mCopyCommandList = aResponse.mCommandList;
			mHandler.sendEmptyMessage(2);
		} else if(aData instanceof NewsAnswerResponse) {
			mNewsAnswerResponse = (NewsAnswerResponse) aData;
			mHandler.sendEmptyMessage(3);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			initHeaderData();
			setWebView();
			startRequestCommand();
			break;
		case 2:
			setCommandList();
			break;
		case 3:
			commitResult();
			break;
		default:
			break;
		}
	}

	public void commitResult() {
		mDialog.dismiss();
		AppToast.getToast().show(mNewsAnswerResponse.tips);
		// Code 0 counts as success: the input is cleared, comments reload from page 1 and the
		// input bar hides. Any other code keeps the text and the bar for another try.
		if(mNewsAnswerResponse.code == 0 ) {
			mCommandInput.setText("");
			doRefreshCommandList();
			mBottomMenuLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Example: after pages 1 and 2 have been merged, mPage is 3. A successful post sets it to 1,
	 * the reply replaces the list with page 1, and mPage becomes 2.
	 */
	public void doRefreshCommandList() {
		isAutoRefresh = true;
		mPage = 1;// 这里在设置成第一面
		startRequestCommand();
	}

	/**
	 * addAll copies the entries into mCommandList before the page list is cleared. setListAdapter
	 * must run before onRefreshComplete because it still reads isAutoRefresh.
	 */
	private void setCommandList() {
		if(isAutoRefresh) mCommandList.clear();
		mCommandList.addAll(mCopyCommandList);
		mPage++;
		setListAdapter();
		mCopyCommandList.clear();
		onRefreshComplete();
	}
	
	protected void onRefreshComplete() {
		isAutoRefresh = false;
		mPullListView.onRefreshComplete();
	}

	private void setWebView() {
		mHeaderView.setMainView(mHtmlContent);
		mTopTitleView.setRightImageRes(R.drawable.wjbd_title_icon_command);
	}
	
	private void startRequestCommand() {
		ThreadPoolUtil.getInstance().execute(mRequestCommandTask);
	}
	
	private Runnable mRequestCommandTask = new Runnable() {
		
		@Override
		public void run() {
			requestCommandList();
		}
	};

	/**
	 * The list is set to pull-up mode only, so this callback loads nothing.
	 */
	@Override
	public void onPullDownToRefresh() {
		
	}

	@Override
	public void onPullUpToRefresh() {
	    startRequestCommand();
	}
}
