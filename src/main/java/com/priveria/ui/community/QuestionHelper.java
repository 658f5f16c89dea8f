/*
 * Collects two kinds of community helpers. Static methods build Intents with question, answer or
 * user extras to open the reply, detail, profile, image and classified-list screens. Instance
 * methods send admin operations to the server: each creates a fresh NetDataEngine with the
 * callback given to the constructor, pairs an AdminManagerRequest carrying an operation name and
 * target with an AdminManagerResponse sharing one DataCollection, and calls connection. The
 * operation names match the permission keys MenuHelper checks through UserData.getAdminOperation.
 */
package com.priveria.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.adminManager.AdminManagerRequest;
import com.renvatec.engine.protocol.adminManager.AdminManagerResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.priveria.HomeActivity;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.entity.Answer;
import com.priveria.entity.Question;
import com.priveria.image.ImageViewActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityReplyActivity;
import com.priveria.ui.community.questionDetail.QuestionCommunityQsDetailActivity;
import com.priveria.ui.community.questionList.CommunityClassifyQuestionsActivity;
import com.priveria.ui.userInfo.QuestionCommunityUserInfoActivity;

public class QuestionHelper {

	private Context mContext;
	/**
	 * Receives the results of every admin request this helper sends.
	 */
	private NetDataCallBack mNetDataCallBack;
	/**
	 * Created once per helper and shared by every request and response object it builds.
	 */
	private DataCollection mDataCollection;
	
	public QuestionHelper(Context aContext,NetDataCallBack aCall){
		this.mContext = aContext;
		this.mNetDataCallBack = aCall;
		mDataCollection = new DataCollection(mContext);
	}
	
	//copy文字
	public static void doCopyAction(Context aContext, String aText){
		// Uses the older android.text ClipboardManager, which stores plain text through setText.
		ClipboardManager cmb = (ClipboardManager)aContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		// AppUtil trims the text before it is copied, and a toast confirms the copy.
		cmb.setText(AppUtil.getTrimedString(aText));
		AppToast.getToast().show(R.string.question_community_copy_sucess);
	}
	
	/**
	 * The screen is started for a result with request code 0, so its outcome returns to the passed
	 * Activity's onActivityResult. aAnswer and its mUserInfo must be non-null, since both are
	 * dereferenced.
	 */
	public static void doReplyAction(Activity aContext,Answer aAnswer,String aQuestionId){
		Intent _Intent = new Intent(aContext,QuestionCommunityReplyActivity.class);
		_Intent.putExtra("com.priveria.extra.question.id",aQuestionId);
		_Intent.putExtra("com.priveria.extra.answer.id",aAnswer.mId);
		_Intent.putExtra("com.priveria.extra.user.nickname",aAnswer.mUserInfo.nickname);
		aContext.startActivityForResult(_Intent, 0);
	}
	
	public static void forwardToUserInfo(Context aContext,String uuid){
		// Opening one's own uuid goes to HomeActivity on page 3, using the same default-page extra
		// key that QuestionCommunityMainActivity reads, instead of the profile screen for other
		// users.
		if(App.mCurrentUserInfo.mUserInfo.uuid.equals(uuid)){
			Intent _intent = new Intent();
			_intent.setClass(aContext, HomeActivity.class);
			_intent.putExtra("com.priveria.tab.default.page", 3);
			aContext.startActivity(_intent);
		} else {
			Intent _intent = new Intent(aContext, QuestionCommunityUserInfoActivity.class);
			_intent.putExtra("com.priveria.extra.user.uuid", uuid);
			aContext.startActivity(_intent);
		}
	}
	
	public static void forwardToDetail(Context aContext,Question aQuestion){
		Intent _intent = new Intent(aContext, QuestionCommunityQsDetailActivity.class);
		_intent.putExtra("com.priveria.extra.question.id", aQuestion.mId);
		_intent.putExtra("com.priveria.extra.question.type", aQuestion.mType);
		aContext.startActivity(_intent);
	}
	public void doDelPostRequest(String id) {
		// A new engine per call gives each request its own request and response pair.
		NetDataEngine mDataEngine = new NetDataEngine(mNetDataCallBack, mContext);
		AdminManagerRequest request = new AdminManagerRequest(mDataCollection);
		request.setmUrl("http://app.example/service/api");
		request.param = id;
		request.operation = "deletepost";
		mDataEngine.setmRequest(request);
		AdminManagerResponse response = new AdminManagerResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// Exceptions from connection are only printed here; nothing is rethrown to the caller.
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doDelThreadRequest(String id) {
		NetDataEngine mDataEngine = new NetDataEngine(mNetDataCallBack, mContext);
		AdminManagerRequest request = new AdminManagerRequest(mDataCollection);
		request.setmUrl("http://app.example/service/api");
		request.param = id;
		request.operation = "deletethread";
		mDataEngine.setmRequest(request);
		AdminManagerResponse response = new AdminManagerResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the user's uuid, not a post id, as the request parameter.
	 */
	public void doDoLockUserRequest(String uuid) {
		NetDataEngine mDataEngine = new NetDataEngine(mNetDataCallBack, mContext);
		AdminManagerRequest request = new AdminManagerRequest(mDataCollection);
		request.setmUrl("http://app.example/service/api");
		request.param = uuid;
		request.operation = "lockuser";
		mDataEngine.setmRequest(request);
		AdminManagerResponse response = new AdminManagerResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Corresponds to the menu entry that MenuHelper greys out when "sorttype" is not permitted.
	 */
	public void doSortTypeRequest(String id, String type) {
		NetDataEngine mDataEngine = new NetDataEngine(mNetDataCallBack, mContext);
		AdminManagerRequest request = new AdminManagerRequest(mDataCollection);
		request.setmUrl("http://app.example/service/api");
		request.param = id;
		request.operation = "sorttype";
		mDataEngine.setmRequest(request);
		AdminManagerResponse response = new AdminManagerResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The image URL is passed under the "downurl" extra.
	 */
	public static void forwardToImageView(Context aContext,String url){
		Intent aItent = new Intent(aContext,ImageViewActivity.class);
		aItent.putExtra("downurl", url);
		aContext.startActivity(aItent);
	}
	
	
	/**
	 * The list type is always "question_newest". mId, mTag and aTitles are passed unchanged as the
	 * classify-type, is-tag and type-name extras.
	 */
	public static void forwardToQuestionList(Context aContext,String mId,boolean mTag,String aTitles){
		Intent _intent = new Intent(aContext, CommunityClassifyQuestionsActivity.class);
		_intent.putExtra("com.priveria.user.request.question.type", "question_newest");
		_intent.putExtra("com.priveria.user.request.classify.type", mId);
		_intent.putExtra("com.priveria.user.request.is.tag", mTag);
		_intent.putExtra("com.wjbd.question.list.type_name", aTitles);
		aContext.startActivity(_intent);
	}
}
