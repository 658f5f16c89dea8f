/*
 * Runs the network requests needed at startup: member info, question classification tags and a
 * version check, each on its own pool task. The constructor also starts a TopicsLoader, and
 * setmTopicsLisenter attaches a listener to it afterwards. One onResult serves all three requests
 * and dispatches on the response's runtime type: user info goes into App and UserData, tags into
 * AppParams, and version info into a field that mHandler reads to decide whether to show the
 * update prompt. A usage upload runs on the thread that calls startBootNet.
 */
package com.priveria.ui.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.log.Usage.UsageUploader;
import com.renvatec.engine.protocol.memberShow.MemberShowRequest;
import com.renvatec.engine.protocol.memberShow.MemberShowResponse;
import com.renvatec.engine.protocol.questionprotocol.question_classily_list.QuestionClassifyListRequest;
import com.renvatec.engine.protocol.questionprotocol.question_classily_list.QuestionClassifyListResponse;
import com.renvatec.engine.protocol.versionUpdate.VersionUpdateRequest;
import com.renvatec.engine.protocol.versionUpdate.VersionUpdateResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppParams;
import com.priveria.entity.QsTag;
import com.priveria.entity.info.VersionInfo;
import com.priveria.ui.softSuggest.TopicsLoader;
import com.priveria.util.CheckPriveriaVersion;
import com.priveria.util.user.UserData;

import java.util.ArrayList;

public class BootNetHelper implements NetDataCallBack {
	private Activity mActivity;
	/**
	 * One DataCollection is shared by every request and response built here.
	 */
	private DataCollection mDataCollection;

	private TopicsLoader mTopicsLoader;

	private TopicsLoader.OnTopicsLoadLisenter mTopicsLisenter;

	public void setmTopicsLisenter(
			TopicsLoader.OnTopicsLoadLisenter mTopicsLisenter) {
		// Attaches to the loader made in the constructor, where loading has already been started.
		this.mTopicsLisenter = mTopicsLisenter;
		mTopicsLoader.setLoaderListener(mTopicsLisenter);
	}

	public BootNetHelper(Activity aActivity) {
		mActivity = aActivity;
		mDataCollection = new DataCollection(mActivity);
		mTopicsLoader = new TopicsLoader(mActivity, "13847");
		// Loading begins as soon as the helper is constructed, before startBootNet is called.
		mTopicsLoader.startLoad();
	}

	/**
	 * 开启启动时需要做的网络请求
	 */
	public void startBootNet() {
		// The three tasks are submitted independently, so their responses can reach onResult in
		// any order and none may depend on another.
		ThreadPoolUtil.getInstance().execute(mLoadUserInfo);
		ThreadPoolUtil.getInstance().execute(mLoadClassTag);
		ThreadPoolUtil.getInstance().execute(mcheckUpdate);
		UsageUploader _UsageUploader = new UsageUploader(mActivity);
		// Unlike the three requests, this upload runs on the caller's thread.
		_UsageUploader.doUploaderAction();
	}

	Runnable mLoadUserInfo = new Runnable() {
		@Override
		public void run() {
			getUserInfo();
		}
	};

	Runnable mLoadClassTag = new Runnable() {

		@Override
		public void run() {
			loadQuestionTagData();
		}
	};

	Runnable mcheckUpdate = new Runnable() {

		@Override
		public void run() {
			checkUpdate();
		}
	};

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onResult(ResponseData aData) {
		// A single callback serves three request types, so the response class decides which branch
		// handles it.
		if (aData instanceof VersionUpdateResponse) {
			VersionUpdateResponse _VersionUpdateResponse = (VersionUpdateResponse) aData;
			// Kept in a field so the handler, on its own thread, can read it when message 6
			// arrives.
			version = _VersionUpdateResponse.mVersionInfo;
			mHandler.sendEmptyMessage(6);
		} else if (aData instanceof MemberShowResponse) {
			MemberShowResponse _MemberShowResponse = (MemberShowResponse) aData;
			App.mCurrentUserInfo.mUserInfo = _MemberShowResponse.mUserInfo;
			// The admin flag is copied right after the user info is replaced, so both come from
			// the same response.
			UserData.setAdmin(App.mCurrentUserInfo.mUserInfo.mAdmin);
			mHandler.sendEmptyMessage(7);
		} else if (aData instanceof QuestionClassifyListResponse) {
			QuestionClassifyListResponse _QuestionClassifyListResponse = (QuestionClassifyListResponse) aData;
			ArrayList<QsTag> _QuestionTags = _QuestionClassifyListResponse.mQuestionTags;
			// A null list keeps whatever AppParams.mQuestionTags held before.
			if (_QuestionTags != null) {
				AppParams.mQuestionTags = _QuestionTags;
			}
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs this helper, so the update prompt is shown
	 * there.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				// A prompt appears only when the trimmed download URL is non-empty; a URL of "  "
				// trims to "" and shows nothing.
				if (version != null
						&& !"".equals(version.downloadUrl.trim())) {
					CheckPriveriaVersion mCheckWjbdVersion = new CheckPriveriaVersion(
							mActivity);
					mCheckWjbdVersion.showCheckRequest(version, false);
				}
				break;
			}
		};
	};

	/**
	 * Written by onResult and read by mHandler; stays null until a version response arrives.
	 */
	private VersionInfo version;

	public void loadQuestionTagData() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		QuestionClassifyListRequest request = new QuestionClassifyListRequest(
				mDataCollection);
		request.setmUrl("http://app.sample-host.example/priveria_android/androidbible");
		mDataEngine.setmRequest(request);
		QuestionClassifyListResponse response = new QuestionClassifyListResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
			// Reached only when connection() returns without throwing.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkUpdate() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		VersionUpdateRequest request = new VersionUpdateRequest(mDataCollection);
		// The version check uses a separate dispatch endpoint, unlike the member and tag requests.
		request.setmUrl("http://app.sample-host.example:8297/app4/service/dispatch");
		mDataEngine.setmRequest(request);
		VersionUpdateResponse response = new VersionUpdateResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// Failures are printed and swallowed, so no prompt is shown.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getUserInfo() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		request.setmUrl("http://app.sample-host.example/priveria_android/androidbible");
		// The stored uuid selects whose member info the server returns.
		request.uuid = UserData.getUuid(mActivity);
		mDataEngine.setmRequest(request);
		MemberShowResponse response = new MemberShowResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// A thrown exception leaves App.mCurrentUserInfo unchanged.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

}
