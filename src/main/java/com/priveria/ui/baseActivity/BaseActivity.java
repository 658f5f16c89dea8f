/*
 * Base screen that sets up a loading dialog and night mode, runs a background data load and turns
 * network callbacks into messages on mHandler. Subclasses call init(), which builds the UI and
 * then runs requestData on a pool thread. Results reach the main thread through mHandler: negative
 * codes call error(), and positive ones end the loading view and go to parserMessage. Error
 * callbacks store a tip in mTips before posting -1. Every start and finish gets a slide
 * transition, and finish reopens HomeActivity when it is not open.
 */
package com.priveria.ui.baseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.HomeActivity;
import com.priveria.baseView.MLoadingView;
import com.priveria.baseView.TopTitleView;
import com.priveria.listener.OnTitleClickListener;
import com.priveria.ui.help.SkinNightSet;
import com.cymevel.kit.thread.ThreadPoolUtil;

public class BaseActivity extends Activity implements NetDataCallBack,
		OnTitleClickListener, View.OnClickListener ,AdapterView.OnItemClickListener{
	protected Dialog mDialog;
	protected Activity mActivity;
	protected Intent mIntent;
	protected MLoadingView mLoadingView;
	protected TopTitleView mTopTitleView;
	protected String mTips = null;
	public boolean isDestory = false;
	public float screenBrightness=0.7f;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mIntent = getIntent();
		// The loading dialog is cancelable with the back key.
		mDialog = initDialog(mDialog, mActivity);

		// screenBrightness starts at 0.7 and is replaced here by the value SkinNightSet reports.
		screenBrightness=SkinNightSet.getScreenBrightness(this);
		SkinNightSet.openNightMode(this);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// A null error info posts nothing, so error() is not called for it.
		if (aErrorInfo != null) {
			mTips = aErrorInfo.mErrorTips;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	protected void init() {
		initUI();
		loadData();
	}

	protected void initUI() {
		initLoading();
		setUpView();
	}
	
	protected void setUpView(){
		
	}

	protected void error() {

	}

	protected void parserMessage(Message msg) {

	}

	/**
	 * requestData runs off the main thread, so overrides must not touch views directly and should
	 * report back through mHandler.
	 */
	protected void loadData() {
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				requestData();
			}
		});
	}

	protected void requestData() {

	}

	protected void initLoading() {
		mLoadingView = new MLoadingView(this);
	}

	// Negative codes report an error, positive codes carry data, zero means no data
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				if (msg.what < 0) {
					error();
				} else if (msg.what > 0) {
					if (mLoadingView != null) {
						mLoadingView.loadOver();
					}
					parserMessage(msg);
				}
			}
		};
	};

	@Override
	public void onResult(ResponseData aData) {
		// Only failures post -1. A non-null response with code 0 gets no handling here.
		// onProtocolError below applies the same rule.
		if (aData == null) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-1);
			}
		} else if (aData.code != 0) {
			mTips = aData.tips;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	public Dialog initDialog(Dialog oldDialog, Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.priveria_loading_dialog);
		dialog.setContentView(R.layout.priveria_loading_dialog);
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public void onCenterTitleClick(View v) {

	}

	@Override
	public void onLeftTitleClick(View v) {
		mActivity.finish();
	}

	@Override
	public void onRightTitleClick(View v) {

	}

	@Override
	public void onSedRightTitleClick(View v) {

	}

	@Override
	public void onThirdRightTitleClick(View v) {

	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		// The flag is set before super.onDestroy, and destroyVm runs last as the subclass hook for
		// releasing resources.
		isDestory = true;
		super.onDestroy();
		destroyVm();
	}

	public void destroyVm() {

	}

	@Override
	public void onProtocolError(ResponseData aData) {
		if (aData == null) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-1);
			}
		} else if (aData.code != 0) {
			mTips = aData.tips;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// If HomeActivity.isOpenMain() is false, HomeActivity is started as this screen finishes,
		// so closing a screen leads back to the home screen.
		isHomeBack();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	public void isHomeBack(){
		if(!HomeActivity.isOpenMain()){
			startActivity(new Intent(this,HomeActivity.class));
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Each start, including startActivityForResult below, uses the left push animation, while
		// finish uses the right push pair.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
