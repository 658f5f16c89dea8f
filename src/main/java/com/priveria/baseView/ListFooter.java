/*
 * Inflates a load-more footer for a list from the given activity, exposes its root through getVew
 * and lets callers change its label. It registers itself as a pre-draw listener on the progress
 * bar. There onPreDraw starts the bar's animation only when the stored AnimationDrawable is
 * non-null, and it always lets the draw go ahead.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallara.super360.R;

public class ListFooter implements ViewTreeObserver.OnPreDrawListener {
	private View mView;
	private TextView mTextView;
	private ProgressBar mProgressImage;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private AnimationDrawable  mAnimationDrawable;
	
	public ListFooter(Activity aActivity) {
		this.mActivity = aActivity;
		mInflater = LayoutInflater.from(mActivity);
        this.initFooter();
	}

	public void initFooter(){
		
		// Inflated with a null parent, so the caller must attach the returned root itself.
		this.mView = mInflater.inflate(R.layout.priveria_question_community_listview_footer_load_more, null);
		this.mTextView = (TextView)mView.findViewById(R.id.priveria_list_loadmore_text);
		this.mProgressImage=(ProgressBar)mView.findViewById(R.id.priveria_list_loadmore_icon);
		if(mProgressImage!=null){
			mProgressImage.getViewTreeObserver().addOnPreDrawListener(this);
		}		
	}
	
	public View getVew(){
		return this.mView;
	}
	
	/**
	 * A null text is ignored and the current label stays.
	 */
	public void setText(String text) {
		if (null != text)
		{
			mTextView.setText(text);
		}
	}

	@Override
	public boolean onPreDraw() {
		if(mAnimationDrawable!=null){
			mProgressImage.getAnimation().start();
		}
		return true;
	}
}
