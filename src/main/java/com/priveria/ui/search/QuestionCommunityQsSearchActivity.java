/*
 * Lets the user search community questions by typing a query or by tapping one of eleven animated
 * hot-keyword labels, then lists the matches page by page. Network replies arrive in onResult,
 * which stores the data and posts a message code to handler. The handler updates the views on the
 * main thread, clears isSearching and, if a search was queued meanwhile, starts that search. Only
 * one request runs at a time: a tap during a request sets mSearchPending, and onResult drops the
 * stale search reply. Result pages go into mQsDatas, the list the adapter reads, and mCurrentPage
 * holds the next page to request.
 */
package com.priveria.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.QuestionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_search.QuestionSearchRequest;
import com.renvatec.engine.protocol.questionprotocol.question_search.QuestionSearchResponse;
import com.renvatec.engine.protocol.questionprotocol.question_search_keyword.QuestionSearchKeywordRequest;
import com.renvatec.engine.protocol.questionprotocol.question_search_keyword.QuestionSearchKeywordResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.AppToast;
import com.priveria.baseView.ListFooter;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.Question;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.priveria.ui.community.questionList.CommunityQuestionListAdapter;
import com.priveria.util.ApnUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Registers itself as the list's scroll listener so that onScroll can fetch the next page.
 */
