/*
 * Shows four counters from a user's question profile and opens a filtered question list when one
 * of them is tapped. setDatas stores a list of maps and redraws each counter from its KEY_NUM
 * entry. A tap records a numbered user action, clears notification 4, zeroes that entry's
 * KEY_NOTICE value and starts CommunityUserQuestionsListActivity with a list type and, for other
 * users, their uuid. Call setBelongs before setDatas, because the fourth label is chosen only
 * while the data is being drawn.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.app.App;
import com.priveria.ui.community.questionList.CommunityUserQuestionsListActivity;
import com.priveria.util.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoQuestionsView extends RelativeLayout implements
		View.OnClickListener {
	protected Context mContext;
	protected View mView;

	protected RelativeLayout.LayoutParams mLayoutParams = null;
	protected LayoutInflater mInflater = null;

	protected RelativeLayout mLayout1;
	protected TextView mData1Value, mName1;
	protected RelativeLayout mLayout2;
	protected TextView mData2Value, mName2;
	protected RelativeLayout mLayout3;
	protected TextView mData3Value, mName3;
	protected RelativeLayout mLayout4;
	protected TextView mData4Value, mName4;

	public static final String KEY_NAME = "name";
	public static final String KEY_NUM = "num";
	public static final String KEY_NOTICE = "notice";
	public static final String KEY_BG = "bg";

	protected Activity mActivity;
	/**
	 * Indexes 0 to 3 map to the four tiles in order; each entry holds the KEY_NUM count and a
	 * KEY_NOTICE value.
	 */
	protected ArrayList<HashMap<String, String>> mData;
	/**
	 * Added to the launch intent only when it differs from the signed-in user's uuid.
	 */
	protected String mUuid;
	/**
	 * True when the profile belongs to the current user; this switches the fourth label between
	 * its "asked me" and "asked him" strings.
	 */
	protected boolean isMine = false;

	public UserInfoQuestionsView(Context context) {
		super(context);
		init();
	}

	public UserInfoQuestionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(
				R.layout.priveria_community_user_question_info_lay, null);
		// 导入视图
		mLayout1 = (RelativeLayout) mView.findViewById(R.id.data_lay1);
		mData1Value = (TextView) mView.findViewById(R.id.data1);
		mName1 = (TextView) mView.findViewById(R.id.name1);
		mLayout1.setOnClickListener(this);

		mLayout2 = (RelativeLayout) mView.findViewById(R.id.data_lay2);
		mData2Value = (TextView) mView.findViewById(R.id.data2);
		mName2 = (TextView) mView.findViewById(R.id.name2);
		mLayout2.setOnClickListener(this);

		mLayout3 = (RelativeLayout) mView.findViewById(R.id.data_lay3);
		mData3Value = (TextView) mView.findViewById(R.id.data3);
		mName3 = (TextView) mView.findViewById(R.id.name3);
		mLayout3.setOnClickListener(this);

		mLayout4 = (RelativeLayout) mView.findViewById(R.id.data_lay4);
		mData4Value = (TextView) mView.findViewById(R.id.data4);
		mName4 = (TextView) mView.findViewById(R.id.name4);
		mLayout4.setOnClickListener(this);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(5, 5, 5, 0);
		// Attaches the inflated tiles as this view's child at full width and wrap-content height;
		// tiles inflated in init are not shown until this runs.
		addView(mView, mLayoutParams);
	}

	/**
	 * Needs at least four entries in mData, because indexes 0 to 3 are read without a size check;
	 * a null list leaves the tiles unchanged.
	 */
	public void setQuestionData() {
		if (mData != null) {
			HashMap<String, String> map = mData.get(0);
			mData1Value.setText(map.get(KEY_NUM));
			String displayNo = map.get(KEY_NOTICE);

			map = mData.get(1);
			mData2Value.setText(map.get(KEY_NUM));

			displayNo = map.get(KEY_NOTICE);

			map = mData.get(2);
			mData3Value.setText(map.get(KEY_NUM));

			displayNo = map.get(KEY_NOTICE);

			map = mData.get(3);
			mData4Value.setText(map.get(KEY_NUM));
			displayNo = map.get(KEY_NOTICE);
			// Reads isMine at draw time, so a later setBelongs call has no effect until the data
			// is drawn again.
			if (!isMine) {
				mName4.setText(R.string.question_community_info_asked_him);
			} else {
				mName4.setText(R.string.question_community_info_asked_me);
			}
		}
	}

	public ArrayList<HashMap<String, String>> getmData() {
		return mData;
	}

	/**
	 * Stores the list itself, not a copy, so forwordIntent's changes to KEY_NOTICE are made to the
	 * caller's maps.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> mData) {
		this.mData = mData;
		setQuestionData();
	}

	public String getUuid() {
		return mUuid;
	}

	public void setUuid(String mUuid) {
		this.mUuid = mUuid;
	}

	public void setBelongs(boolean b) {
		isMine = b;
	}

	@Override
	public void onClick(View v) {
		if (mData != null) {
			// Runs for every tap while data is set, including taps on views that match no case
			// below.
			NotificationUtils.getNotificationUtils(mContext).clearNotify(4);
			switch (v.getId()) {
			case R.id.data_lay1:
				DataEngine.getInstance(mContext).saveUserAction(3092);
				forwordIntent("user_question", 0);
				break;
			case R.id.data_lay2:
				DataEngine.getInstance(mContext).saveUserAction(3093);
				forwordIntent("user_attention", 1);
				break;

			case R.id.data_lay3:
				DataEngine.getInstance(mContext).saveUserAction(3094);
				forwordIntent("user_answer", 2);
				break;
			case R.id.data_lay4:
				DataEngine.getInstance(mContext).saveUserAction(3095);
				forwordIntent("user_expert", 3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The index picks the mData entry whose notice is reset; key is passed to the list screen as
	 * its question type, and the classify type is always "0".
	 */
	private void forwordIntent(String key, int index) {
		final Intent intent = new Intent(mContext,
				CommunityUserQuestionsListActivity.class);
		intent.putExtra("com.priveria.user.request.question.type", key);
		intent.putExtra("com.priveria.user.request.classify.type", "0");
		// 如果是别人的uuid不相等
		if (!App.mCurrentUserInfo.mUserInfo.uuid.equals(mUuid)) {
			intent.putExtra("com.priveria.extra.user.uuid", mUuid);
		}
		HashMap<String, String> map = mData.get(index);
		// Writes "0" to the shared map and redraws before starting the activity; the counts
		// themselves do not change.
		map.put(KEY_NOTICE, "0");
		setQuestionData();
		mContext.startActivity(intent);
	}

}
