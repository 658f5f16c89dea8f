/*
 * A paged list screen that loads entries from the network and shows them through
 * ActivityListAdapter. requestData sends a dialog request for type "4" with the current page
 * number, then advances the page. onResult stores the returned list and posts message 1.
 * parserMessage, reached through the inherited handler, appends that list to mDatas and refreshes
 * the list view. Tapping a row opens the detail screen with the row's detail id and reports the
 * same id to the server on a pool thread. Only pulling up at the bottom loads more.
 */
package com.priveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.ActivityInfo;
import com.renvatec.engine.protocol.message.MessageActivityRequest;
import com.renvatec.engine.protocol.message.MessageActivityResponse;
import com.renvatec.engine.protocol.message.MessageDialogRequest;
import com.renvatec.engine.protocol.message.MessageDialogResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.ui.baseActivity.BaseListActivity;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;

import java.util.ArrayList;

public class ActivityListActivity extends BaseListActivity
{

    /**
     * Holds every page loaded so far. The adapter keeps this same list, so appending to it and
     * calling notifyDataSetChanged is enough to update the view.
     */
    private ArrayList<ActivityInfo> mDatas = new ArrayList<ActivityInfo>();

    /**
     * Hands the latest page from the network callback over to parserMessage.
     */
    private ArrayList<ActivityInfo> mCopyDatas = new ArrayList<ActivityInfo>();

    private ActivityListAdapter mAdapter;

    private String mContactor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wjbd_information_list_layout);

        // May be null; requestData replaces null with an empty string before sending.
        mContactor = getIntent().getStringExtra("contactor");

        // Assigned before init() so that it is ready when requests are built from it.
        mDataCollection = new DataCollection(this);

        init();
    }

    private void test()
    {
    }

    @Override
    protected void requestData()
    {
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        MessageDialogRequest aMessageDialogRequest = new MessageDialogRequest(mDataCollection);

        if (mContactor == null)
        {
            mContactor = "";
        }

        aMessageDialogRequest.contactor = mContactor;

        /*
         * 1：精品；2：独家；3：评测；4：活动
         */
        aMessageDialogRequest.dialogId = "4";
        // The page number is sent before it is incremented. For example, if mPage is 1, this
        // request carries "1" and the next one carries "2".
        aMessageDialogRequest.page = Integer.toString(mPage);
        mPage++;

        aMessageDialogRequest.setmUrl("http://app.example/androidbible");

        MessageDialogResponse aMessageDialogResponse = new MessageDialogResponse(mDataCollection);

        mDataEngine.setmRequest(aMessageDialogRequest);
        mDataEngine.setmResponse(aMessageDialogResponse);

        try
        {
            mDataEngine.connection();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData)
    {
        // Only dialog responses are handled. The MessageActivityResponse produced by
        // doNotifyRequest also arrives here and is ignored.
        if (aData instanceof MessageDialogResponse)
        {
            MessageDialogResponse aMessageDialogResponse = (MessageDialogResponse) aData;
            mCopyDatas = aMessageDialogResponse.mActivityInfos;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void parserMessage(Message msg)
    {
        // Appends the latest page.
        mDatas.addAll(mCopyDatas);

        // The first batch creates the adapter over mDatas. Later batches only notify, because the
        // adapter already shares that list.
        if (mAdapter == null)
        {
            mAdapter = new ActivityListAdapter(this, 0, mDatas);
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }

        onRefreshComplete();
        mPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setUpView()
    {
        super.setUpView();

        setUpTopView();

        setListView();

        // Pull-up mode means the only gesture is pulling at the bottom to fetch the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    public void setUpTopView()
    {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        mTopTitleView.setOnTitleClickListener(this);
        mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
        mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
        mTopTitleView.setCenterText("活动列表");
    }

    @Override
    public void destroyVm()
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
            Intent aIntent = new Intent(this, QuestionCommunityQsDetailActivity.class);
            // The click position is one ahead of the mDatas index, so row 1 maps to mDatas[0].
            aIntent.putExtra("com.priveria.extra.question.id", mDatas.get(position - 1).detail);
            startActivity(aIntent);
            notifyServer(position - 1);
    }

    private void notifyServer(final int position)
    {
        // The report runs on a pool thread, off the UI thread. The index is captured as a final
        // value.
        ThreadPoolUtil.getInstance().execute(new Runnable()
        {
            public void run()
            {
                doNotifyRequest(position);
            }
        });
    }

    private void doNotifyRequest(int posiiton)
    {
        // A new engine is created for each report, and its callbacks go to this activity's
        // onResult.
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        MessageActivityRequest aMessageDialogRequest = new MessageActivityRequest(mDataCollection);

        aMessageDialogRequest.messageId = mDatas.get(posiiton).detail;

        aMessageDialogRequest.setmUrl("http://app.example/androidbible");

        MessageActivityResponse aMessageDialogResponse = new MessageActivityResponse(mDataCollection);

        mDataEngine.setmRequest(aMessageDialogRequest);
        mDataEngine.setmResponse(aMessageDialogResponse);

        try
        {
            mDataEngine.connection();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
