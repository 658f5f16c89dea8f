/*
 * Turns Question objects into community list rows. It keeps its own reference to the caller's
 * list: super receives no items, and getCount, getItem and bindHoler all read that list directly.
 * getView reuses rows through a ViewHolder stored as the view tag. bindHoler fills in text, counts
 * and badges, then refreshListData loads the avatar and certification images through FinalBitmap
 * and toggles the pinned and remark views. destroyVm releases the inflater, the list and the image
 * loader.
 */
package com.priveria.ui.community.questionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.priveria.entity.Question;

import java.util.ArrayList;

/**
 * 问答列表的适配器类
 */
public class CommunityQuestionListAdapter extends ArrayAdapter<Question> {

	private Context mContext;

	// 问答list
	private ArrayList<Question> list;

	private LayoutInflater inflater;

	/**
	 * One image loader per adapter, created in the constructor and shut down in destroyVm.
	 */
	private FinalBitmap mFinalBitmap;

	/**
	 * Caches a row's child views, found once in getViewHolder, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		RelativeLayout mLayout;

		// 内容
		TextView qs_content;

		// 新回复的数量
		TextView qs_comment_num_new;

		// 回复的数量
		TextView qs_comment_num;

		// 问答回复人头像图标
		ImageView qs_comment_icon;

		// 时间
		TextView qs_date;

		// 搜索无结果
		TextView qs_result_null_textview;

		// 问题作者的头像
		ImageView mAuthorIcon;

		// 提问人
		TextView mQuestionedName;

		// 姓名
		TextView mNickName;

		// 认证标志
		ImageView mNickNameFlag;

		// 皇冠
		ImageView mCrown;

		// 置顶
		ImageView mTopIcon;
	}

	public CommunityQuestionListAdapter(Context context, int textViewResourceId, ArrayList<Question> list) {
		// textViewResourceId only reaches super; rows are always inflated from the fixed item
		// layout in getView.
		super(context, textViewResourceId);
		this.mContext = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinalBitmap = FinalBitmap.create(mContext);
	}

	public void destroyVm() {
		inflater = null;
		// After this, getCount returns 0; getItem and getView need the list and the inflater, so
		// they must not be called again.
		list = null;
		mFinalBitmap.onDestroy();
	}

	public void clean() {
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		if (list != null)
			return list.size();
		else
			return 0;
	}

	@Override
	public Question getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. Every inflated row gets a
		// ViewHolder tag, so the cast in the else branch finds one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.priveria_question_community_listview_item, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so each view that is set conditionally
		// below is set in both branches, which overwrites values left from an earlier item.
		bindHoler(holder, position);
		return convertView;
	}

	private void bindHoler(ViewHolder holder, int position) {
		Question aQuestion = list.get(position);
		holder.qs_content
				.setText(aQuestion.getQuestionSpanned(
						mContext, holder.qs_content));

		holder.qs_comment_num.setText(aQuestion.mAnswerTimes);
		holder.qs_date.setText(aQuestion.mUpdateAt);

		// A null or "0" count clears the text. Any other value, for example "3", is put into the
		// new-reply format string.
		if (aQuestion.mNewAnswerTimes != null) {
			if (!aQuestion.mNewAnswerTimes.equals("0")) {
				holder.qs_comment_num_new
						.setText(String.format(
								mContext
										.getString(R.string.question_community_posts_new_repaly),
								aQuestion.mNewAnswerTimes));
			} else {
				holder.qs_comment_num_new.setText("");
			}
		} else {
			holder.qs_comment_num_new.setText("");
		}

		holder.mNickName.setText(aQuestion.mUserInfo.nickname);

		// An empty or whitespace-only certification hides the flag; otherwise the flag shows, and
		// refreshListData loads its image. This expects mUserInfo and getShowCertification() to be
		// non-null.
		if (aQuestion.mUserInfo.getShowCertification().trim().equals("")) {
			holder.mNickNameFlag.setVisibility(View.GONE);
		} else {
			holder.mNickNameFlag.setVisibility(View.VISIBLE);
		}

		// The crown image is set again each time the crown is shown, so a recycled row always ends
		// up with the crown drawable.
		if (aQuestion.mUserInfo.mUserPrivilege.isHaveShowCrown()) {
			holder.mCrown.setVisibility(View.VISIBLE);
			holder.mCrown.setImageResource(R.drawable.wjbd_crown_icon);
		} else {
			holder.mCrown.setVisibility(View.GONE);
		}
		refreshListData(aQuestion, holder);
	}

	public ViewHolder getViewHolder(View convertView) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.mLayout = (RelativeLayout) convertView
				.findViewById(R.id.qs_community_question_item_lay);

		mHolder.qs_content = (TextView) convertView
				.findViewById(R.id.qs_community_content);
		mHolder.qs_comment_icon = (ImageView) convertView
				.findViewById(R.id.qs_community_comment_img);
		mHolder.qs_comment_num = (TextView) convertView
				.findViewById(R.id.qs_community_comment_num);
		mHolder.qs_date = (TextView) convertView
				.findViewById(R.id.qs_community_date);

		// 新回复的数量
		mHolder.qs_comment_num_new = (TextView) convertView
				.findViewById(R.id.qs_community_comment_num_new);

		mHolder.qs_result_null_textview = (TextView) convertView
				.findViewById(R.id.qs_community_result_null);

		// 姓名 认证和皇冠

		mHolder.mAuthorIcon = (ImageView) convertView
				.findViewById(R.id.qs_comment_author_icon);

		mHolder.mQuestionedName = (TextView) convertView
				.findViewById(R.id.qs_community_questioned);

		mHolder.mCrown = (ImageView) convertView
				.findViewById(R.id.qs_community_author_Privilege);

		mHolder.mTopIcon = (ImageView) convertView
				.findViewById(R.id.qs_community_top);

		mHolder.mNickName = (TextView) convertView.findViewById(R.id.nickname);

		mHolder.mNickNameFlag = (ImageView) convertView
				.findViewById(R.id.nickname_flag);

		return mHolder;
	}

	public void onLoadImageLimit(int start, int end) {
	}

	/**
	 * 加载头像和认证图标，并设置置顶标志和备注
	 */
	private void refreshListData(Question aQuestion, ViewHolder aViewHolder) {
		// Both images go through the adapter's FinalBitmap; the certification string is also the
		// image source for the flag that bindHoler shows or hides.
		mFinalBitmap.display(aViewHolder.mAuthorIcon,
				aQuestion.mUserInfo.userface);
		mFinalBitmap.display(aViewHolder.mNickNameFlag,
				aQuestion.mUserInfo.getShowCertification());

		// Any mTop value other than "0" shows the pinned icon; mTop must be non-null.
		if (!aQuestion.mTop.equals("0")) {
			aViewHolder.mTopIcon.setVisibility(View.VISIBLE);
		} else {
			aViewHolder.mTopIcon.setVisibility(View.GONE);
		}

		// A whitespace-only remark counts as empty and hides the questioner line; otherwise the
		// remark text is shown there.
		if (!aQuestion.mRemark.trim().equals("")) {
			aViewHolder.mQuestionedName.setVisibility(View.VISIBLE);
			aViewHolder.mQuestionedName.setText(aQuestion.mRemark);
		} else {
			aViewHolder.mQuestionedName.setVisibility(View.GONE);
		}
	}
}