public class QuestionCommunityQsSearchActivity extends BaseActivity implements AbsListView.OnScrollListener{
	protected CommunityQuestionListAdapter mAdapter;
	protected EditText mEditText;
	protected Button mMoreKeyword;
	protected ImageView startSearch;
	protected ImageView mCloseSearch;
    /**
     * True from the moment a request is sent until handler processes a reply message or onError
     * runs, so a second request is not sent while one is running.
     */
    protected Boolean isSearching = false;
    /**
     * Cleared by the first real search, so a late keyword reply (message 14) reloads the pool
     * without replaying the animation over the results.
     */
    protected Boolean isShowAn = true;
    protected String keyword = "";
	protected ListView mAnsListView;
	protected View  mFooterView = null;
	/**
	 * mString holds the bundled keyword array and mSearchWords the server's words, falling back to
	 * mString. mArrayList pools both for the labels, and mList is the scratch copy that initText
	 * draws from.
	 */
	protected String[] mString = null;
	protected String[] mSearchWords = null;
	protected ArrayList<String> mArrayList = new ArrayList<String>();
	protected ArrayList<String> mList = new ArrayList<String>();
	/**
	 * Size of the last non-empty result page, set to zero on an empty one; a value of 20 or more
	 * means another page may exist.
	 */
	protected int mLastLoadedItems = 0;
	/**
	 * Upper bound on the pages fetched; loading stops once mCurrentPage passes it.
	 */
	protected int mTotalPage = 20;
	/**
	 * Next page to request: reset to 1 for each new search and incremented in handler after each
	 * page arrives.
	 */
	protected int mCurrentPage = 1;
	protected TextView mNoResMsg ;
	protected LinearLayout mAnimationLayout;
	/**
	 * Set when a search is tapped while isSearching is true; handler starts that search once the
	 * running request's reply is handled.
	 */
	protected boolean mSearchPending = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_qs_search);
		// mHandler must point at handler before init, because onResult posts to mHandler and
		// getHotKeywords already sends a request.
		mHandler = handler;
		init() ;
		DataEngine.getInstance(this).saveUserAction(3001);
	}
	
	@Override
	public void init() {
		// The request goes out first, but its reply is handled through a posted message, so the
		// views found by initHotKey exist before message 14 animates them.
		getHotKeywords() ;
		setUpTopView() ;
		initKeyWord();
		initHotKey();
	}
	
	protected void setUpTopView() {
    	mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title) ;
    	if (mTopTitleView != null) {
    		mTopTitleView.setOnTitleClickListener(this) ;
        	mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
    		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back) ;
    		mTopTitleView.setCenterText(R.string.question_community_question_search_title);
    		mTopTitleView.setCenterImageViewVisibility(false);
    	}
    }
	
	/**
	 * Requests the server's hot keywords. The reply arrives in onResult, which posts message 14 to
	 * reload the keyword pool. isSearching is raised here too, so a search tapped before the reply
	 * waits until the handler clears it.
	 */
	private void getHotKeywords() {
		// With no network the request is skipped and isSearching stays false, so the bundled words
		// stay the pool and no label animates until the user asks for more keywords or taps a
		// label.
		if(ApnUtil.isNetAvailable(mActivity)){
			isSearching = true;
			NetDataEngine mDataEngine = new NetDataEngine(this , mActivity) ;
			DataCollection mDataCollection = new DataCollection(mActivity) ;
			QuestionSearchKeywordRequest request = new QuestionSearchKeywordRequest(mDataCollection);
			request.setmUrl("http://app.example/priveria_android/androidbible");
			mDataEngine.setmRequest(request);
			QuestionSearchKeywordResponse response = new QuestionSearchKeywordResponse(mDataCollection) ;
			mDataEngine.setmResponse(response) ;
			try {
				mDataEngine.connection() ;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			AppToast.getToast().show(R.string.network_error);
		}
		
	}
	
	private void initKeyWord(){
		try {
			mString = getResources().getStringArray(R.array.fl_search_keyword); 
			// Before any server reply, the bundled words serve as the search words.
			if(mSearchWords == null)
				mSearchWords = mString;
			// mArrayList is never cleared, so each call appends to what earlier calls added;
			// message 14 adds the server words after the bundled ones.
			for (int i= 0;i<mSearchWords.length ;i++){
				mArrayList.add(mSearchWords[i]);
			}
			// 11 equals the number of hot-key labels, and a smaller pool is topped up with the
			// bundled words again. With a 5-word bundled array, the first call adds those 5 twice,
			// giving 10.
			if(mArrayList.size() < 11){
				for(int i=0;i<mString.length;i++){
					mArrayList.add(mString[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initHotKey(){
		mCloseSearch = (ImageView)findViewById(R.id.qs_search_close);
		mCloseSearch.setOnClickListener(this);
		
		mEditText = (EditText)findViewById(R.id.qs_search_edittext);
		mEditText.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// The close icon shows only while the box holds text.
					if(mEditText.getText().toString().length()!=0){
						mCloseSearch.setVisibility(View.VISIBLE);
					}else {
						mCloseSearch.setVisibility(View.GONE);
					}
			}
		});
		
		mMoreKeyword = (Button)findViewById(R.id.qs_search_get_more_search_key_btn);
		mMoreKeyword.setVisibility(View.VISIBLE);
		mMoreKeyword.setOnClickListener(this);
		
		startSearch = (ImageView)findViewById(R.id.qs_search_start_search);
		startSearch.setOnClickListener(this);
		
		mAnsListView = (ListView)findViewById(R.id.qs_search_answer_listview);
		mAnsListView.setCacheColorHint(0);
		mAnsListView.setAlwaysDrawnWithCacheEnabled(true);
		mAnsListView.setOnScrollListener(this);
		mAnsListView.setOnItemClickListener(this);
		// The footer is added up front, and mFooterView marks it as present so later adds are
		// skipped.
		addListFooter() ;
		mNoResMsg = (TextView)findViewById(R.id.qs_search_answer_noresult_tips);
		mNoResMsg.setOnClickListener(this);
		//搜索动画页
		mAnimationLayout = (LinearLayout)findViewById(R.id.fl_search_animation);
		
		// Each label's tag is its index, which the default case in onClick uses to read back the
		// label's text.
		mHotkeys = new TextView[mTextViewID.length];
		for (int i = 0; i < mTextViewID.length; i++) {
			mHotkeys[i] = (TextView) findViewById(mTextViewID[i]);
			mHotkeys[i].setTag(i);
			mHotkeys[i].setOnClickListener(this);
		}
	}
	
	private Animation myAnimation_Translate;  
	/**
	 * Animation resources, one of which getAnimation picks at random for each label.
	 */
	private int [] 	anim = {R.anim.search_cartoon1,//用于动画
			R.anim.search_cartoon2,
			R.anim.search_cartoon3,
			R.anim.search_cartoon4,
			R.anim.search_cartoon5,
			R.anim.search_cartoon6,
			R.anim.search_cartoon7,
			R.anim.search_cartoon8,
			R.anim.search_cartoon9,
			R.anim.search_cartoon10,
			R.anim.search_cartoon11};
	
	private int [] mColors = {
		R.color.color1,
		R.color.color2,
		R.color.color3,
		R.color.color4,
		R.color.color5,
		R.color.color6
	}; 
	
	private int [] mTextViewID = {R.id.hot_key1
			,R.id.hot_key2
			,R.id.hot_key3
			,R.id.hot_key4
			,R.id.hot_key5
			,R.id.hot_key6
			,R.id.hot_key7
			,R.id.hot_key8
			,R.id.hot_key11
			,R.id.hot_key12
			,R.id.hot_key13
		}; 
	private TextView []	mHotkeys = null;
	
	public void startRunAnimation(){
		initText();
		randomColor();
		centreAnimation();
		mNoResMsg.setVisibility(View.GONE);
	}
	
	 public void initText() {
	    if(mList!=null){
	    	mList.clear();
	    }
		mList.addAll(mArrayList);
	    // Each pick is removed from mList, so a pool entry shows on at most one label per pass.
	    // With fewer entries than labels, the remaining labels keep their previous text.
	    for (int i = 0;mList.size()>0 &&mHotkeys.length > i;i++) {
	    	int _num = numRandom(mList.size());
	    	mHotkeys[i].setText(mList.get(_num));
	    	mList.remove(_num);
	    }
	   }
	 
	 public void randomColor() {
	    for (int i = 0; i < mHotkeys.length; i++) {
		   // numRandom(6) yields 0 to 5, the index range of mColors.
		   mHotkeys[i].setTextColor(getResources().getColor(mColors[numRandom(6)]));
	    }
	 }
	 
	 public void centreAnimation() {
		 
	    for (int i = 0; i < mHotkeys.length; i++) {
	    	mHotkeys[i].startAnimation(getAnimation());
	    } 
	 }
	 
	 public Animation getAnimation() {
	   // A new Animation is loaded on each call, so every label runs its own instance;
	   // numRandom(10) gives an index from 0 to 9.
	   myAnimation_Translate = AnimationUtils.loadAnimation(this, anim[numRandom(10)]);  
	   return myAnimation_Translate;
	 }
	 
	 public int numRandom(int _num) {
	  // Math.random() lies in [0,1), so the result runs from 0 to _num - 1. For example, _num 6
	  // and a draw of 0.83 give 4.98, truncated to 4.
	  return (int) (Math.random() * _num);
	 }
	 
	 public void searchQuestions(final String keywords , final int page){
		 isSearching = true;
		 NetDataEngine mDataEngine = new NetDataEngine(this , mActivity) ;
		 DataCollection mDataCollection = new DataCollection(mActivity) ;
		 QuestionSearchRequest request = new QuestionSearchRequest(mDataCollection) ;
		 request.setmUrl("http://app.example/priveria_android/androidbible") ;
		 request.request = this.getSearchRequest(keywords ,page);
		 mDataEngine.setmRequest(request) ;
		 QuestionSearchResponse response = new QuestionSearchResponse(mDataCollection);
		 mDataEngine.setmResponse(response) ;
		 try {
				mDataEngine.connection() ;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace() ;
			}
		 // Only the first page shows the blocking dialog; later pages, fetched from onScroll, load
		 // without it.
		 if(page == 1){
				mDialog.show();
            }
	 }
	 
	 private QuestionRequest getSearchRequest(final String keywords , final int page){
		 QuestionRequest request = new QuestionRequest();
		 request.keyword = keywords ;
		 request.currentPage = "" + page ;
		 return request ;
	 }
	 
	 protected final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message, including the no-op 0 and the keyword reply 14, ends the current
				// request: the dialog is dismissed and isSearching is cleared.
				mDialog.dismiss() ;
				isSearching = false;
				switch (msg.what) {
				case 12:
					mAnimationLayout.setVisibility(View.GONE);
					mAnsListView.setVisibility(View.VISIBLE);
					// The adapter is created once over mQsDatas. Later pages change that same list
					// and only need notifyDataSetChanged.
					if(mAdapter == null){
						mAdapter = new CommunityQuestionListAdapter(QuestionCommunityQsSearchActivity.this , 0 , mQsDatas) ;
						mAnsListView.setAdapter(mAdapter);
					}
					
					// After a page arrives, mCurrentPage moves on to the page that onScroll should
					// request next.
					mCurrentPage++ ;
					mAdapter.notifyDataSetChanged();
					// Example: a full 20-item first page leaves mCurrentPage at 2 and keeps the
					// footer. A 7-item page removes the footer, and onScroll stops loading for the
					// same reason.
					if(mLastLoadedItems >= 20 && mCurrentPage <= mTotalPage){
						addListFooter();
					}else{
						removeListFooter();
					}
					break;
				case 13:
					mAnimationLayout.setVisibility(View.GONE);
					mNoResMsg.setVisibility(View.VISIBLE);
					removeListFooter();
					break ;
				case -1:
					AppToast.getToast().show(mTips) ;
					break ;
				case 14:
					// Rebuilds the pool with the server words just stored in mSearchWords.
					initKeyWord();
					// Skipped once the user has searched, so the labels do not animate behind the
					// results.
					if(isShowAn)
						startRunAnimation();
					break;
				default:
					break;
				}
				// A search tapped while another request was running starts once that one ends.
				if(mSearchPending){
					mSearchPending = false;
					mCurrentPage = 1 ;
					searchQuestions(keyword , mCurrentPage);
				}
			}
	    };
	    
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.qs_search_start_search:
				mNoResMsg.setVisibility(View.GONE);
				if(mAdapter!=null){
					// Results are emptied before the keyword check, so a tap with an empty box
					// still clears the old list.
					mQsDatas.clear();
					mAdapter.notifyDataSetChanged();
				}
				// keyword is set before the busy check, so a queued search runs with the newest
				// text when handler picks it up.
				keyword = mEditText.getText().toString().trim();
				if (keyword.length() == 0) {
					AppToast.getToast().show(R.string.content_empty);
					return;
				} else {
					isShowAn = false;
					mCurrentPage = 1 ;
					// Two taps during one request set the flag twice but start only one search.
					if(!isSearching){
						searchQuestions(keyword , mCurrentPage);
					}else{
						mSearchPending = true;
					}
				}
				
				break;
			case R.id.qs_search_close:
				// Returns to the keyword screen; the rows in mQsDatas stay until the next search
				// clears them.
				mAnimationLayout.setVisibility(View.VISIBLE);
				mAnsListView.setVisibility(View.GONE);
				mNoResMsg.setVisibility(View.GONE);
				mCloseSearch.setVisibility(View.GONE);
				mEditText.setText("");
				break;
			case R.id.qs_search_get_more_search_key_btn:
				startRunAnimation();
				break;
			case R.id.qs_search_answer_noresult_tips:
				mAnimationLayout.setVisibility(View.VISIBLE);
				mNoResMsg.setVisibility(View.GONE);
				startRunAnimation();
				break;
			default:
				// The tag is the label's index from initHotKey. The label text becomes the query,
				// and performClick runs it through the start-search case.
				int i  = (Integer) v.getTag();
				keyword = mHotkeys[i].getText().toString();
				mEditText.setText(keyword);
				mEditText.setSelection(mEditText.getText().length());
				startSearch.performClick();
				break;
				
			}
		}
		protected void addListFooter() {
			// mFooterView doubles as the "footer attached" flag, so repeated calls add only one
			// footer. The null data and false flag make the footer unselectable.
			if(mFooterView == null){
				ListFooter aListFooter = new ListFooter(this) ;
				mFooterView = aListFooter.getVew() ;
				mAnsListView.addFooterView(mFooterView , null , false);
			}
		}
		protected void removeListFooter() {
			if(mFooterView != null){
				try{
					mAnsListView.removeFooterView(mFooterView);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Cleared even if removal threw, so the next addListFooter attaches a fresh footer.
			mFooterView = null ;
		}
		@Override
		public void onError(ResponseErrorInfo aErrorInfo) {
			super.onError(aErrorInfo);
			// Clears the flag so that scrolling and new taps can send requests again after a
			// failure.
			isSearching = false;
		}
		/**
		 * Shared with the adapter: page 1 replaces its contents, later pages append to it, and a
		 * start-search tap empties it.
		 */
		private ArrayList<Question> mQsDatas = new ArrayList<Question>() ;
		@Override
		public void onResult(ResponseData aData) {
			super.onResult(aData);
			if(aData instanceof QuestionSearchResponse){
				if(mSearchPending){
					// This reply belongs to an earlier search; the handler starts the newer one.
					// A failed reply has already posted -1 from super.onResult.
					if(aData.code == 0){
						mHandler.sendEmptyMessage(0) ;
					}
					return ;
				}
				ArrayList<Question> _data = ((QuestionSearchResponse) aData).mQuestions ;
				// A non-empty page records its size for the paging checks in handler and onScroll.
				if(_data != null && _data.size() > 0){
					mLastLoadedItems = _data.size() ;
	                if(mCurrentPage == 1){
	                	mQsDatas.clear();
	                }
					mQsDatas.addAll(_data) ;
					mHandler.sendEmptyMessage(12) ;
				}else if(_data == null || _data.size() == 0){
					mLastLoadedItems = 0 ;
					mHandler.sendEmptyMessage(13) ;
				}else{
					mTips = ((QuestionSearchResponse) aData).tips ;
					mHandler.sendEmptyMessage(-1) ;
				}
			}else if(aData instanceof QuestionSearchKeywordResponse){
				// Only a non-empty keyword list replaces mSearchWords. Message 14 is posted either
				// way, so the request still ends and any queued search still starts.
				if(((QuestionSearchKeywordResponse) aData).mKeyWords.size()>0){
					int _len = ((QuestionSearchKeywordResponse) aData).mKeyWords.size();
					mSearchWords = new String[_len];
					for (int i = 0 ; i<_len;i++){
						mSearchWords[i] = ((QuestionSearchKeywordResponse) aData).mKeyWords.get(i);
					}
				}
				mHandler.sendEmptyMessage(14) ;
			}
		}
		
		@Override
		public void onRightTitleClick(View v) {
			Intent aIntent = new Intent(this , QuestionCommunityAskQsActivity.class) ;
			startActivity(aIntent) ;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll fires repeatedly while the bottom is visible, and isSearching blocks a
			// second request for the same page. Example: after a full first page, mCurrentPage is
			// 2, so reaching the last row requests page 2 without the dialog.
			if(firstVisibleItem+visibleItemCount==totalItemCount && !isSearching && mLastLoadedItems >= 20 && mCurrentPage <= mTotalPage){
				searchQuestions(keyword , mCurrentPage) ;
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			super.onItemClick(parent, view, position, id);
			Question _qs = (Question) ((Adapter)parent.getAdapter()).getItem(position) ;
			if(_qs != null){
				Intent _intent = new Intent(mActivity , QuestionCommunityQsDetailActivity.class) ;
				_intent.putExtra("com.priveria.extra.question.id" , _qs.mId) ;
				_intent.putExtra("com.priveria.extra.question.type" , _qs.mType) ;
				mActivity.startActivity(_intent) ;
			}
		}
		
		@Override
		public void onLeftTitleClick(View v) {
			// While results are showing, the title's back icon returns to the keyword screen
			// instead of leaving; otherwise the base class handles it.
			if(mAnsListView.getVisibility() == View.VISIBLE){
				mAnimationLayout.setVisibility(View.VISIBLE);
				mAnsListView.setVisibility(View.GONE);
				mNoResMsg.setVisibility(View.GONE);
				mCloseSearch.setVisibility(View.GONE);
				mEditText.setText("");
			}else{
				super.onLeftTitleClick(v) ;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Applies the same reset for the hardware back key; returning true consumes the key,
			// so the activity stays open.
			if(keyCode == KeyEvent.KEYCODE_BACK && mAnsListView.getVisibility() == View.VISIBLE){
				mAnimationLayout.setVisibility(View.VISIBLE);
				mAnsListView.setVisibility(View.GONE);
				mNoResMsg.setVisibility(View.GONE);
				mCloseSearch.setVisibility(View.GONE);
				mEditText.setText("");
				return true ;
			}
			return super.onKeyDown(keyCode, event);
		}
}
