/*
 * Shows a paged list of articles and opens the detail screen for a tapped one. requestData sends
 * one page request, and onResult keeps the returned list and posts message 1. parserMessage then
 * appends that page, creating the adapter the first time, ends the refresh and makes the list
 * visible. The list loads more only by pulling up.
 */
package com.priveria.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.Info;
import com.renvatec.engine.protocol.message.MessageDialogRequest;
import com.renvatec.engine.protocol.message.MessageDialogResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.ui.baseActivity.BaseListActivity;

import java.util.ArrayList;

public class InformationListActivity extends BaseListActivity{
	private String mContactor;
	/**
	 * Holds all rows shown so far; each new page is appended here.
	 */
	private ArrayList<Info> mInfos = new ArrayList<Info>();
	private ArrayList<Info> mCopyInfos = new ArrayList<Info>(); 
	private InformationListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_information_list_layout);
		mContactor = getIntent().getStringExtra("contactor");
		mDataCollection = new DataCollection(this);
		init();
	}
	
	@Override
	protected void setUpView() {
		super.setUpView();
		setUpTopView();
		setListView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}
	
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText("玩机资讯");
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Clears the row data and calls onDestroy on the FinalBitmap instance for this context.
	 */
	@Override
	public void destroyVm() {
		if(mInfos != null) {
			mInfos.clear();
		}
		FinalBitmap.create(this).onDestroy();
	}

	@Override
	protected void parserMessage(Message msg) {
		// Appends whatever onResult last stored, regardless of the message number; an empty page
		// still ends the refresh.
		mInfos.addAll(mCopyInfos);
		if(mAdapter == null) {
			mAdapter = new InformationListAdapter(this, 0, mInfos);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onRefreshComplete();
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void requestData() {
		NetDataEngine aDataEngine = new NetDataEngine(this, this);
		MessageDialogRequest aMessageDialogRequest = new MessageDialogRequest(mDataCollection);
		// A missing contactor extra is sent as an empty string instead of null.
		if(mContactor == null) mContactor = "";
		aMessageDialogRequest.contactor = mContactor;
		aMessageDialogRequest.dialogId = "5";
		// The post-increment sends the current page and then advances the counter, so mPage 1
		// sends "1" and the next call sends "2".
		aMessageDialogRequest.page = Integer.toString(mPage++);
		aMessageDialogRequest.setmUrl("http://app.backend.example/priveria_android/androidbible");
		MessageDialogResponse aMessageDialogResponse = new MessageDialogResponse(mDataCollection);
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
		if (aData instanceof MessageDialogResponse) {
			MessageDialogResponse aMessageDialogResponse = (MessageDialogResponse) aData;
			// Keeps a reference to the response's list; parserMessage copies its entries into
			// mInfos.
			mCopyInfos = aMessageDialogResponse.mInfos;
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the pull-to-refresh header
		Intent aIntent = new Intent(this,InformationDetailActivity.class);
		aIntent.putExtra("info",mInfos.get(position-1));
		startActivity(aIntent);
	}
}
