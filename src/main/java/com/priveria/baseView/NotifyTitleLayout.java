/*
 * Builds a notification badge in code: a RelativeLayout holding an icon with a count bubble laid
 * over it at a fixed offset. The whole layout starts hidden and becomes visible only through
 * setIcon or showNotify, and the count shows only for positive values. Clicks on the icon or the
 * layout go to this class's onClick, which forwards them to one OnNotifyClickListener.
 */
package com.priveria.baseView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;

public class NotifyTitleLayout implements View.OnClickListener{
	/**
	 * Fixed ids for the layout and the icon, the same for every instance.
	 */
	public static final int NOTIFYLAYOUT_ID = 1000;
	public static final int NOTIFYLAYOUT_ICON=1001;
	public RelativeLayout mNotifyLayout;
	public ImageView mIcon;
	public TextView mNotifyCount;
	
	private RelativeLayout.LayoutParams mLayoutParams;
	
	private Context mContext;
	
	private OnNotifyClickListener mListener;
	
	public NotifyTitleLayout(Context aContext){
		mContext = aContext;
		initUI();
	}
	
	private void initUI(){
		mNotifyLayout = new RelativeLayout(mContext);
		this.mNotifyLayout.setId(NOTIFYLAYOUT_ID);
		mIcon = new ImageView(mContext);
		this.mIcon.setId(NOTIFYLAYOUT_ICON);
		mIcon.setOnClickListener(this);
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mNotifyLayout.setGravity(Gravity.CENTER);
		mNotifyLayout.addView(mIcon, mLayoutParams);
		this.initTextView();
		// The count bubble is sized by the dip18 dimension in both directions. Its 25 and 10
		// margins are raw pixels, not dp.
		mLayoutParams = new RelativeLayout.LayoutParams(
				(int)mContext.getResources().getDimension(
						R.dimen.dip18),
				(int)mContext.getResources().getDimension(
						R.dimen.dip18));
		mLayoutParams.leftMargin = 25;
		mLayoutParams.topMargin = 10;
		mNotifyLayout.addView(mNotifyCount, mLayoutParams);
		mNotifyLayout.setVisibility(View.GONE);
		mNotifyLayout.setOnClickListener(this);
	}
	
	private void initTextView(){
		mNotifyCount = new TextView(mContext);
		mNotifyCount.setTextColor(mContext.getResources().getColor(R.color.white));
		mNotifyCount.setGravity(Gravity.CENTER);
		mNotifyCount.setBackgroundResource(R.drawable.priveria_question_community_super_userinf_notice_bg);
		this.setCountViewGone();
	}
	/**
	 * Zero or a negative count hides the bubble; a count of 3 shows "3".
	 */
	public void setNotifyCount(int aCount){
		if(aCount>0){
			mNotifyCount.setVisibility(View.VISIBLE);
			mNotifyCount.setText(String.valueOf(aCount));
		}else{
			setCountViewGone();
		}
	}
	
	private void setCountViewGone(){
		mNotifyCount.setVisibility(View.GONE);
	}

	
	/**
	 * Setting an icon also makes the whole badge visible.
	 */
	public void setIcon(int aID){
		mIcon.setImageResource(aID);
		showNotify();
	}
	
	public void showNotify(){
		this.mNotifyLayout.setVisibility(View.VISIBLE);
	}
	
	public void setOnNotifyClickListener(OnNotifyClickListener aOnNotifyClickListener){
		mListener = aOnNotifyClickListener;
	}

	public interface OnNotifyClickListener {
		public void onNotifyClick();
	}

	/**
	 * Shared by the icon and the layout; nothing happens until a listener is set.
	 */
	@Override
	public void onClick(View v) {
		if(mListener!=null){
			mListener.onNotifyClick();
		}
	}
}
