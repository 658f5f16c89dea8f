/*
 * Binds comment entries to list rows. getView inflates a row layout only when no recycled view is
 * given, and keeps its widgets in a ViewHolder stored as the view tag. setViewData then fills the
 * row from the item at that position. Each row shows the author's avatar, nickname, update time
 * and answer text, and tapping the avatar opens that author's user page.
 */
package com.priveria.ui.information;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.NewsGurideCommandList.NewsCommand;
import com.priveria.ui.baseActivity.BaseAdapter;
import com.priveria.ui.community.QuestionHelper;

import java.util.ArrayList;

public class InforCommandListAdapter extends BaseAdapter<NewsCommand> {

	public InforCommandListAdapter(Context context, int textViewResourceId,
			ArrayList<NewsCommand> aDatas) {
		super(context, textViewResourceId, aDatas);
	}

	/**
	 * Finds each widget once per inflated row; the returned holder is reused for every later item
	 * shown in that row.
	 */
	@Override
	protected Object setUpView(View convertView) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.qs_content = (TextView) convertView
				.findViewById(R.id.qs_community_content);
		mHolder.qs_date = (TextView) convertView
				.findViewById(R.id.qs_community_date);
		mHolder.mAuthorIcon = (ImageView) convertView
				.findViewById(R.id.qs_comment_author_icon);
		mHolder.mCrown = (ImageView) convertView
				.findViewById(R.id.qs_community_author_Privilege);
		mHolder.mNickName = (TextView) convertView
				.findViewById(R.id.nickname);
		mHolder.mNickNameFlag = (ImageView) convertView
				.findViewById(R.id.nickname_flag);
		return mHolder;
	}

	/**
	 * A new click listener is attached on every bind, so a recycled row opens the profile of the
	 * comment it now shows rather than the one it first showed. Reading mUserInfo here expects
	 * each comment to carry user info.
	 */
	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder mHolder = (ViewHolder) holder;
		final NewsCommand aNewsCommand = (NewsCommand) data;
		mFinalBitmap.display(mHolder.mAuthorIcon, aNewsCommand.mUserInfo.userface);
		mHolder.mNickName.setText(aNewsCommand.mUserInfo.nickname);
		mHolder.qs_date.setText(aNewsCommand.updateAt);
		mHolder.qs_content.setText(aNewsCommand.answer);
		mHolder.mAuthorIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuestionHelper.forwardToUserInfo(mContext, aNewsCommand.mUserInfo.uuid);
			}
		});
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.wjbd_infor_command_item_layout);
			mHolder = (ViewHolder)setUpView(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(mHolder, mDatas.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView qs_content;
		TextView qs_date;
		ImageView mAuthorIcon;
		ImageView mCrown;
		TextView mNickName;
		ImageView mNickNameFlag;
	}
}
