/*
 * Drives the accelerate header on an activity's screen. It looks up the start button, state label,
 * percent text and round progress bar, passes button clicks to one registered listener, and shows
 * either progress or a score. Progress updates go through a Handler, so setState may be called
 * from any thread while the widgets change on the handler's thread.
 */
package com.priveria.ui.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.baseView.progressBar.RoundProgressBar;

public class AccelerateHeaderView implements View.OnClickListener{

	private Activity mActivity;
	
	private ImageView mStartAccelerateImg;
	private TextView mPercentTextView,mStateView;
	
	private AccelerateListener mListener;
	
	private RoundProgressBar mRoundProgressBar;
	
	/**
	 * Field initializers such as mHandler run before this body. initUI dereferences each looked-up
	 * view, so the activity's content view must already hold these ids.
	 */
	public AccelerateHeaderView(Activity aActivity){
		this.mActivity = aActivity;
		this.initUI();
	}
	
	// handler
	private Handler mHandler = new Handler(){
		// The no-argument Handler binds to the Looper of the thread that constructs this object,
		// and every message, whatever its what, redraws from the current mPercent.
		public void handleMessage(android.os.Message msg) {
			updatePercentUI();
		}
	};
	
	private int mPercent = 0;
	boolean isClearOver  = false;
	
	private void updatePercentUI(){
		mPercentTextView.setText(mPercent+"%");
		mRoundProgressBar.setProgress(mPercent);
		mPercentTextView.setVisibility(View.VISIBLE);
		mStateView.setText("取 消");
	}
	
	private void initUI(){
		this.mStartAccelerateImg = (ImageView)mActivity.findViewById(R.id.start_accelerate_btn);
		this.mStartAccelerateImg.setOnClickListener(this);
		this.mStateView          = (TextView)mActivity.findViewById(R.id.tips_text);
		this.mStateView.getPaint().setFakeBoldText(true);
		this.mPercentTextView    = (TextView)mActivity.findViewById(R.id.percent_text);
		this.mPercentTextView.setVisibility(View.GONE);
		this.mStateView.setVisibility(View.VISIBLE);
		this.mRoundProgressBar	 = (RoundProgressBar)mActivity.findViewById(R.id.scan_progress);
	}
	
	/** 更新进度，在主线程刷新界面 **/
	public void setState(int percent){
		// Only the latest value is drawn: if calls with 10 and then 20 both land before either
		// message is handled, both messages draw 20.
		this.mPercent = percent;
		mHandler.sendEmptyMessage(1);
	}
	
	public void setBtnState(boolean isState){
	}
	
	public void setClearOver(int score){
		isClearOver = true;
		mStateView.setText("检 测");
		mPercentTextView.setText(score+"分");
		mRoundProgressBar.setProgress(0);
	}
	
	public void setClearState(String percent){
		mPercentTextView.setText(percent+"%");
	}
	
	public void doRotate(float fromDegrees,float toDegrees){
	}
	
	private void startAccelerateBtnClickDown(){
	}
	
	private void startAccelerateBtnClickUp(){
		mPercentTextView.setVisibility(View.VISIBLE);
		mStateView.setVisibility(View.GONE);
	}
	
	public void setListener(AccelerateListener aAccelerateListener){
		this.mListener = aAccelerateListener;
	}
	
	public interface AccelerateListener{
		public void start();
	}

	@Override
	public void onClick(View v) {
		if(this.mListener != null){
			this.mListener.start();
		}
	}
	
	private void cancelTextState(){
		mPercentTextView.setVisibility(View.GONE);
		mStateView.setText("检 测");
	}
	
	public void onResume(){
		// Empties the ring and hides the percent text, restoring the label shown before a run.
		mRoundProgressBar.setProgress(0);
		cancelTextState();
	}
	
}
