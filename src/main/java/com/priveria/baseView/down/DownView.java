/*
 * Wraps a download indicator that already sits inside a given view: a clickable container, a round
 * progress bar, a state image and a percentage label. The constructor finds the four children by
 * id, and the setters forward to them. setDownSize turns downloaded and total sizes into both a
 * progress value and a label through AppUtil.
 */
package com.priveria.baseView.down;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;
import com.priveria.baseView.progressBar.RoundProgressBar;

/**
 * @ClassName: DownView
 * @Description: 下载视图 
 * 
 */
public class DownView {
	private Context             mContext;
	private RelativeLayout      mDownLayout;
	private RoundProgressBar    mDownProgress;
	private ImageView           mDownState;
	private TextView            mDownPercent;
	/** 
	 * 构造函数 
	 * @param aView
	 */
	public DownView(View aView) {
		init(aView);
	}

    private void init(View aView){
    	// aView must contain all four ids; a missing one leaves its field null, and the matching
    	// setter then throws a NullPointerException.
    	mDownLayout   = (RelativeLayout)aView.findViewById(R.id.down_layout);
    	mDownProgress = (RoundProgressBar)aView.findViewById(R.id.down_progress);
    	mDownState    =(ImageView)aView.findViewById(R.id.down_state);
    	mDownPercent  =(TextView)aView.findViewById(R.id.down_percent);
    }
    public void setOnClickListener(View.OnClickListener aListener){
    	mDownLayout.setOnClickListener(aListener);
    }
    
    public void setProgress(int percent){
    	mDownProgress.setProgress(percent);
    }
    
    public void setDownState(int resId){
    	// The state icon is set as the background, not the image source.
    	mDownState.setBackgroundResource(resId);
    }
    
    public void setDownPercent(String text){
    	mDownPercent.setText(text);
    }
    public void setDownPercent(int textId){
    	mDownPercent.setText(textId);
    }
    
    public void setDownSize(long aDownSize ,long aTotalSize)
    {
    	setProgress(AppUtil.getProgress(aDownSize, aTotalSize));
    	setDownPercent(AppUtil.getPercentage(aDownSize,aTotalSize));
    }
	public void setVisibility(boolean isFlag){
        if(isFlag){
        	mDownLayout.setVisibility(View.VISIBLE);
        } else {
        	// GONE rather than INVISIBLE, so the hidden indicator also gives up its layout space.
        	mDownLayout.setVisibility(View.GONE);
        }
	}
}
