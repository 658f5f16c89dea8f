/*
 * Shows one recommended tool under a styled headline. setupView builds the title bar, the loading
 * view, the HTML text and a ToolsSoftNormalView, and getResourceList then loads data. loadDataOver
 * binds the first loaded item together with the download service, and doRefreshDownloading lets
 * download progress repaint the button.
 */
package com.priveria.ui.softSuggest;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rallara.super360.R;

public class RateToolsActivity extends UtilityToolsActivity{

	private TextView mTextView;
	private ToolsSoftNormalView mToolsSoftNormalView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.wjbd_rate_tools);
        init();
    }
    
    @Override
    protected void init(){
        setupView();
        getResourceList(mSuggestType);
    }
    
    protected void setupView(){
    	setUpTopView();
	   	initLoading();
    	mTextView = (TextView) findViewById(R.id.rate_text);
    	mTextView.setText(Html.fromHtml(getRateText()));
    	// Created after setContentView because it looks up its widgets in this activity's layout.
    	mToolsSoftNormalView = new ToolsSoftNormalView(this);
    }
    
    private String getRateText(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("一起来");
    	sb.append("<big><big><big>节省</big></big></big>");
    	sb.append("流量");
    	return sb.toString();
    }

	@Override
	public void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setCenterText("流量管理");
	}
	@Override
	public void loadDataOver() {
		mLoadingView.loadOver();
		// On an empty result nothing is bound, and the use button stays hidden as
		// ToolsSoftNormalView left it.
		if(mDatas.size() > 0){
			mToolsSoftNormalView.setResource(mDatas.get(0), mDownloadService);
		}
	}

	@Override
	public void doRefreshDownloading() {
		mToolsSoftNormalView.notifyDataChanged();
	}
	@Override
	public void initView() {
		
	}

}
