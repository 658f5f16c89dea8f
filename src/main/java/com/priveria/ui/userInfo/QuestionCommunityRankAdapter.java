/*
 * Binds a list of UserInfo records to ranking rows in an Android list view, one row per user. The
 * list constructor creates a FinalBitmap loader and a LayoutInflater. getView inflates or reuses a
 * row and keeps its child views in a ViewHolder built by getViewHolder. It then fills in the name,
 * phone model, score, rank, gender icon, avatar and grade image from the record at that position.
 * The first three positions each get their own background colour and larger rank text, and later
 * positions share one style.
 */
package com.priveria.ui.userInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.priveria.app.AppUtil;
import com.priveria.entity.info.UserInfo;

import java.util.ArrayList;

public class QuestionCommunityRankAdapter extends BaseAdapter {

	private FinalBitmap mFinalBitmap = null;
	
	/**
	 * Stores the given list reference directly, so getCount, getView and getObjects all read
	 * whatever that same list holds when they run.
	 */
	public QuestionCommunityRankAdapter(Context mContext, ArrayList<UserInfo> mDatas) {
		super();
		this.mContext = mContext;
		this.list = mDatas;
		mFinalBitmap = FinalBitmap.create(mContext);
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected Context mContext;
	protected ArrayList<UserInfo> list;
	protected LayoutInflater inflater;

	/**
	 * Leaves list null and does not store the array argument, so getCount reports 0 and the list
	 * view asks for no rows.
	 */
	public QuestionCommunityRankAdapter(Context context, String array[]) {
		this.mContext = context;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinalBitmap = FinalBitmap.create(mContext);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the array constructor yields 0 rows instead of a
		// NullPointerException.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the UserInfo; a caller that wants the
		// record must index the list from getObjects().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<UserInfo> getObjects() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row is inflated only when the list view has none to reuse; a reused row already
		// carries its ViewHolder as its tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.priveria_user_rank_item, null);

			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on the reused image view before FinalBitmap starts loading this user's face, so the
		// picture left from the previous row goes to AppUtil.recycleImg first.
		AppUtil.recycleImg(holder.user_rank_header_icon);
		
		mFinalBitmap.display(holder.user_rank_header_icon, list.get(position).userface);

		holder.user_name.setText(list.get(position).nickname);
		holder.user_phone_info.setText(list.get(position).phoneMode);
		holder.user_score.setText(list.get(position).point);
		holder.user_rank_num.setText(list.get(position).rank);

		// Only the exact string "m" selects the male icon; any other gender value selects the
		// female icon.
		if (list.get(position).gender.equals("m"))
			holder.user_gender
					.setBackgroundResource(R.drawable.priveria_question_community_male);
		else
			holder.user_gender
					.setBackgroundResource(R.drawable.priveria_question_community_female);

		// Every branch sets the background, both text colours and both text sizes, because a
		// reused row may come from a top-three position and would otherwise keep that style; e.g.
		// a row at position 5 that reuses the position-0 view drops from sizes 23/28 back to
		// 17/20.
		if (position == 0) {
			holder.user_rank_num_lay.setBackgroundColor(mContext.getResources()
					.getColor(R.color.priveria_color_428700));
			holder.user_rank_num_text.setTextColor(mContext.getResources()
					.getColor(R.color.color_ffffff));
			holder.user_rank_num.setTextColor(mContext.getResources().getColor(
					R.color.color_ffffff));

			holder.user_rank_num_text.setTextSize(23);
			holder.user_rank_num.setTextSize(28);

		} else if (position == 1) {
			holder.user_rank_num_lay.setBackgroundColor(mContext.getResources()
					.getColor(R.color.priveria_color_56A709));

			holder.user_rank_num_text.setTextColor(mContext.getResources()
					.getColor(R.color.color_ffffff));
			holder.user_rank_num.setTextColor(mContext.getResources().getColor(
					R.color.color_ffffff));

			holder.user_rank_num_text.setTextSize(23);
			holder.user_rank_num.setTextSize(28);

		} else if (position == 2) {
			holder.user_rank_num_lay.setBackgroundColor(mContext.getResources()
					.getColor(R.color.priveria_color_93C860));

			holder.user_rank_num_text.setTextColor(mContext.getResources()
					.getColor(R.color.color_ffffff));
			holder.user_rank_num.setTextColor(mContext.getResources().getColor(
					R.color.color_ffffff));

			holder.user_rank_num_text.setTextSize(23);
			holder.user_rank_num.setTextSize(28);

		} else {
			holder.user_rank_num_lay.setBackgroundColor(mContext.getResources()
					.getColor(R.color.priveria_color_E4F6D2));

			holder.user_rank_num_text.setTextColor(mContext.getResources()
					.getColor(R.color.priveria_color_307c00));
			holder.user_rank_num.setTextColor(mContext.getResources().getColor(
					R.color.priveria_color_307c00));

			holder.user_rank_num_text.setTextSize(17);
			holder.user_rank_num.setTextSize(20);

		}
		// The grade field is mapped to a drawable id by AppUtil.getGradeImgRes.
		holder.user_level_val.setImageResource(AppUtil.getGradeImgRes(list.get(position).grade));
		
		return convertView;
	}

	/**
	 * Runs once for each newly inflated row and looks up each child view one time, so later
	 * getView calls bind through plain field access.
	 */
	public ViewHolder getViewHolder(View convertView) {

		ViewHolder mHolder = new ViewHolder();

		mHolder.user_rank_num = (TextView) convertView
				.findViewById(R.id.user_rank_num);

		mHolder.user_rank_num_text = (TextView) convertView
				.findViewById(R.id.user_rank_num_text);

		mHolder.user_rank_header_icon = (ImageView) convertView
				.findViewById(R.id.user_rank_header_icon);

		mHolder.user_level_val = (ImageView) convertView
				.findViewById(R.id.user_level_val);

		mHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);

		mHolder.user_gender = (ImageView) convertView
				.findViewById(R.id.user_gender);

		mHolder.user_score = (TextView) convertView
				.findViewById(R.id.user_score);

		mHolder.user_phone_info = (TextView) convertView
				.findViewById(R.id.user_phone_info);

		mHolder.user_rank_num_lay = (LinearLayout) convertView
				.findViewById(R.id.user_rank_num_lay);

		return mHolder;
	}

	/**
	 * Per-row view cache stored as the row's tag; being static, it holds no reference to the
	 * adapter.
	 */
	static class ViewHolder {

		/* 排名 */
		TextView user_rank_num;
		TextView user_rank_num_text;

		LinearLayout user_rank_num_lay;

		ImageView user_rank_header_icon;

		ImageView user_level_val;

		TextView user_name;

		ImageView user_gender;

		TextView user_score;
		
		TextView user_phone_info;
	}

}
