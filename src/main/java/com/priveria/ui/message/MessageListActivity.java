/*
 * Shows the messages held by the application-wide MessageDataLoder in a list and opens a screen
 * for a tapped entry. On creation it registers itself as the loader's listener. It then either
 * shows the data that is already loaded or starts a fetch. Finished loads reach loadOver through a
 * Handler, so list updates happen on the thread that created the activity. The right title button
 * triggers a fresh fetch.
 */
package com.priveria.ui.message;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.super360.R;
import com.renvatec.engine.entity.MessageInfo;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements MessageDataLoder.OnMessageLoad {
    ListView mListView;
    ArrayList<MessageInfo> mMsgLists = new ArrayList<MessageInfo>();
    MessageListAdapter mMessageListAdapter;
    App mApp;

    /**
     * Created on the main thread, so handleMessage runs there even when the loader's callback
     * comes from a worker thread; the message code is ignored.
     */
    Handler mSystemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadOver();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_message_list);
        init();
    }

    @Override
    protected void init() {
        // Views must exist before loadData, because loadOver may run soon after and needs
        // mListView and mDialog.
        setUpView();
        mApp = (App) getApplication();
        mApp.mMessageDataLoder.setListener(this);
        loadData();
    }

    @Override
    protected void setUpView() {
        setUpTopView();
        mListView = (ListView) findViewById(R.id.app_cache_list);
        mListView.setOnItemClickListener(this);
        mDialog.show();
    }

    @Override
    public void loadData() {
        if (mApp.mMessageDataLoder.isLoadData) {
            // Data from an earlier load is shown through the same Handler path as a fresh result,
            // so the progress dialog is still dismissed.
            mSystemHandler.sendEmptyMessage(1);
        } else {
            mApp.mMessageDataLoder.startLoad();
        }
    }

    private void doRefreshAction(){
        mDialog.show();
        mApp.mMessageDataLoder.startLoad();

    }

    /**
     * Copies the loader's items into mMsgLists instead of adopting the loader's list, because the
     * adapter holds mMsgLists by reference and later loads replace the loader's list object.
     */
    private void loadOver() {
        mMsgLists.clear();
        mMsgLists.addAll(mApp.mMessageDataLoder.mMessages);
        // The adapter is created once; later loads only notify it of the changed contents.
        if (mMessageListAdapter == null) {
            mMessageListAdapter = new MessageListAdapter(this, mMsgLists);
            mListView.setAdapter(mMessageListAdapter);
        } else {
            mMessageListAdapter.notifyDataSetChanged();
        }
        mDialog.dismiss();
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setCenterText(R.string.priveria_message_title);
        }
    }

    @Override
    public void onMessageLoaderOver() {
        mSystemHandler.sendEmptyMessage(1);
    }

    @Override
    public void onMessageLoaderError(Object error) {

    }

    @Override
    public void onRightTitleClick(View v) {
        doRefreshAction();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the activity's own list, since the adapter's getItem returns null.
        MessageInfo msg = mMsgLists.get(position);
        try {
            startActivity(MessageType.getForwardIntent(this, msg.operation));
        } catch (ActivityNotFoundException e) {
            // no screen for this message type
        }
    }

}
