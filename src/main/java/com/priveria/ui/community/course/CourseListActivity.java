/*
 * Lists tutorials page by page and opens CourseDetailActivity for the tapped one. requestData asks
 * for page mPage, and onResult keeps the returned page in mCopyDatas and posts message 1.
 * parserMessage then appends that page to mDatas, binds or refreshes the adapter and advances
 * mPage. The back key is left unhandled here, and each resume records a user action.
 */
package com.priveria.ui.community.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.guride.Guride;
import com.renvatec.engine.protocol.guride.gurideList.GurideListRequest;
import com.renvatec.engine.protocol.guride.gurideList.GurideListResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.essence.SignView;

import java.util.ArrayList;

/**
 * 教程列表界面
 */
public class CourseListActivity extends BaseListActivity {
    /**
     * Every tutorial loaded so far, backing the adapter; mCopyDatas holds only the latest page.
     */
    private ArrayList<Guride> mDatas = new ArrayList<Guride>();
    private ArrayList<Guride> mCopyDatas = new ArrayList<Guride>();
    private CourseListAdapter mAdapter;
    private SignView mSignView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wjbd_main_course_layout);
        mDataCollection = new DataCollection(this);
        init();
    }
    
    @Override
    protected void setUpView() {
    	super.setUpView();
    	setListView();
    	// Only the pull-up gesture is enabled, matching the append-only paging below.
    	mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH); 
    	mSignView = new SignView(this);
        mSignView.check();
    }
    
    @Override
	protected void requestData() {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        GurideListRequest gurideListRequest = new GurideListRequest(mDataCollection);
        // The page number is sent as a string; mPage grows by one after each page is appended.
        gurideListRequest.currentPage = String.valueOf(mPage);
        gurideListRequest.type = "0";
        gurideListRequest.setmUrl("http://app.example/api");
        GurideListResponse gurideListResponse = new GurideListResponse(mDataCollection);
        mDataEngine.setmRequest(gurideListRequest);
        mDataEngine.setmResponse(gurideListResponse);
        try {
            mDataEngine.connection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onResult(final ResponseData arg0) {
		if(arg0 instanceof GurideListResponse){
			GurideListResponse gurideListResponse=(GurideListResponse)arg0;
			// Replaced for each response; parserMessage appends it to mDatas.
			mCopyDatas = gurideListResponse.mGurides;
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		mDatas.addAll(mCopyDatas);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		// The adapter is built once over mDatas itself, so later pages only need
		// notifyDataSetChanged.
		if(mAdapter == null){
			mAdapter = new CourseListAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		// Advanced only after a page has been appended, so the next requestData asks for the
		// following page.
		mPage ++;
		onRefreshComplete();
	}
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }
    
    private void test(){

    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this,CourseDetailActivity.class);
        // List positions run one ahead of mDatas, so position 1 opens mDatas index 0; the Guride
        // goes as the "course" extra that CourseDetailActivity reads.
        intent.putExtra("course", mDatas.get(position - 1));
        startActivity(intent);
    }
    /**
	 * 返回键在此不处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and the superclass handling, which would finish the
		// activity, is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/** 埋点 **/
		DataEngine.getInstance(this).saveUserAction(3101);
	}
}
