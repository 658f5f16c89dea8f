/*
 * Shows apps that start at boot in an expandable list grouped by BootList and lets the user toggle
 * each one through root. requestData fetches the list into mCopyDatas and posts message 1.
 * parserMessage then copies it into mDatas and builds or refreshes the adapter. A checkbox tap
 * reaches onCallBack, which shows mDialog and runs the change on a pool thread. Success (message
 * 2) reloads the data, and that refresh dismisses the dialog; failure (message 3) dismisses it
 * directly. onScroll keeps a copy of the topmost group's header pinned above the list.
 */
package com.priveria.ui.tools.sofetwaremanager.bootManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.core.accelerate.bootManager.BootList;
import com.core.accelerate.bootManager.BootManager;
import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

import java.util.ArrayList;

public class BootManagerActivity extends BaseActivity implements AbsListView.OnScrollListener,BootListener{

	private ExpandableListView mExpandableListView;
	private BootManagerAdapter mAdapter;
	/**
	 * Same list object the adapter holds, so clear and addAll in setData2List change what the list
	 * shows; group 0's size is reported as remainBootNum on exit.
	 */
	private ArrayList<BootList> mDatas = new ArrayList<BootList>();
	/**
	 * Staging list filled by requestData; it keeps its previous contents (initially empty) if the
	 * fetch throws.
	 */
	private ArrayList<BootList> mCopyDatas = new ArrayList<BootList>();
	private LayoutInflater mInflater;
	private LinearLayout mIndicatorGroup;//指示器  
	private int indicatorGroupHeight;//指示器高度  
	private boolean hasGotValidData = false;
	private boolean isExpand = false;
	/**
	 * Group whose title the pinned indicator currently shows; -1 until onScroll binds one, and
	 * until then onScroll does not move the indicator.
	 */
	private int indicatorGroupId = -1;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_boot_manager_layout);
		init();
		//启动自启管理界面
		DataEngine.getInstance(this).saveUserAction(3105);
	}
	@Override
	protected void setUpView() {
		setUpTopView();
		mExpandableListView = (ExpandableListView) findViewById(R.id.boot_ListView);
		mExpandableListView.setOnScrollListener(this);
		//如果不指定GroupIndicator,或GroupIndicator==null,则默认的GroupIndicator会展示在组的左边
		mExpandableListView.setGroupIndicator(null);
		
		//指示器  
		mIndicatorGroup = (LinearLayout) findViewById(R.id.topGroup);
		//点击事件不处理，避免窜动
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning true consumes the tap, so touching a group header never collapses or
				// expands it.
				return true;
			}
		});

		mInflater = LayoutInflater.from(this);
		// Attaching the group row layout gives the indicator a child 0 that onScroll rebinds
		// through getGroupView.
		mInflater.inflate(R.layout.wjbd_expand_group_item_layout, mIndicatorGroup, true);
	}
	
	protected void setUpTopView(){
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText("自启动管理");
		mTopTitleView.setCenterImageViewVisibility(false);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		ExpandableListView listView = (ExpandableListView) view;

		// Finds the row under the list's top edge; getPackedPositionChild yields -1 for a group
		// row, which equals INVALID_POSITION.
		int npos = view.pointToPosition(0, 0);
		if (npos != AbsListView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(npos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (childPos == AbsListView.INVALID_POSITION) {//如果不是child的话，隐藏group标题  
				mIndicatorGroup.setVisibility(View.GONE);
			} else {
				mIndicatorGroup.setVisibility(View.VISIBLE);
			}

			// Only a group row at the top is measured, so the height stays 0 and the method exits
			// until one has been seen.
			if (childPos == AbsListView.INVALID_POSITION) {
				View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
				indicatorGroupHeight = groupView.getHeight();
			}

			if (indicatorGroupHeight == 0) {
				return;
			}

			if (groupPos != indicatorGroupId) {
				mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
						mIndicatorGroup.getChildAt(0), null);
				indicatorGroupId = groupPos;
			}
		}

		if (indicatorGroupId == -1)
			return;

		int showHeight = indicatorGroupHeight;

		// Looks one header height down; if that row belongs to another group, its top becomes the
		// indicator's visible height. Example: height 60 and the next group's top at 40 give
		// topMargin -20, shifting the indicator 20 px up; otherwise showHeight stays 60 and the
		// margin is 0.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != AbsListView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPos != indicatorGroupId) { //下一组到达指示器位置时，逐渐把指示器推出
				View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
				showHeight = viewNext.getTop();
			}
		}

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIndicatorGroup.getLayoutParams();
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		mIndicatorGroup.setLayoutParams(layoutParams);
	}

	@Override
	protected void requestData() {
		try {
			// Runs at load and again after each successful toggle; message 1 is sent whether or
			// not this throws, so hasGotValidData is set even after a failed fetch.
			mCopyDatas = BootManager.create(this).getBootList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(1);
	}

	
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1://数据加载完成
			setData2List();
			hasGotValidData = true;
			break;
		case 2://操作成功
			// The reload's message 1 refreshes the adapter and dismisses the dialog shown in
			// onCallBack.
			doBootSuccess();;
			break;
		case 3://操作失败
			doBootFail();
			break;
		default:
			break;
		}
	
	}
	
	private void doBootSuccess(){
		requestData();
		Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
	}
	
	private void doBootFail(){
		mDialog.dismiss();
		Toast.makeText(this, "操作失败，请先确定是否取得ROOT权限", Toast.LENGTH_LONG).show();
	}
	
	private void setData2List(){
		mDatas.clear();
		mDatas.addAll(mCopyDatas);
		if(mAdapter == null){
			mAdapter = new BootManagerAdapter(this, this, mDatas);
			mExpandableListView.setAdapter(mAdapter);
			// First load only: the adapter is created and the first two groups are expanded. Later
			// loads only notify the adapter and close the dialog opened by onCallBack.
			if(mDatas.size() > 0){//展开前两组
				mExpandableListView.expandGroup(0);
				mExpandableListView.expandGroup(1);
			}
		}else{
			mAdapter.notifyDataSetChanged();
			mDialog.dismiss();
		}
	}

	@Override
	public void onCallBack(final int group,final int child,final boolean is2Disable) {
		mDialog.show();
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				// Root permission is checked first and short-circuits, so without it
				// doKillorResume is never called and failure is reported. The item is looked up by
				// the positions captured at tap time.
				if(RootTools.getAllowRoot(mActivity) && BootManager.doKillorResume(mDatas.get(group).mDatas.get(child), is2Disable)){
					mHandler.sendEmptyMessage(2);
				}else{
					mHandler.sendEmptyMessage(3);
				}
			}
		});
	}
	
    @Override
    public void onLeftTitleClick(View v) {
		Intent _intent=new Intent();				
		// -1 tells the caller no list was loaded; otherwise the value is the count of apps still
		// allowed to start (group 0).
		if(hasGotValidData && !mDatas.isEmpty()){
			_intent.putExtra("remainBootNum",mDatas.get(0).mDatas.size());
		}else{
			_intent.putExtra("remainBootNum",-1);
		}
		mActivity.setResult(RESULT_CANCELED, _intent);
        super.onLeftTitleClick(v);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Sets the same remainBootNum result as onLeftTitleClick before the back key is passed on.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		Intent _intent=new Intent();
    		if(hasGotValidData && !mDatas.isEmpty()){
    			_intent.putExtra("remainBootNum",mDatas.get(0).mDatas.size());
    		}else{
    			_intent.putExtra("remainBootNum",-1);
    		}
    		mActivity.setResult(RESULT_CANCELED, _intent);
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
