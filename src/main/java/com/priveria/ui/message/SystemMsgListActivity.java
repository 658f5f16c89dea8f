/*
 * Shows a paged list of system messages for one contactor. requestData sends a page request and
 * advances the page counter. onResult stores the returned page in mCopyDatas and signals mHandler.
 * parserMessage appends that page to mDatas and refreshes the list. Tapping a row whose message
 * carries an action opens the screen MessageType builds for it.
 */
package com.priveria.ui.message;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.MessageDialogRequest;
import com.renvatec.engine.protocol.message.MessageDialogResponse;
import com.renvatec.engine.protocol.message.SystemInfo;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.ui.baseActivity.BaseListActivity;

import java.util.ArrayList;

/**
 * 系统消息的展现
 */
public class SystemMsgListActivity extends BaseListActivity {

	private ArrayList<SystemInfo> mDatas = new ArrayList<SystemInfo>();
	/**
	 * Holds only the latest page from onResult until parserMessage appends it to mDatas.
	 */
	private ArrayList<SystemInfo> mCopyDatas = new ArrayList<SystemInfo>();
	private SystemListAdapter mAdapter;
	private String mContactor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_sys_msg_list_layout);
		// May be null when the launching Intent has no "contactor" extra; requestData replaces
		// null with "".
		mContactor =getIntent().getStringExtra("contactor");
		mDataCollection = new DataCollection(this);
		init();
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		setUpTopView();
		setListView();
		// Only pull-up is enabled, which loads the next page rather than reloading from the start.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}
	
	/**
	 * 设置导航栏
	 */
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText("系统消息");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void destroyVm() {
		
	}

	@Override
	protected void parserMessage(Message msg) {
		// Pages accumulate: each response is appended and earlier pages are kept.
		mDatas.addAll(mCopyDatas);
		if (mAdapter == null) {
			// The adapter holds the mDatas list itself, so later appends appear after
			// notifyDataSetChanged without a new adapter.
			mAdapter = new SystemListAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onRefreshComplete();
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void requestData() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		MessageDialogRequest aMessageDialogRequest = new MessageDialogRequest(
				mDataCollection);
		if (mContactor == null) {
			mContactor = "";
		}
		aMessageDialogRequest.contactor = mContactor;
		aMessageDialogRequest.dialogId = "1";
		// The current page is sent and then advanced, so if mPage starts at 1, the requests go out
		// as "1", "2", "3" and so on.
		aMessageDialogRequest.page = Integer.toString(mPage);
		mPage++;
		aMessageDialogRequest
				.setmUrl("http://app.example/priveria_android/androidbible");
		MessageDialogResponse aMessageDialogResponse = new MessageDialogResponse(
				mDataCollection);
		mDataEngine.setmRequest(aMessageDialogRequest);
		mDataEngine.setmResponse(aMessageDialogResponse);
		try {
			// A connection failure is only logged, so no result arrives and the list keeps what it
			// already shows.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof MessageDialogResponse) {
			MessageDialogResponse aMessageDialogResponse = (MessageDialogResponse) aData;
			// This replaces the reference instead of copying; the list update is left to the
			// handler message rather than done in this callback.
			mCopyDatas = aMessageDialogResponse.mSysInfos;
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of mDatas indexes, so row position 1 reads mDatas[0].
		SystemInfo aSystemInfo=mDatas.get(position-1);
		if(aSystemInfo.isHaveAction()){
			try {
				// The Intent comes from the message's action string, and an action with no
				// matching screen is ignored.
				startActivity(MessageType.getForwardIntent(this, aSystemInfo.action));
			} catch (ActivityNotFoundException e) {
				// no screen for this action
			}
		}
	}

}
