/*
 * Loads the complete set of question categories once and shows them in a footer-paged list.
 * setUpView registers this activity for home callbacks under TAG_ID, and homeCallBack starts the
 * network request only while nothing has been shown yet. onResult stores the two tag lists from
 * the response and posts message 1 to mHandler. parserMessage then builds or refreshes the
 * adapter, marks the screen as loaded and drops the loading footer.
 */
package com.priveria.ui.community.questionList;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectRequest;
import com.renvatec.engine.protocol.questionprotocol.question_collect.QuestionCollectResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.baseView.PullFooterListView;
import com.priveria.entity.QsTag;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ViewCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CommunityTotalQuestionActivity extends BaseActivity implements ViewCallBack.HomeCallBack{
	/**
	 * Key under which this screen registers with ViewCallBack; subclasses with their own screens
	 * register under their own keys.
	 */
	public final static String TAG_ID = "priveria.sub.page.totalQuestion";
	protected PullFooterListView mClassifyQsListView;
	protected CommunityTotalQuestionListAdapter mClassifyQsAdapter;
	protected ArrayList<QsTag> mCommonQsTags = null;
	protected ArrayList<QsTag> mClassifyQsTags = null;
	/**
	 * Becomes true only in parserMessage, after data is on screen, so a failed or pending request
	 * leaves later home callbacks free to fetch again.
	 */
	protected boolean mIsLoaded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView adds content, so this order
    	// cannot be swapped.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	setContentView(R.layout.priveria_question_community_total_qs);
    	init();
	}
	
	@Override
	public void setUpView() {
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		mClassifyQsListView = (PullFooterListView)findViewById(R.id.classify_qs_listview);
	}
	
	public void initData(){
    	NetDataEngine mDataEngine = new NetDataEngine(this,this);
    	// The request and the response share this one DataCollection instance.
    	DataCollection mDataCollection = new DataCollection(this);
    	QuestionCollectRequest mQuestionCollectRequest = new QuestionCollectRequest(mDataCollection);
    	mQuestionCollectRequest.setmUrl("http://api.example/priveria_android/androidbible");
    	mDataEngine.setmRequest(mQuestionCollectRequest);
    	QuestionCollectResponse mQuestionCollectResponse = new QuestionCollectResponse(mDataCollection);
    	mDataEngine.setmResponse(mQuestionCollectResponse);
    	// Only an encoding failure is caught; it is printed and nothing is posted, so mIsLoaded
    	// stays false and the next homeCallBack retries.
    	try {
    		mDataEngine.connection();
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void parserMessage(Message aMgs) {
		mIsLoaded  = true;
		// The adapter is built on the first message only, from the classify tags; later messages
		// just notify it.
		if(mClassifyQsAdapter == null){
			mClassifyQsAdapter = new CommunityTotalQuestionListAdapter(this,mClassifyQsTags);
			mClassifyQsListView.setAdapter(mClassifyQsAdapter);
		}
		mClassifyQsAdapter.notifyDataSetChanged();
		// The loading footer is removed once results are displayed.
		mClassifyQsListView.removeFooterView();
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		mCommonQsTags = ((QuestionCollectResponse)aData).mCommonQsTags;
		mClassifyQsTags = ((QuestionCollectResponse)aData).mClassifyQsTags;
		// Display work is handed to mHandler as message 1; parserMessage does not look at the
		// message's what value.
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void homeCallBack() {
		// Repeated home callbacks do not refetch once a result has been shown.
		if(!mIsLoaded){
			initData();
		}
	}
	
	@Override
	public void homeRefreshData() {
		
	}
	
	@Override
	public void homePause() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and never reaches super.onKeyDown, so the default back
		// handling there is skipped for this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void homeDestory() {
		
	}
}
