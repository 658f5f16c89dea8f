/*
 * Shows one tutorial's HTML body inside the inherited information-detail screen and lets the user
 * post an answer to it. getIntentData picks the id, requestData loads the body, and
 * doCommitRequeset sends the answer. Both replies come back through onResult, which stores them
 * and posts handler message 1 or 3, and commitResult then reports the answer outcome. mInforId is
 * the one id shared by the detail request, the answer request and the comment list.
 */
package com.priveria.ui.community.course;

import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.guride.Guride;
import com.renvatec.engine.protocol.guride.gurideAnswer.GurideAnswerRequest;
import com.renvatec.engine.protocol.guride.gurideAnswer.GurideAnswerResponse;
import com.renvatec.engine.protocol.guride.gurideDetail.GurideDetailRequest;
import com.renvatec.engine.protocol.guride.gurideDetail.GurideDetailResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.information.InformationDetailActivity;

/**
 * 教程详情
 */
public class CourseDetailActivity extends InformationDetailActivity{
    private Guride mInfo;
    private GurideAnswerResponse mGurideAnswerResponse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    
    @Override
    protected void getIntentData() {
        // A full Guride comes from the course list; otherwise mInfo stays null and only the id is
        // read from the push id extra.
        mInfo = (Guride)getIntent().getSerializableExtra("course");
        if(null != mInfo){
            mInforId = mInfo.gurideId;
        } else {
            mInforId = (String)getIntent().getSerializableExtra("com.priveria.extra.PUSH.id");
        }
    }

    @Override
    public void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        mTopTitleView.setOnTitleClickListener(this);
        mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
        mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
        mTopTitleView.setCenterText("教程详情");
    }

    @Override
    public void initHeaderData() {
        // The header needs the tutorial object, so a screen opened by id alone hides the source
        // line instead.
        if(null != mInfo){
            mHeaderView.setSource(mInfo.mUserInfo.nickname);
            mHeaderView.setTime(mInfo.lastShowUpdate);
            mHeaderView.setTitle(mInfo.title);
            mHeaderView.setSourceType("作者:");
        }else{
            mHeaderView.setSourceGone();
        }
    }
    
    @Override
    protected void requestData() {
        // The activity serves both as the callback that receives the reply in onResult and as the
        // context.
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        GurideDetailRequest gurideDetailRequest = new GurideDetailRequest(mDataCollection);
        gurideDetailRequest.gurideId = mInforId;
        gurideDetailRequest.setmUrl("http://app.example/api");
        GurideDetailResponse gurideDetailResponse = new GurideDetailResponse(mDataCollection);
        mDataEngine.setmRequest(gurideDetailRequest);
        mDataEngine.setmResponse(gurideDetailResponse);
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResult(final ResponseData arg0) {
        // Inherited handling runs first for every response; the two guide types are then matched
        // here.
        super.onResult(arg0);
        if(arg0 instanceof GurideDetailResponse){
            GurideDetailResponse informationDetailResponse=(GurideDetailResponse)arg0;
            mHtmlContent = informationDetailResponse.mGurideDetail.content;
            mHandler.sendEmptyMessage(1);
        }else if(arg0 instanceof GurideAnswerResponse){
            mGurideAnswerResponse = (GurideAnswerResponse)arg0;
            // The answer reply is kept in a field so that commitResult can later read its tips and
            // code.
            mHandler.sendEmptyMessage(3);
        }
    }
    
    @Override
    public String getCommandListType() {
        return "0";
    }

    @Override
    public void doCommitRequeset() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        // Uses the inherited mDataCollection field, not the local one created in requestData.
        GurideAnswerRequest gurideAnswerRequest = 
        		new GurideAnswerRequest(mDataCollection);
        gurideAnswerRequest.id = mInforId;
        gurideAnswerRequest.answer = mCommandInput.getText().toString();
        gurideAnswerRequest.setmUrl("http://app.example/api");
        GurideAnswerResponse gurideAnswerResponse = 
        		new GurideAnswerResponse(mDataCollection);
        mDataEngine.setmRequest(gurideAnswerRequest);
        mDataEngine.setmResponse(gurideAnswerResponse);
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void commitResult() {
        // Tips from the server are shown whatever the outcome; only code 0 clears the input, calls
        // doRefreshCommandList and hides the bottom menu.
        mDialog.dismiss();
        AppToast.getToast().show(mGurideAnswerResponse.tips);
        if(mGurideAnswerResponse.code == 0){
            mCommandInput.setText("");
            doRefreshCommandList();
            mBottomMenuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCommandListId() {
        return mInforId;
    }
}
