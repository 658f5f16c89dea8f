/*
 * Shows a two-page question tab screen with a title bar and a banner ad above it, and fetches the
 * banner from the network. onCreate builds the tabs and starts getResourceList, whose reply
 * arrives in onResult. onResult appends the ads to mDatas and posts message 1 to mHandler, which
 * draws the first ad's picture into mAdImg and only then makes it clickable. A tap on the banner
 * opens ResourceDetailActivity for the first ad's itemId, so mDatas is shared by the loader, the
 * handler and the click path.
 */
package com.priveria.ui.community.chat;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.classifyResource.ResourceRequest;
import com.renvatec.engine.protocol.classifyResource.ResourceResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.image.AsyncImageLoader;
import com.priveria.ui.activity.ResourceDetailActivity;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.questionList.CommunityHotestQuestionListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ApnUtil;
import com.priveria.util.ViewCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CommunityChatTabActivity extends BaseTabActivity implements NetDataCallBack{
    /**
     * activity id
     */
    public static final String TAG_ID = "com.priveria.ui.community";
    /**
     * Column id sent as columnId in the ad request that onCreate starts.
     */
    public static final String COLUMNID = "16321";
    protected ImageView mAdImg;
    protected AsyncImageLoader mImgLoader;
    /**
     * Ads gathered from every ResourceResponse; it stays null until the first response arrives,
     * and only index 0 is ever shown or opened.
     */
    protected ArrayList<Advertisement> mDatas = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjbd_community_root_tab_lay);
        setUpTopView();
        initTabView();
        setCusorImage(R.drawable.wjbd_tab_slip_line_long);
        mRequestType = getIntent().getStringExtra("type");
        ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
        
        mImgLoader = new AsyncImageLoader();
        mAdImg = (ImageView)findViewById(R.id.priveria_root_ad_line);
        // Registering a listener makes an Android view clickable, so clickability is switched off
        // afterwards; it is turned back on only once an ad exists, which keeps onClick from
        // reading an empty mDatas.
        mAdImg.setOnClickListener(this);
        mAdImg.setClickable(false);
        getResourceList(COLUMNID);
    }

	@Override
	protected void init() {
	}
	
	@Override
    protected void setUpTopView() {
        mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
        if(null != mTopTitleView){
            mTopTitleView.setVisibility(View.VISIBLE);
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setRightVisibility(true);
            mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
            mTopTitleView.setCenterImageViewVisibility(false);
            setTopTitile(R.string.wjbd_title_chat);
        }
    }
	
	@Override
    protected String[] getTabTexts() {
	    return getResources().getStringArray(R.array.community_question_tab_names);
    }

	@Override
    protected ArrayList<View> getPageView() {
	    mListViews.add(activityToView(mRequestType,
                "0", "question_newest", CommunityNewestQuestionListActivity.class));
        mListViews.add(activityToView(mRequestType, 
                "1","question_hotest",CommunityHotestQuestionListActivity.class));
        return mListViews;
    }

	@Override
    protected ArrayList<String> getPageViewTag() {
	    mContainListTags.add("priveria.sub.page.newQuestion");
	    mContainListTags.add("priveria.sub.page.hotQuestion");
        return mContainListTags;
    }

	@Override
    protected int getCursorWidth() {
        return BitmapFactory.decodeResource(getResources(),R.drawable.wjbd_tab_slip_line_long).getWidth();
    }
	
	public void getResourceList(String columnId){
        // Without a network only a toast is shown and no request is made, so no ad is loaded and
        // the banner stays unclickable.
        if(ApnUtil.isNetAvailable(mActivity)){
            // The engine reports back to this activity through the NetDataCallBack methods below;
            // the request and its matching response object share one DataCollection.
            NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
            DataCollection mDataCollection = new DataCollection(mActivity);
            ResourceRequest request = new ResourceRequest(mDataCollection);
            request.setmUrl("http://app.example/api");
            request.columnId = columnId;
            mDataEngine.setmRequest(request);
            ResourceResponse response = new ResourceResponse(mDataCollection);
            mDataEngine.setmResponse(response);
            try {
                mDataEngine.connection();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            AppToast.getToast().show(R.string.network_error);
        }
     }

	/**
	 * Failures post no message, so the banner is left unclickable.
	 */
	@Override
    public void onError(ResponseErrorInfo arg0) {
	    
    }

	@Override
    public void onProtocolError(ResponseData arg0) {
	    
    }

	@Override
    public void onResult(final ResponseData arg0) {
		if(arg0 instanceof ResourceResponse){
			 ResourceResponse indexResponse = (ResourceResponse) arg0;
				// Created lazily; later responses are appended, so the banner keeps showing the
				// first ad ever received.
				if(mDatas == null){
					mDatas = new ArrayList<Advertisement>();
				}
                ArrayList<Advertisement> adv = indexResponse.mAdvertisements;
                mDatas.addAll(adv);
		}
		// Sent for every result, not just ad responses; the handler checks that mDatas holds
		// something before touching the view.
		mHandler.sendEmptyMessage(1);
    }

	/**
	 * Created with the activity, so handleMessage runs on the thread that built it and can update
	 * mAdImg there.
	 */
	protected Handler mHandler = new Handler(){
	       public void handleMessage(Message msg) {   
	           if(msg != null){
	        	   int what = msg.what;
	        	   // Any positive what is treated as a banner refresh; onResult sends 1.
	        	   if(what > 0){
	        		   if(mDatas != null && !mDatas.isEmpty()){
	        			   mImgLoader.setViewImage(mAdImg, mDatas.get(0).mResource.recommendpicurl);
	        			   mAdImg.setClickable(true);
	        		   }
	        	   }
	           }
	        };
	    };

		@Override
       public void onClick(View v) {
		  switch(v.getId()){
		  case R.id.priveria_root_ad_line:
			   Intent intent = new Intent(mActivity,
						ResourceDetailActivity.class);
			   // Reached only after the handler made the view clickable, which it does only when
			   // mDatas has an element, so index 0 exists.
			   String itemId = mDatas.get(0).mResource.itemId;
			   intent.putExtra("com.priveria.app.itemId", itemId);
			   mActivity.startActivity(intent);
			   break;
		  default:
		  break;  
		  
		  }
       }
	
}
