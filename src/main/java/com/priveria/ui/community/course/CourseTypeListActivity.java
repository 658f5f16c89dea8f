/*
 * Shows a growing, page-by-page list of Guride items filtered by a classify type passed in the
 * launching intent, and opens a detail screen for the tapped item. requestData sends a
 * GurideListRequest for the current mPage and mType, with this activity as the result callback.
 * onResult keeps the returned batch in mCopyDatas and posts message 1 to mHandler, and
 * parserMessage appends that batch to mDatas, creates or refreshes the adapter and advances mPage.
 * destroyVm empties and drops the lists and the adapter.
 */
package com.priveria.ui.community.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.guride.Guride;
import com.renvatec.engine.protocol.guride.gurideList.GurideListRequest;
import com.renvatec.engine.protocol.guride.gurideList.GurideListResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class CourseTypeListActivity extends BaseListActivity implements ViewCallBack.HomeCallBack{
    /**
     * Key under which this activity registers itself with ViewCallBack for the home callbacks.
     */
    public static final String TAG_ID=" com.priveria.ui.community.course.CourseTypeListActivity";
    
    /**
     * Every item loaded so far across all pages, in load order; the adapter and onItemClick both
     * index into it.
     */
    private ArrayList<Guride> mDatas=new ArrayList<Guride>();
    /**
     * Only the most recent batch from onResult, waiting to be appended by parserMessage.
     */
    private ArrayList<Guride> mCopyDatas=new ArrayList<Guride>();
    private CourseListAdapter mAdapter;
    /**
     * Classify type from the intent, sent with every page request; null if the extra is absent.
     */
    private String mType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wjbd_course_type_list_layout);
        mDataCollection = new DataCollection(this);
        Intent aIntent = getIntent();
        mType=aIntent.getStringExtra("com.priveria.user.request.classify.type");
        ViewCallBack.getInstatnce().setHomeCallBack(this,TAG_ID);
        init();
    }
    @Override
    protected void setUpView() {
        super.setUpView();
        setListView();
        // Only pull-up is enabled, so the gesture loads the next page rather than reloading the
        // first.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }
    
    private void test(){
        ArrayList<TestCourse> aaa=new ArrayList<TestCourse>();
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        aaa.add(new TestCourse());
        mPullToRefreshListView.setVisibility(ListView.VISIBLE);
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent aIntent=new Intent(this,CourseDetailActivity.class);
        // The list's first position is not backed by mDatas, so position 1 maps to mDatas index 0.
        aIntent.putExtra("course", mDatas.get(position-1));
        startActivity(aIntent);
    }
  
    @Override
    public void homeRefreshData() {
        
    }
    @Override
    protected void requestData() {
        // This activity serves as both the context and the result callback for the request.
        NetDataEngine mDataEngine=new NetDataEngine(this,this);
        GurideListRequest aGurideListRequest=new GurideListRequest(mDataCollection);
        aGurideListRequest.currentPage=String.valueOf(mPage);
        aGurideListRequest.type=mType;
        aGurideListRequest.setmUrl("http://app.example/priveria_android/androidbible");
        GurideListResponse aGurideListResponse=new GurideListResponse(mDataCollection);
        mDataEngine.setmRequest(aGurideListRequest);
        mDataEngine.setmResponse(aGurideListResponse);
        // A failed connection is only printed, so the list and mPage stay unchanged.
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    @Override
    public void onResult(ResponseData aData) {
        if(aData instanceof GurideListResponse){
            GurideListResponse aGurideListResponse=(GurideListResponse)aData;
            // Replaces the reference with the response's list instead of copying it.
            mCopyDatas=aGurideListResponse.mGurides;
            // The list update is deferred to the handler's parserMessage instead of running inside
            // this callback.
            mHandler.sendEmptyMessage(1);
        }
    }
    @Override
    protected void parserMessage(Message msg) {
        if(mDatas==null)mDatas=new ArrayList<Guride>();
        if(mDatas==null)return;
        // Appending instead of replacing is what makes pages pile up in the list.
        mDatas.addAll(mCopyDatas);
        mPullToRefreshListView.setVisibility(ListView.VISIBLE);
        // The adapter is built on the first batch only; later batches just need a change
        // notification.
        if(mAdapter==null){
            mAdapter=new CourseListAdapter(this,0,mDatas);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // Advanced only after a batch arrives, so if mPage was 1 the next pull-up requests page 2.
        mPage++;
        onRefreshComplete();
    }
    
    @Override
    public void homeCallBack() {
        
    }
    @Override
    public void homePause() {
        
    }
    
    @Override
    public void homeDestory() {
        
        
    }
    @Override
    public void destroyVm() {
            // Clears and nulls both lists and releases the adapter; parserMessage recreates mDatas
            // if another batch arrives later.
            if(mDatas!=null)mDatas.clear();
            if(mCopyDatas!=null)mCopyDatas.clear();
            mDatas=null;
            mCopyDatas=null;
            if(mAdapter!=null)mAdapter.destroyVm();
            mAdapter=null;
            System.gc();
    }
    
}
