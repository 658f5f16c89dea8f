/*
 * Community home screen. It draws a CommunityMainView sized to the display, and its five clickable
 * positions each open a tab activity with a "type" extra. Type ids come from mQuestionMainList,
 * which is fetched from the server on every resume through NetDataEngine. Any index the list does
 * not cover falls back to a fixed id string. A response that arrives is stored in the list, and a
 * handler message then refreshes the view's message info through parserMessage. The back key is
 * not passed to the superclass.
 */
package com.priveria.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.questionprotocol.questionMain.QuestionMainRequest;
import com.renvatec.engine.protocol.questionprotocol.questionMain.QuestionMainResponse;
import com.renvatec.engine.protocol.questionprotocol.questionMain.QuestionMainType;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.chat.CommunityChatTabActivity;
import com.priveria.ui.community.game.CommunityGameTabActivity;
import com.priveria.ui.community.mainView.CommunityMainView;
import com.priveria.ui.community.mainView.CommunityMainViewListener;
import com.priveria.ui.community.mainView.CommunityRect.CommunityIemPosition;
import com.priveria.ui.community.prettify.CommunityProffityTabActivity;
import com.priveria.ui.community.root.CommunityRootTabActivity;

import java.util.ArrayList;

public class CommunityMainActivity extends BaseActivity implements CommunityMainViewListener{
	public static final String TAG_ID = "com.priveria.ui.community.CommunityMainActivity";
	CommunityMainView mCommunityMainView;
	public ArrayList<QuestionMainType> mQuestionMainList = new ArrayList<QuestionMainType>();
	/**
	 * Stays false until the first onResume, so requestData does nothing before then.
	 */
	boolean isCanLoadData = false ;
	/**
	 * Defaults to true when the launching intent has no such extra.
	 */
	boolean isInTab = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_community_main_layout);
		isInTab = getIntent().getBooleanExtra("isInTab",true);
		init();
	}
	
	@Override
	protected void setUpView() {
			DisplayMetrics dm = new DisplayMetrics();  
		    getWindowManager().getDefaultDisplay().getMetrics(dm);  
		    Display aDefaultDisplay = getWindowManager().getDefaultDisplay();
			mCommunityMainView  = (CommunityMainView) findViewById(R.id.main_view);
			mCommunityMainView.setViewOnClickListener(this);
			int screenHeight = 0;
			// Integer arithmetic: a 1280 px display gives 960 inside a tab and 1024 otherwise.
			if (isInTab){
				screenHeight = aDefaultDisplay.getHeight()-aDefaultDisplay.getHeight()/4;
			}
			else{
				screenHeight = aDefaultDisplay.getHeight()-aDefaultDisplay.getHeight()/5;
			}
			mCommunityMainView.setScreen(aDefaultDisplay.getWidth(),
					screenHeight)
			.start(); 
	}
	@Override
	public void onClick(CommunityIemPosition aClickPosition) {
		// Index mapping: RIGHT 0, TOP 1, CENTER 2, LEFT 3, BOTTOM 4.
		if (aClickPosition == CommunityIemPosition.CENTER){
			forward2Question();
		}
		else if (aClickPosition == CommunityIemPosition.RIGHT){
			Intent aIntent = new Intent(this,CommunityRootTabActivity.class);
			aIntent.putExtra("type", getTypeId(0));
			startActivity(aIntent);
		}
		else if (aClickPosition == CommunityIemPosition.BOOTOM){
			Intent aIntent = new Intent(this,CommunityChatTabActivity.class);
			aIntent.putExtra("type", getTypeId(4));
			startActivity(aIntent);
		}
		else if (aClickPosition == CommunityIemPosition.TOP){
			Intent aIntent = new Intent(this,CommunityGameTabActivity.class);
			aIntent.putExtra("type", getTypeId(1));
			startActivity(aIntent);
		}
		else if (aClickPosition == CommunityIemPosition.LEFT){
			Intent aIntent = new Intent(this,CommunityProffityTabActivity.class);
			aIntent.putExtra("type", getTypeId(3));
			startActivity(aIntent);
		}
	}
	private String getTypeId(int typeIndex){
		// Before any response arrives the list is empty, so every index falls back; with a 3-entry
		// list, only indices 3 and 4 fall back.
		return typeIndex<mQuestionMainList.size()?mQuestionMainList.get(typeIndex).id:getIdByCache(typeIndex);
	}
	private String getIdByCache(int typeIndex){
		String id = null;
		// Unknown indices get the same id as index 2.
		switch (typeIndex) {
		case 0:
			id = "213";
			break;
		case 1:
			id = "215";
			break;
		case 2:
			id = "212";
			break;
		case 3:
			id = "214";
			break;
		case 4:
			id = "216";
			break;
		default:
			id = "212";
			break;
		}
		return id;
	}
	private void forward2Question(){
		Intent aIntent = new Intent(this,QuestionTabActivity.class);
		aIntent.putExtra("type", getTypeId(2));
		startActivity(aIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports as unhandled and skips super.onKeyDown, so this activity's default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void requestData() {
		if (isCanLoadData) {
			// A new engine and DataCollection are built for each request; the response is
			// delivered to onResult.
			NetDataEngine mDataEngine = new NetDataEngine(this,this);
			DataCollection mDataCollection = new DataCollection(this);
			QuestionMainRequest aQuestionMainRequest = new QuestionMainRequest(mDataCollection);
			aQuestionMainRequest.setmUrl("http://app.service.example/priveria_android/androidbible");
			QuestionMainResponse aQuestionMainResponse = new QuestionMainResponse(mDataCollection);
			mDataEngine.setmRequest(aQuestionMainRequest);
			mDataEngine.setmResponse(aQuestionMainResponse);
			try {
				// Failures are only printed, so mQuestionMainList keeps its earlier contents and
				// getTypeId keeps falling back.
				mDataEngine.connection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onResult(ResponseData aData) {
		// Responses of any other type are ignored.
		if (aData instanceof QuestionMainResponse){
			QuestionMainResponse aMessageDialogResponse = (QuestionMainResponse)aData;
			mQuestionMainList = aMessageDialogResponse.mQuestionMainList;
			// The view update is left to parserMessage rather than done inside this callback.
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		mCommunityMainView.updateMsgInfo(mQuestionMainList).showMsg();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Set before loadData so that requestData actually sends the request.
		isCanLoadData = true;
		loadData();
		mCommunityMainView.onResume();
		DataEngine.getInstance(this).saveUserAction(3100);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mCommunityMainView.onPause();
	}
	
	
}
