/*
 * Binds a list of QsTag entries to rows showing each tag's title and count. Rows are recycled
 * through a ViewHolder kept in the view's tag. Tapping a row opens
 * CommunityClassifyQuestionsActivity with the newest-question type, that tag's id and its isTag
 * flag.
 */
package com.priveria.ui.community.questionList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.QsTag;

import java.util.ArrayList;

public class CommunityTotalQuestionListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<QsTag> mTagList;
	private LayoutInflater inflater;
	public CommunityTotalQuestionListAdapter(Context mActivity,ArrayList<QsTag> tag_list){
		mContext = mActivity;
		// Only the reference is kept, so changes to the caller's list appear after
		// notifyDataSetChanged; a null list makes getCount throw.
		mTagList = tag_list;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mTagList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// With a null parent, the root layout parameters in the item XML are not applied.
			convertView = inflater.inflate(R.layout.priveria_question_community_total_list_item, null);
			holder.total_title 				= (TextView)convertView.findViewById(R.id.priveria_community_total_title);
			holder.total_count 			= (TextView)convertView.findViewById(R.id.priveria_community_total_count);
			// Storing the holder lets recycled rows skip findViewById.
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.total_title.setText(mTagList.get(position).mTitle);
		holder.total_count.setText(mTagList.get(position).mCount);
		
		// A new listener is attached on every bind and replaces the one from the row's earlier
		// position, so a recycled row opens the tag it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(mContext,CommunityClassifyQuestionsActivity.class);
				// These extra keys must match the ones CommunityClassifyQuestionsActivity reads.
				_intent.putExtra("com.priveria.user.request.question.type", "question_newest");
				_intent.putExtra("com.priveria.user.request.classify.type", mTagList.get(position).mId);
				_intent.putExtra("com.priveria.user.request.is.tag", mTagList.get(position).mIsTag);
				mContext.startActivity(_intent);
			}
		});
		return convertView;
	}
    static class ViewHolder {
    	TextView total_title;
    	TextView total_count;
    }
}
