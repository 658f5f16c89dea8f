/*
 * Builds a header view holding a list of common question tags that are fetched over the network.
 * showHeader hands this object to ThreadPoolUtil, whose run calls initData to send one request
 * through a NetDataEngine that reports back to this object. onResult appends the returned tags to
 * mCommonQsTags and signals mHandler, which builds the adapter and sizes the list on the handler's
 * thread. onError and onProtocolError leave the list unchanged.
 */
package com.priveria.ui.knowledgeBase.header;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectRequest;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.entity.QsTag;
import com.priveria.ui.community.questionList.CommunityTotalQuestionListAdapter;
import com.priveria.util.ListViewHeight;

import java.util.ArrayList;

public class KnowledgeHeader implements NetDataCallBack, AdapterView.OnItemClickListener,
		Runnable {
	LayoutInflater mInflater;
	Context mContext;
	public View mHeaderView;
	ListView mHeaderList;
	/**
	 * Each result is appended here and nothing clears it, so a second showHeader adds the returned
	 * tags again.
	 */
	protected ArrayList<QsTag> mCommonQsTags = new ArrayList<QsTag>();
	CommunityTotalQuestionListAdapter mAdapter;

	public KnowledgeHeader(Context aContext) {
		super();
		mContext = aContext;
		mInflater = LayoutInflater.from(mContext);
		initUI();
	}

	private void initUI() {
		// Inflated with no parent, so the caller must attach mHeaderView wherever the header is
		// shown.
		mHeaderView = mInflater.inflate(R.layout.wjbd_knowledge_header, null);
		mHeaderList = (ListView) mHeaderView
				.findViewById(R.id.classify_qs_listview);
	}

	/**
	 * 展示热门问题入口
	 */
	public void showHeader() {
		// Keeps the request off the calling thread; run() is the pool's entry point into initData.
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void onResult(ResponseData aData) {
		QuestionCollectResponse mQuestionCollectResponse = (QuestionCollectResponse) aData;
		// Only the data is stored here; all view work goes through mHandler because views must be
		// touched on the thread that owns them.
		mCommonQsTags.addAll(mQuestionCollectResponse.mCommonQsTags);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread creating this object, since field
	 * initializers run during construction; the message's what value is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mAdapter = new CommunityTotalQuestionListAdapter(mContext,
					mCommonQsTags);
			mHeaderList.setAdapter(mAdapter);
			// Runs after setAdapter so the height is computed from the rows the new adapter
			// supplies.
			ListViewHeight.setListViewHeightBasedOnChildren(mHeaderList);
		};
	};

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void run() {
		initData();
	}

	public void initData() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		// The request and response share one DataCollection built for this call.
		QuestionCollectRequest request = new QuestionCollectRequest(
				mDataCollection);
		request.setmUrl("http://app.sample-host.example/priveria_android/androidbible");
		mDataEngine.setmRequest(request);
		QuestionCollectResponse response = new QuestionCollectResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// Results arrive through onResult or the error callbacks; an exception is only
			// printed, leaving the header list empty.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
