/*
 * Shows a list of common question tags fetched from the server. The first homeCallBack calls the
 * inherited loadData and starts a BootNetHelper, and isLoaded keeps that from running again. Each
 * requestData call runs initData, which sends a QuestionCollectRequest through a NetDataEngine.
 * onResult appends the returned tags to mCommonQsTags and posts message 1. parserMessage then
 * binds a new adapter over that shared list.
 */
package com.priveria.ui.knowledgeBase;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectRequest;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.entity.QsTag;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.questionList.CommunityTotalQuestionListAdapter;
import com.priveria.ui.main.BootNetHelper;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

/**
 * 手机百科主页
 */
public class KnowledgesActivity extends BaseActivity implements ViewCallBack.HomeCallBack {

	public static final String TAG_ID = "priveria.main.page.knowledgeBase";

	/**
	 * Set on the first homeCallBack so later callbacks skip loading and the boot request.
	 */
	private boolean isLoaded = false;
	private CommunityTotalQuestionListAdapter mAdapter;
	private ListView mHeaderList;
	private ArrayList<QsTag> mCommonQsTags = new ArrayList<QsTag>();
	private BootNetHelper mBootNetHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_knowledges_lay);
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		initUI();
		
		mBootNetHelper = new BootNetHelper(this);
		
	}

	@Override
	public void initUI() {
		initLoading();
		mHeaderList = (ListView) this.findViewById(R.id.classify_qs_listview);

	}

	@Override
	protected void requestData() {
		initData();
	}

	public void initData() {
		// The activity is passed as both arguments, so the reply arrives in onResult.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		// Request and response share this one DataCollection instance.
		DataCollection mDataCollection = new DataCollection(this);

		QuestionCollectRequest mRequest = new QuestionCollectRequest(
				mDataCollection);

		mRequest
				.setmUrl("http://api.example/priveria_android/androidbible");
		mDataEngine.setmRequest(mRequest);

		QuestionCollectResponse mResponse = new QuestionCollectResponse(
				mDataCollection);
		mDataEngine.setmResponse(mResponse);

		// A failed connection is only printed; onResult is not called and nothing is shown to the
		// user.
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parserMessage(Message mMessage) {
		// A new adapter is built on each call, over the same list that onResult fills.
		mAdapter = new CommunityTotalQuestionListAdapter(this, mCommonQsTags);

		mHeaderList.setAdapter(mAdapter);
	}

	@Override
	public void homeCallBack() {
		Log.w("knowledges homecallback", "ok");
		if (!isLoaded) {
			isLoaded = true;
			loadData();
			
			mBootNetHelper.startBootNet();
		}
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeRefreshData() {
	}

	@Override
	public void homeDestory() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returns false without calling super, so this activity's own back handling never runs
			// and the key is reported as unhandled.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof QuestionCollectResponse) {
			// Tags are appended without clearing, so each response adds to what earlier responses
			// put in the list.
			mCommonQsTags.addAll(((QuestionCollectResponse) aData).mCommonQsTags);

			mHandler.sendEmptyMessage(1);
		}
	}
}
