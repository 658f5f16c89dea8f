/*
 * Feedback form that checks the message and contact fields, then sends them through NetDataEngine
 * with this activity as its callback. The path is onClick → feedbackDate (validation, progress
 * dialog) → doSubmitAction. The reply arrives in onResult, which stores it in mResponseData and
 * posts message 26 to the inherited mHandler. parserMessage then dismisses the dialog and either
 * reports the server tips or saves the contact fields through FeedbackData. Those saved values
 * prefill the next form in loadData.
 */
package com.priveria.ui.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.feedback.FeedbackRequest;
import com.renvatec.engine.protocol.feedback.FeedbackResponse;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.ServiceInfo;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

public class FeedbackActivity extends BaseActivity {

	private Button mCancle, mSubmit;
	public static final String WEB_FEEDBACK = "feedback";
	public static final String WEB_SCORE_EXPLAIN = "explain";
	private EditText mMessageEdit, mQQEdit, mOtherEdit;
	private String mContent, mQQ, mOther;
	/**
	 * Filled from ServiceInfo in onCreate; stays "" until then.
	 */
	protected String uid = "";
	protected String mResType = null;
	
	protected ServiceInfo mServiceInfo;
	protected String url ;
	/**
	 * Written in onResult and read in parserMessage; only FeedbackResponse instances are stored
	 * here.
	 */
	ResponseData mResponseData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_feedback_webview);
		mServiceInfo = new ServiceInfo(FeedbackActivity.this);
		uid = mServiceInfo.uid;
		
		// init must run after setContentView, because setUpView looks up the form widgets that
		// loadData then fills.
		init();
		
		DataEngine.getInstance(this).saveUserAction(3010);
	}

	@Override
	public void init() {
		setUpTopView();
		setUpView();
		loadData();
	}

	@Override
	public void setUpView() {
		mSubmit = (Button) findViewById(R.id.qianghaoqi_feedback_submit);
		mCancle = (Button) findViewById(R.id.qianghaoqi_feedback_cancel);
		mSubmit.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mMessageEdit = (EditText) findViewById(R.id.qianghaoqi_feedback_message);
		mQQEdit = (EditText) findViewById(R.id.qianghaoqi_feedback_qq);
		mOtherEdit = (EditText) findViewById(R.id.qianghaoqi_feedback_other);
	}

	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.priveria_fedback_title);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}
	
	@Override
	public void loadData() {
		// Prefills both contact fields from earlier successful submissions; the first time, each
		// is "" because FeedbackData defaults to an empty string.
		mQQEdit.setText(FeedbackData.isQQ(this));
		mOtherEdit.setText(FeedbackData.isOTHER(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qianghaoqi_feedback_submit:
			feedbackDate();
			DataEngine.getInstance(this).saveUserAction(3014);
			break;
		case R.id.qianghaoqi_feedback_cancel:
			finish();
			DataEngine.getInstance(this).saveUserAction(3015);
			break;
		}
	}

	// Requires a message and at least one contact field before submitting
	private void feedbackDate() {
		mContent = mMessageEdit.getText().toString();
		
		// trim() makes a whitespace-only message such as "   " count as empty.
		if (mContent == null || mContent.trim().equals("")) {
			AppToast.getToast().showLong("请输入反馈信息！");
			return;
		}
		mQQ = mQQEdit.getText().toString();
		mOther = mOtherEdit.getText().toString();

		// The form passes when either contact field has text: mQQ "" with mOther "abc" passes,
		// while both blank is rejected.
		if ((mQQ == null || mQQ.trim().equals(""))
				&& (mOther == null || mOther.trim().equals(""))) {
			AppToast.getToast().showLong("请输入联系方式！");
			return;
		}
		// The dialog is dismissed in parserMessage or error().
		mDialog.show();
		doSubmitAction();
	}

	private void doSubmitAction() {
		// The activity is passed for both constructor arguments.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);

		DataCollection mDataCollection = new DataCollection(this);
		FeedbackRequest aFeedbackRequest = new FeedbackRequest(mDataCollection);
		// Fields are read again from the EditTexts, not from mContent, mQQ and mOther. The contact
		// value comes from mOtherEdit and qq from mQQEdit.
		aFeedbackRequest.content = mMessageEdit.getText().toString();
		aFeedbackRequest.contact = mOtherEdit.getText().toString();
		aFeedbackRequest.qq = mQQEdit.getText().toString();
		aFeedbackRequest.setmUrl("http://service.example:8297/app4/service/android");
		mDataEngine.setmRequest(aFeedbackRequest);

		FeedbackResponse aFeedbackResponse = new FeedbackResponse(
				mDataCollection);
		mDataEngine.setmResponse(aFeedbackResponse);
		
		try {
			// connection() only starts the request; failures come back through onError and error().
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void error() {
		mDialog.dismiss();
		AppToast.getToast().showLong(mTips);
	}

	@Override
	public void parserMessage(Message msg) {
		mDialog.dismiss();
		// Code 0 means success; any other code shows the tips text from the server and keeps the
		// form open so it can be resubmitted.
		if (mResponseData.code == 0) {
			Succeed();
		} else {
			AppToast.getToast().showLong(mResponseData.tips);
		}
	}

	private void Succeed() {
		// Saves the mQQ and mOther values captured during validation, so the next form shows what
		// was sent.
		FeedbackData.loginSuccess(mQQ, mOther, this);
		AppToast.getToast().showLong("反馈成功！");
		finish();
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if(aData instanceof FeedbackResponse) {
			mResponseData = aData;
			// Message 26 is posted to the inherited handler instead of updating views here.
			mHandler.sendEmptyMessage(26);
		}
	}

	/**
	 * Reads and writes the last successful contact values in the private preferences file
	 * "fl_login_success_info". isQQ and isOTHER return "" when nothing has been saved.
	 */
	static class FeedbackData {
		public final static String FL_FEEDBACK_QQ = "fL_feedback_qq";
		public final static String FL_FEEDBACK_OTHER = "fL_feedback_other";
		public final static String FL_FEEDBACK_ISLIVE = "fL_feedback_islive";
		public final static String FL_FEEDBACK_INFO = "fl_login_success_info";

		public static void loginSuccess(String qq, String other,
				Activity aActivity) {
			SharedPreferences aSharedPreferences = aActivity
					.getSharedPreferences(FL_FEEDBACK_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = aSharedPreferences.edit();
			mEditor.putString(FL_FEEDBACK_QQ, qq);
			mEditor.putString(FL_FEEDBACK_OTHER, other);

			// commit() writes synchronously on the calling thread, so the values are stored before
			// Succeed calls finish().
			mEditor.commit();
		}

		public static String isOTHER(Activity aActivity) {
			SharedPreferences aSharedPreferences = aActivity
					.getSharedPreferences(FL_FEEDBACK_INFO, Context.MODE_PRIVATE);

			return aSharedPreferences.getString(FL_FEEDBACK_OTHER, "");
		}

		public static String isQQ(Activity aActivity) {
			SharedPreferences aSharedPreferences = aActivity
					.getSharedPreferences(FL_FEEDBACK_INFO, Context.MODE_PRIVATE);

			return aSharedPreferences.getString(FL_FEEDBACK_QQ, "");
		}
	}
}
