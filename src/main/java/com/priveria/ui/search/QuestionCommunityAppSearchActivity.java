/*
 * Runs a keyword search for apps and returns the chosen result to the calling activity. A tap on
 * the start icon sends the trimmed text as a first-page request to a fixed search servlet and
 * shows a progress dialog. The network reply arrives in onResult, which fills the shared mDatas
 * list and posts a code to the handler. The handler closes the dialog and shows the list, a
 * no-result tip or a toast. Tapping a row puts that entry's item id and icon URL into the result
 * and finishes.
 */
package com.priveria.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.SearchRequest;
import com.renvatec.engine.protocol.questionprotocol.question_search.QuestionSearchResponse;
import com.renvatec.engine.protocol.searchResource.SearchResourceRequest;
import com.renvatec.engine.protocol.searchResource.SearchResourceResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class QuestionCommunityAppSearchActivity extends BaseActivity {
    protected Boolean              mIsSearching = false;

    /**
     * This list is shared by onResult and the adapter. It is created on the first non-empty reply
     * and refilled in place after that, so the adapter always reads the same object.
     */
    protected ArrayList<Advertisement> mDatas = null;

    protected EditText             mEditText;

    protected ImageView            mCloseSearch;                                                                         // 关闭

    protected ImageView            startSearch;

    protected ListView 			   mAppListView;

    protected AppListAdapter	   mAdapter;

    protected String               keyword      = "";

    protected TextView             mNoResMsg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_question_community_qs_search);
        // This must run before any search starts, because onResult posts its codes through
        // mHandler, which then points at the handler below.
        mHandler = handler;
        init();
        DataEngine.getInstance(this).saveUserAction(3003);
    }

    @Override
    public void init() {
        setUpTopView();
        initHotKey();
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            mTopTitleView.setCenterText(R.string.question_community_app_search_title);
            mTopTitleView.setCenterImageViewVisibility(false);
        }

    }

    private void initHotKey() {
        mCloseSearch = (ImageView) findViewById(R.id.qs_search_close);
        mCloseSearch.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.qs_search_edittext);
        mEditText.addTextChangedListener(textWatcher);

        startSearch = (ImageView) findViewById(R.id.qs_search_start_search);
        startSearch.setOnClickListener(this);

        mAppListView = (ListView) findViewById(R.id.qs_search_answer_listview);
        mAppListView.setOnItemClickListener(this);

        mNoResMsg = (TextView) findViewById(R.id.qs_search_answer_noresult_tips);
        // The no-result tip is given the activity's click listener, but onClick has no case for
        // its id.
        mNoResMsg.setOnClickListener(this);
    }

    public void searchResources(String keywords) {
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        SearchResourceRequest request = new SearchResourceRequest(mDataCollection);
        request.setmUrl("http://app.search.example:8297/searchApp/NewSearchServlet");
        // The keyword goes into a SearchRequest whose page number is fixed at "1", so only the
        // first page of results is ever requested.
        request.request = getSearchRequest(keywords);
        mDataEngine.setmRequest(request);
        SearchResourceResponse response = new SearchResourceResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog is shown after connection() is called and is closed only in handleMessage,
        // whatever code arrives there.
        mDialog.show();
    }

    private SearchRequest getSearchRequest(String keywords) {
        SearchRequest request = new SearchRequest();
        request.keyWord = keywords;
        request.pageNum = "1";
        return request;
    }

    protected final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every reply code closes the dialog and clears the searching flag before the switch,
            // including codes it does not handle.
            mDialog.dismiss();
            mIsSearching = false;
            switch (msg.what) {
            case -1:
                AppToast.getToast().show(mTips);
                break;

            case 12:
                mAppListView.setVisibility(View.VISIBLE);
                // The adapter is created on the first successful reply and bound to mDatas. Later
                // replies change that list in place, so a notify call is enough to redraw it.
                if (mAdapter == null) {
                    mAdapter = new AppListAdapter(mActivity, mDatas);
                    mAppListView.setAdapter(mAdapter);
                }
                // The notify call is also needed on the first pass, because a newly made adapter
                // is refreshed the same way as an old one.
                mAdapter.notifyDataSetChanged();
                break;

            case 13:
                mNoResMsg.setVisibility(View.VISIBLE);
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qs_search_start_search:
            // The tip and old rows are cleared before the input is checked, so an empty query
            // still wipes the previous results.
            mNoResMsg.setVisibility(View.GONE);
            if (mAdapter != null) {
                // This runs only when an adapter exists, and an adapter exists only after mDatas
                // has been filled, so mDatas is not null here.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
            final String _searchStr = mEditText.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces, such as "   ", counts as
            // empty and shows the toast.
            if (_searchStr.length() == 0) {
                AppToast.getToast().show(R.string.content_empty);
                break;
            }
            if (!mIsSearching) {
                searchResources(_searchStr);
            }
            break;
        case R.id.qs_search_close:
            mAppListView.setVisibility(View.GONE);
            mNoResMsg.setVisibility(View.GONE);
            mCloseSearch.setVisibility(View.GONE);
            // Clearing the text also fires afterTextChanged, which hides the close icon again.
            mEditText.setText("");
            break;
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof SearchResourceResponse) {
            final ArrayList<Advertisement> _Datas = ((SearchResourceResponse) aData).mAdvertisements;
            if (_Datas != null && _Datas.size() > 0) {
                // Example: a first reply with 5 entries makes mDatas point to that list and
                // creates the adapter. A later reply with 3 entries empties mDatas and copies the
                // 3 in, leaving the adapter's list unchanged.
                if (mDatas != null) {
                    mDatas.clear();
                    mDatas.addAll(_Datas);
                } else {
                    mDatas = _Datas;
                }
                mHandler.sendEmptyMessage(12);
            } else if ((_Datas == null) || (_Datas != null && _Datas.size() == 0)) {
                mHandler.sendEmptyMessage(13);
            } else {
                mTips = ((QuestionSearchResponse) aData).tips;
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The untrimmed length is tested here, so a field with only spaces still shows the
            // close icon.
            if (mEditText.getText().toString().length() != 0) {
                mCloseSearch.setVisibility(View.VISIBLE);
            } else {
                mCloseSearch.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long time) {
        super.onItemClick(parent, view, positon, time);

        // The row position indexes mDatas directly, which assumes the list rows match mDatas one
        // to one.
        if (mDatas != null) {
            Intent _intent = new Intent();
            _intent.putExtra("com.priveria.app.itemId", mDatas.get(positon).mResource.itemId);
            _intent.putExtra("com.priveria.app.icon_url", mDatas.get(positon).mResource.logourl);
            // -1 is the value of Activity.RESULT_OK, so the caller receives a success result
            // carrying the item id and icon URL extras.
            mActivity.setResult(-1, _intent);
            mActivity.finish();
        }
    }
}
