/*
 * Shows the community screen as two tabbed pages with one advertisement banner above them. On
 * creation it builds the title bar and tabs, then, if the network is available, sends a single
 * resource request for the fixed column id. The response arrives in onResult, which appends the
 * returned advertisements to mDatas and signals mHandler. The handler loads the first
 * advertisement's picture into the banner and only then makes it clickable, and onClick opens the
 * detail screen for that same first entry.
 */
package com.priveria.ui.community.root;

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
import com.priveria.entity.Advertisement;
import com.priveria.image.AsyncImageLoader;
import com.priveria.ui.activity.ResourceDetailActivity;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.course.CourseTypeListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.util.ApnUtil;
import com.priveria.util.ViewCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CommunityRootTabActivity extends BaseTabActivity implements NetDataCallBack{

	protected ImageView mAdImg;
	protected AsyncImageLoader mImgLoader;
	/**
	 * Stays null until the first response arrives; every reader checks for null or empty before
	 * touching index 0.
	 */
	protected ArrayList<Advertisement> mDatas=null;
	public static final String COLUMNID = "16241";
	public final static String TAG_ID = "com.priveria.ui.community";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_community_root_tab_lay);
		
		setUpTopView();
		initTabView();
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		ViewCallBack.getInstatnce().homeCallBack(TAG_ID);
		
		mImgLoader=new AsyncImageLoader();
		mAdImg = (ImageView) findViewById(R.id.priveria_root_ad_line);
		mAdImg.setOnClickListener(this);
		// Must come after setOnClickListener, which makes the view clickable again; the banner
		// stays inert until the handler has data and an image to show.
		mAdImg.setClickable(false);
		getResourceList(COLUMNID);
	}

	@Override
	protected void init() {
	}
	
	/**
	 * Created on the thread that constructs the activity, so the image load and the clickable
	 * switch run there whichever thread delivers onResult.
	 */
	protected Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Only positive what codes count, and onResult sends 1; with no data yet the message
			// is ignored and the banner keeps its current state.
			if(msg!=null&&msg.what>0){
				if(null!=mDatas&&!mDatas.isEmpty()){
					mImgLoader.setViewImage(mAdImg, mDatas.get(0).mResource.recommendpicurl);
					mAdImg.setClickable(true);
				}
			}
		}
	};
	
	/**
	 * 设置顶部title视图
	 */
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
		setTopTitile(R.string.wjbd_title_root);
	}
	
	//获取广告资源
	public void getResourceList(String columnId){
		// Without a network it only shows a toast and sends nothing, so onResult never runs and
		// the banner stays unclickable.
		if(ApnUtil.isNetAvailable(mActivity)){
		NetDataEngine mDataEngine=new NetDataEngine(this,mActivity);
        DataCollection mDataCollection=new DataCollection(mActivity);
        ResourceRequest request=new ResourceRequest(mDataCollection);
        request.setmUrl("http://api.example/priveria_android/androidbible");
        request.columnId=columnId;
        mDataEngine.setmRequest(request);
        ResourceResponse response=new ResourceResponse(mDataCollection);
        mDataEngine.setmResponse(response);
		// An encoding failure is only printed to the log here.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		}else{
			AppToast.getToast().show(R.string.network_error);
		}
	}

	@Override
	protected String[] getTabTexts() {
		return getResources().getStringArray(R.array.community_course_tab_names);
	}
	
	@Override
	protected ArrayList<View> getPageView() {
		// The first page takes its request type from the inherited mRequestType field; the second
		// uses the fixed value "1".
		mListViews.add(activityToView(mRequestType, "0", "question_newest", CommunityNewestQuestionListActivity.class));
		mListViews.add(activityToView("1", "1", "question_hotest", CourseTypeListActivity.class));
		return mListViews;
	}

	@Override
	protected ArrayList<String> getPageViewTag() {
		// Tags are added in the same order as the pages in getPageView.
		mContainListTags.add("priveria.sub.page.newQuestion");
		mContainListTags.add(" com.priveria.ui.community.course.CourseTypeListActivity");
		return mContainListTags;
	}
	
	@Override
	protected int getCursorWidth() {
		// Decodes the same drawable that onCreate sets as the cursor image, so the returned width
		// matches that picture.
		return BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long).getWidth();
	}
	
	/**
	 * 网络请求返回
	 */
	@Override
	public void onResult(ResponseData aData) {
		// A response of any other type skips the append but still signals the handler, which then
		// does nothing if mDatas is null or empty.
		if(aData instanceof ResourceResponse){
			if(mDatas==null){
				mDatas=new ArrayList<Advertisement>();
			}
			ArrayList<Advertisement> _Datas=((ResourceResponse)aData).mAdvertisements;
			// Appends rather than replaces, so each response grows the list while the banner and
			// the click handler keep using entry 0.
			mDatas.addAll(_Datas);
		}
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onProtocolError(ResponseData aErrorData) {
		
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}
	
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.priveria_root_ad_line:
			// Covers a click that arrives before any advertisement has been received.
			if(mDatas==null||mDatas.isEmpty()){
				break;
			}
			Intent _intent=new Intent(mActivity,ResourceDetailActivity.class);
			// Passes the item id of entry 0, the same advertisement whose picture the handler
			// showed.
			_intent.putExtra("com.priveria.app.itemId", mDatas.get(0).mResource.itemId);
			mActivity.startActivity(_intent);
			break;
		default:
			break;
		}
	}

}
