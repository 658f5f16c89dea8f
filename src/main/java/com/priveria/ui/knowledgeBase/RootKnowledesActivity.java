/*
 * Shows the root knowledge base as an expandable list in which only one group stays open, plus
 * buttons that open hot questions and utility tools. On the first homeCallBack, if preferences
 * hold a version, the cached JSON file is read and bound at once. The server is then asked for
 * data with root "1" and that version, or "0" when there is none. onResult adopts the server list
 * only if nothing is shown yet. It caches any non-empty list with its version, then posts message
 * 1 so the handler binds the adapter. Once a cached list is shown, fresh server data is saved but
 * appears only on a later load.
 */
package com.priveria.ui.knowledgeBase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.konwledge.KnowledgeRequest;
import com.renvatec.engine.protocol.konwledge.KnowledgeResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.entity.PhoneKnowledge;
import com.priveria.entity.PhoneKnowledgeSub;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.questionList.CommunityClassifyQuestionsActivity;
import com.priveria.ui.softSuggest.UtilityToolsActivity;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ViewCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RootKnowledesActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener, ViewCallBack.HomeCallBack {

	public static final String TAG_ID = "priveria.sub.page.rootKnowledge";
	protected ExpandableListView mExListView;
	/**
	 * Set once a list is bound, from the cache or the first server result. After that, message 1
	 * changes nothing and the wait dialog stays hidden.
	 */
	protected boolean isLoaded = false;
	protected TextView mRootQsTx;
	protected TextView mRootToolsTx;
	protected ArrayList<PhoneKnowledge> mKnowledges = null;
	protected KnowledgeExListAdapter mAdapter = null;

	protected PreferencesUtil mAccountPreUtil;
	/**
	 * Version read from preferences; reset to "0" when the cache is empty or unreadable, so the
	 * request then sends "0".
	 */
	protected String mKnowledgeBaseVersion = null;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that creates the
	 * activity. Message 1 binds the list; message -1 shows mTips as a toast.
	 */
	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, including codes the switch does not handle.
			mDialog.dismiss();
			switch (msg.what) {
			case 1:
				// If the cache was already bound, this branch is skipped and the server list saved
				// by onResult is not displayed.
				if (!isLoaded) {
					isLoaded = true;
					if (mAdapter == null) {
						mAdapter = new KnowledgeExListAdapter(mActivity,
								mKnowledges);
						mExListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					mExListView
							.setOnGroupExpandListener(RootKnowledesActivity.this);
				}
				break;
			case -1:
				AppToast.getToast().show(mTips);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_root_knowledges_lay);
		// The dialog is built with the parent activity as its context.
		mDialog = initDialog(mDialog, getParent());
		// onResult posts through mHandler, so this assignment routes those messages to the handler
		// above.
		mHandler = handler;

		// 创建配置文件
		mAccountPreUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_knowledge_base");
		// 取出手机百科当前版本
		mKnowledgeBaseVersion = mAccountPreUtil
				.getString("com.priveria.root.knowledgebase.version");

		setUpView();
	}

	@Override
	public void setUpView() {
		mExListView = (ExpandableListView) findViewById(R.id.root_knowledge_exlist);
		mRootQsTx = (TextView) findViewById(R.id.root_hot_question_btn);
		mRootToolsTx = (TextView) findViewById(R.id.root_tools_btn);

		mRootQsTx.setOnClickListener(RootKnowledesActivity.this);
		mRootToolsTx.setOnClickListener(RootKnowledesActivity.this);

		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
	}

	public void getKnowledges() {
		// 开启去后台更新
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);
		KnowledgeRequest mRequest = new KnowledgeRequest(mDataCollection);
		mRequest.root = "1";

		// Sends the stored version when there is one; otherwise sends "0".
		if (AppUtil.isNotBlank(mKnowledgeBaseVersion)) {
			mRequest.updateVersion = mKnowledgeBaseVersion;
		} else {
			mRequest.updateVersion = "0";
		}

		mRequest.setmUrl("http://api.example/priveria_android/androidbible");

		mDataEngine.setmRequest(mRequest);

		KnowledgeResponse mResponse = new KnowledgeResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		// 发送请求
		try {
			// Only UnsupportedEncodingException is caught here; other exceptions from connection
			// propagate to the caller.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 显示等待对话框
		if (!isLoaded) {
			// The dialog shows only before a list is bound, so a cache hit loads without it.
			mDialog.show();
		}

	}

	@Override
	public void onClick(View mView) {
		super.onClick(mView);

		switch (mView.getId()) {
		// 手机百科-热点
		case R.id.root_hot_question_btn:
			// Opens the question list with tag mode off, newest-first ordering and classify type
			// "205".
			Intent _intent = new Intent(mActivity,
					CommunityClassifyQuestionsActivity.class);

			// 通过分类获取问题列表
			_intent.putExtra("com.priveria.user.request.is.tag", false);
			_intent.putExtra("com.priveria.user.request.question.type",
					"question_newest");
			_intent.putExtra("com.priveria.user.request.classify.type",
					"205");

			startActivity(_intent);
			break;
		// 手机百科-实用工具
		case R.id.root_tools_btn:
			Intent i = new Intent(this, UtilityToolsActivity.class);
			i.putExtra("com.priveria.ad.resource.type",
					"13842");
			startActivity(i);
			break;
		}

	}

	@Override
	public void homeCallBack() {
		if (!isLoaded) {
			// The cache file is read only when a version is stored. An empty or unreadable cache
			// falls back to version "0".
			if (AppUtil.isNotBlank(mKnowledgeBaseVersion)) {
				try {
					mKnowledges = loadKnowledges();
					if (mKnowledges != null && mKnowledges.size() > 0) {
						isLoaded = true;
						if (mAdapter == null) {
							mAdapter = new KnowledgeExListAdapter(mActivity,
									mKnowledges);
							mExListView.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						mExListView.setOnGroupExpandListener(this);
					} else {
						// An empty or missing cache forces version "0" so the request does not
						// rely on data that is absent.
						mKnowledgeBaseVersion = "0";
					}
				} catch (Exception e) {
					// A parse or read failure also falls back to "0"; the list stays unbound until
					// the server answers.
					mKnowledgeBaseVersion = "0";
					e.printStackTrace();
				}

			}

			// Runs whether or not the cache was used, so the server is always asked for data on
			// first display.
			getKnowledges();
		}
	}

	@Override
	public void homeRefreshData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every other group, so expanding group 2 of 4 collapses groups 0, 1 and 3.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				mExListView.collapseGroup(i);
			}
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof KnowledgeResponse) {

			KnowledgeResponse result = (KnowledgeResponse) aData;
			ArrayList<PhoneKnowledge> _Knowledges = result.mPhoneKnowledges;
			// The server list replaces the field only if no list is held yet. A list already
			// loaded from the cache is kept.
			if (mKnowledges == null || mKnowledges.size() == 0) {
				mKnowledges = _Knowledges;
			}
			String _KnowledgeBaseVersion = result.mKnowledgeBaseVersion;

			try {
				// Both cache and version are written only for a non-empty list, so an empty reply
				// keeps the previous cache and version.
				if (_Knowledges.size() > 0) {
					// 将获取的手机百科相关问题保存
					saveKnowledges(_Knowledges);
					// The version is stored after the file write succeeds. If saving throws, the
					// old version remains, keeping version and file in step.
					mAccountPreUtil
							.putString(
									"com.priveria.root.knowledgebase.version",
									_KnowledgeBaseVersion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when saving failed, so the list can still be bound.
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Serialises the list as a JSON array of objects with "title" and a "childrens" array of
	 * {"content", "imgUrl"} entries. The file is written as UTF-8 under the name "RootKnowledges".
	 * The group id is not written.
	 */
	private void saveKnowledges(ArrayList<PhoneKnowledge> list)
			throws Exception {
		JSONArray _Array = new JSONArray();

		for (int i = 0; i < list.size(); i++) {
			JSONObject _ob = new JSONObject();
			PhoneKnowledge _knowledge = list.get(i);
			_ob.put("title", _knowledge.title);
			ArrayList<PhoneKnowledgeSub> _subList = _knowledge.mChildList;
			JSONArray _subArray = new JSONArray();
			for (int j = 0; j < _subList.size(); j++) {
				JSONObject _subOb = new JSONObject();
				PhoneKnowledgeSub _subKnowledge = _subList.get(j);
				_subOb.put("content", _subKnowledge.content);
				_subOb.put("imgUrl", _subKnowledge.imgUrl);
				_subArray.put(_subOb);
			}
			_ob.put("childrens", _subArray);
			_Array.put(_ob);
		}
		FileUtil.createNewFile(LocalFileUtil.KNOWLEDGE_BASE_FILE_PATH,
				"RootKnowledges", _Array.toString().getBytes(
						"UTF-8"));
	}

	/**
	 * Returns null for a missing or empty file. JSON errors are thrown to homeCallBack, which then
	 * resets the version. Missing keys leave the matching fields unset. A group without
	 * "childrens" keeps whatever mChildList PhoneKnowledge starts with.
	 */
	private ArrayList<PhoneKnowledge> loadKnowledges() throws Exception {
		byte[] _bytes = FileUtil.getFileContent(LocalFileUtil.KNOWLEDGE_BASE_FILE_PATH + "RootKnowledges");
		ArrayList<PhoneKnowledge> _phoneKnowledges;
		if (_bytes == null || _bytes.length == 0) {
			_phoneKnowledges = null;
		} else {
			_phoneKnowledges = new ArrayList<PhoneKnowledge>();
			// Decoded as UTF-8 to match the encoding used by saveKnowledges.
			String json = new String(_bytes, "UTF-8");
			JSONArray jsonArray = new JSONArray(json);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PhoneKnowledge knowledge = new PhoneKnowledge();
				if (jsonObject.has("id")) {
					knowledge.id = jsonObject.getString("id");
				}
				if (jsonObject.has("title")) {
					knowledge.title = jsonObject.getString("title");
				}
				if (jsonObject.has("childrens")) {
					knowledge.mChildList = new ArrayList<PhoneKnowledgeSub>();
					JSONArray subJsonArray = jsonObject
							.getJSONArray("childrens");
					int subLength = subJsonArray.length();
					for (int j = 0; j < subLength; j++) {
						JSONObject childrenObject = subJsonArray
								.getJSONObject(j);
						PhoneKnowledgeSub knowledgeSub = new PhoneKnowledgeSub();
						if (childrenObject.has("content")) {
							knowledgeSub.content = childrenObject
									.getString("content");
						}
						if (childrenObject.has("imgUrl")) {
							knowledgeSub.imgUrl = childrenObject
									.getString("imgUrl");
						}
						if (knowledgeSub != null) {
							knowledge.mChildList.add(knowledgeSub);
						}
					}
				}
				if (knowledge != null) {
					_phoneKnowledges.add(knowledge);
				}
			}
		}

		return _phoneKnowledges;
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeDestory() {

	}

}
