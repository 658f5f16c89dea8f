/*
 * Feeds an ExpandableListView from a list of PhoneKnowledge groups, each showing its mChildList of
 * PhoneKnowledgeSub rows as children. Group rows use the usual convertView recycling and are
 * styled by expanded state. Child rows are instead cached in a map keyed by their flat position
 * and rebound on every call. Titles and content are both rendered as HTML, with an
 * ImageGetterUtils bound to the target TextView. The constructor keeps the caller's list as is, so
 * a caller that changes it must call notifyDataSetChanged.
 */
package com.priveria.ui.knowledgeBase;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;
import com.priveria.entity.PhoneKnowledge;
import com.priveria.entity.PhoneKnowledgeSub;
import com.priveria.util.ImageGetterUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class KnowledgeExListAdapter extends BaseExpandableListAdapter {

	public Context mContext;
	public ArrayList<PhoneKnowledge> mKnowledges = null;
	public RelativeLayout ChildLayout;
	
	// child views cached by flat child position across all groups
	protected HashMap<Integer,View> mViewMap = new HashMap<Integer,View>();
	public KnowledgeExListAdapter(Context context, ArrayList<PhoneKnowledge> list)
	{
		this.mContext = context;
		this.mKnowledges = list;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mKnowledges.get(groupPosition).mChildList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within one group only, so two groups' children share ids; hasStableIds
		// reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		SubViewHolder mHolder = null;
		// Views are looked up by the child's flat position across all groups and convertView is
		// ignored, so each child row keeps its own View instance, rebound each time.
		int viewKey = childKey(groupPosition, childPosition);
		View localView = mViewMap.get(viewKey);
		if (localView == null)
		{		
			localView = LayoutInflater.from(mContext).inflate(R.layout.priveria_question_list_item, null);
			mHolder = new SubViewHolder();
			mHolder.mChildContent = (TextView)localView.findViewById(R.id.knowledge_sub_detail_text);
			mHolder.mChildImg = (ImageView)localView.findViewById(R.id.knowledge_sub_img);
			mHolder.mActionBtn = (Button)localView.findViewById(R.id.knowledge_sub_jump_btn);
			localView.setTag(mHolder);
			mViewMap.put(viewKey, localView);
		} else {
			mHolder = (SubViewHolder) localView.getTag();
		}
		
		PhoneKnowledgeSub _sub = (PhoneKnowledgeSub)getChild(groupPosition, childPosition);
		// Content is trimmed, then parsed as HTML; image tags are resolved by the ImageGetterUtils
		// tied to this TextView.
		mHolder.mChildContent.setText(Html.fromHtml(AppUtil.getTrimedString(_sub.content), new ImageGetterUtils(mContext,mHolder.mChildContent),null));
			// Runs on every rebind because the cached row may already have shown an image for the
			// same position.
			AppUtil.recycleImg(mHolder.mChildImg);
			// The default image is shown only when imgUrl has text; a null or blank value hides
			// the image view.
			if (AppUtil.isNotBlank(_sub.imgUrl))
			{
				mHolder.mChildImg.setVisibility(View.VISIBLE);
				// The URL itself is not loaded here; only the bundled default drawable is set.
				mHolder.mChildImg.setImageResource(R.drawable.priveria_img_default);
			} else {
				mHolder.mChildImg.setVisibility(View.GONE);
			}
		
		return localView;
	}
	/**
	 * Sums the child counts of all earlier groups and adds the child index, using current counts
	 * on each call. Example: with groups of 3 and 2 children, group 1 child 1 gives 3 + 1 = 4. The
	 * cost grows with groupPosition.
	 */
	private int childKey(int groupPosition, int childPosition) {
		int key = childPosition;
		for (int i = 0; i < groupPosition; i++) {
			key += getChildrenCount(i);
		}
		return key;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mKnowledges.get(groupPosition).mChildList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mKnowledges.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mKnowledges.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		MainViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.priveria_question_group, null);
			mHolder = new MainViewHolder();
			mHolder.mTitleTx = (TextView)convertView.findViewById(R.id.question_group_title);
			mHolder.mArrowImg = (ImageView)convertView.findViewById(R.id.question_group_arrow);
			convertView.setTag(mHolder);	
		} else {
			mHolder = (MainViewHolder)convertView.getTag();
		}
		
		// Only the collapsed branch sets the arrow image; the expanded branch changes just the
		// text and background colours.
		if (isExpanded) {
			mHolder.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.white));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.priveria_knowledge_main_item_selected));
			
		} else {
			mHolder.mArrowImg.setImageResource(R.drawable.priveria_list_arrow_right);
			mHolder.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.gray));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		
		PhoneKnowledge g = (PhoneKnowledge)getGroup(groupPosition);
		// Titles get a 1-based number and a "、" separator, so group 0 titled "A" becomes "1、A".
		mHolder.mTitleTx.setText(Html.fromHtml((groupPosition+1) + "、" + AppUtil.getTrimedString(g.title), new ImageGetterUtils(mContext,mHolder.mTitleTx), null));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report as not selectable, so the list does not treat them as selectable
		// items.
		return false;
	}
	
	/**
	 * Views of one group row, stored as the row's tag for reuse.
	 */
	static class MainViewHolder {
		TextView mTitleTx;
		ImageView mArrowImg;
	}
	
	/**
	 * Views of one child row, stored as the tag of the cached child view.
	 */
	static class SubViewHolder {
		TextView mChildContent;
		ImageView mChildImg;
		Button mActionBtn;
	}

}
