/*
 * Drives a loading overlay that lives in the activity's own layout. initView looks up the main
 * container and the loading, error and empty views by id, so the activity must have set its
 * content view before this is constructed. Callers switch states by toggling visibility: startLoad
 * shows the spinner and hides the error, showError swaps to the error block, showEmpty and
 * changeEmpty show the empty image and hide the spinner, and loadOver hides the whole overlay. A
 * view missing from the layout stays null and most methods skip it.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.rallara.super360.R;

public class MLoadingView implements ViewTreeObserver.OnPreDrawListener {

    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 600;

    protected android.widget.LinearLayout mLoadingViewMainLayout;
    protected android.widget.ImageView mLoadingImage;
    protected Activity mActivity;
    protected android.view.animation.Animation mRotateAnimation;
    private AnimationDrawable  mAnimationDrawable;
    protected android.widget.RelativeLayout mLoadingLayout, mErrorLayout;
    protected android.widget.TextView mErrorInfoText, mLoadingInfoText, mEmptyTextView;
    protected android.widget.ImageView mErrorInfoImage;
    protected android.widget.ImageView mEmptyImageView;

    public MLoadingView(Activity aActivity){
        this.mActivity = aActivity;
        this.initView();
    }

    protected void initView(){
    	mLoadingLayout = (RelativeLayout)this.mActivity.findViewById(R.id.qianghaoqi_loading);
    	mErrorLayout = (RelativeLayout)this.mActivity.findViewById(R.id.qianghaoqi_loading_error);
    	mErrorInfoText = (android.widget.TextView)this.mActivity.findViewById(R.id.qianghaoqi_loading_error_text);
    	mLoadingInfoText=(android.widget.TextView)this.mActivity.findViewById(R.id.qianghaoqi_loading_text);
    	mErrorInfoImage = (android.widget.ImageView)this.mActivity.findViewById(R.id.qianghaoqi_loading_error_image);
    	mLoadingViewMainLayout = (android.widget.LinearLayout)this.mActivity.findViewById(R.id.qianghaoqi_loading_layout);
    	mLoadingImage = (android.widget.ImageView)this.mActivity.findViewById(R.id.loading);
        mEmptyImageView = (android.widget.ImageView) mActivity.findViewById(R.id.fl_loading_empty);
        mEmptyTextView = (android.widget.TextView) mActivity.findViewById(R.id.fl_loading_empty_text);
        // The frame animation is the loading image's background, so that background must be an
        // AnimationDrawable or the cast throws. Starting it from a posted runnable defers the
        // start until the view's message queue runs it, rather than doing it during setup.
        if (null != this.mLoadingImage){
        	this.mAnimationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
    		mLoadingImage.post(new Runnable() {
    			@Override
    			public void run() {
    				mAnimationDrawable.start();
    			}
    		});
        }
    }
    /**
     * isShown is true only when the container and all its ancestors are visible and attached. A
     * hidden parent therefore makes this false even right after startLoad.
     */
    public boolean isShowing()
    {
    	if (null != mLoadingViewMainLayout)
    	{
    		return mLoadingViewMainLayout.isShown();
    	}
    	return false;
    }
    public void loadOver()
    {
    	if(mLoadingViewMainLayout!=null){
    		mLoadingViewMainLayout.setVisibility(android.view.View.GONE);
    	}
    }

    /**
     * Unlike startLoad, this only shows the container and leaves the loading and error blocks in
     * their current states.
     */
    public void reStartLoad()
    {
    	if(mLoadingViewMainLayout!=null){
    		mLoadingViewMainLayout.setVisibility(android.view.View.VISIBLE);
    	}
    }

    public void startLoad()
    {
    	if(mLoadingViewMainLayout!=null){
    		mLoadingViewMainLayout.setVisibility(android.view.View.VISIBLE);
    	}
    	if(mLoadingLayout!=null){
    		mLoadingLayout.setVisibility(android.view.View.VISIBLE);
    	}
    	if(mErrorLayout!=null){
    		mErrorLayout.setVisibility(android.view.View.GONE);
    	}
    }
   
    /**
     * The argument is not read; only the visibility of the two blocks changes.
     */
    public void showError(Object obj){
    	try {
    		if(mErrorLayout!=null){
    			mErrorLayout.setVisibility(android.view.View.VISIBLE);
    		}
    		if(mLoadingLayout!=null){
    			mLoadingLayout.setVisibility(android.view.View.GONE);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * type is not read here; the two-argument overload uses it as an image resource.
     */
    public void showEmpty(int type){
    	mLoadingViewMainLayout.setVisibility(android.view.View.VISIBLE);
    	if(mEmptyImageView!=null){
    		mEmptyImageView.setVisibility(android.view.View.VISIBLE);
    	}
    	if(mEmptyTextView!=null){
    		mEmptyTextView.setVisibility(android.view.View.VISIBLE);
    	}
    	if(mLoadingLayout!=null){
    		mLoadingLayout.setVisibility(android.view.View.GONE);
    	}
    }
    
    /**
     * type is used as the drawable resource id for the empty image; displayNight is not read.
     */
    public void showEmpty(int type, boolean displayNight){
    	mLoadingViewMainLayout.setVisibility(android.view.View.VISIBLE);
    	if(mEmptyImageView!=null){
    		mEmptyImageView.setVisibility(android.view.View.VISIBLE);
    		mEmptyImageView.setImageResource(type);
    	}
    	if(mEmptyTextView!=null){
    		mEmptyTextView.setVisibility(android.view.View.VISIBLE);
    	}
    	if(mLoadingLayout!=null){
    		mLoadingLayout.setVisibility(android.view.View.GONE);
    	}
    }
    
    /**
     * Like showEmpty, but the empty text keeps whatever visibility it had.
     */
    public void changeEmpty() {
    	mLoadingViewMainLayout.setVisibility(android.view.View.VISIBLE);
    	if(mLoadingLayout!=null){
    		mLoadingLayout.setVisibility(android.view.View.GONE);
    	}
    	if(mEmptyImageView!=null){
    		mEmptyImageView.setVisibility(android.view.View.VISIBLE);
    	}
	}

	/**
	 * Returning false cancels the pending draw if this object is ever registered as a pre-draw
	 * listener.
	 */
	@Override
	public boolean onPreDraw() {
		 return false;
	}
}
