/*
 * The "more tools" menu, built from eight fixed layout rows. Only the first two rows are left
 * visible. Each row takes its title, description and icon from resource arrays by position. A
 * click on a row calls doOnItemClick with the row's position, which starts the matching activity.
 * Creating the screen also records a user action and starts the application's shared file-type
 * scan.
 */
package com.priveria.ui.tools.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.app.App;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.softSuggest.RateToolsActivity;
import com.priveria.ui.softSuggest.TopicListActivity;
import com.priveria.ui.tools.fileManager.FileClassifyManagerActivity;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreToolsListActivity extends BaseActivity {
	String[] title;
	String[] describe;
	private List<Integer> mIcons;
	private ArrayList<ViewHolder> mViews = new ArrayList<ViewHolder>();
	/**
	 * Topic ids for rows 3 to 7, looked up as position - 3. For example, row 5 uses index 2,
	 * "13846".
	 */
	static ArrayList<String> mTopicIds = new ArrayList<String>();
	App mApp;
	static {
		// The list is static, so it is cleared before being filled in the class's static
		// initialiser.
		mTopicIds.clear();
		mTopicIds.add("13861");
		mTopicIds.add("13844");
		mTopicIds.add("13841");
		mTopicIds.add("13846");
		mTopicIds.add("13845");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wjbd_more_tools_list);
		init();
		DataEngine.getInstance(this).saveUserAction(3035);

	}
	@Override
	protected void init() {
		setUpTopView();
		title = getResources().getStringArray(R.array.more_tools_list_name);
		describe = getResources().getStringArray(R.array.more_tools_list_des);
		mIcons = ListArrayUtil
				.ArrayToList(ResourceUtil.getResArray(this, R.array.main_more_tools_icon));
		initListView();

		// Starts the application-wide ScanTypeEngine. Because the engine scans at most once,
		// reopening this screen does not scan again. Any exception, including a failed cast to
		// App, is caught and printed.
		startScanFile();
	}

	private void startScanFile() {
		try {
			mApp = (App) this.getApplication();
			mApp.mScanTypeEngine.startScan();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListView() {
		// The rows share child ids, so each holder looks up its views inside its own row.
		mViews.add(getViewHolder(findViewById(R.id.item1)));
		mViews.add(getViewHolder(findViewById(R.id.item2)));
		mViews.add(getViewHolder(findViewById(R.id.item3)));
		mViews.add(getViewHolder(findViewById(R.id.item4)));
		mViews.add(getViewHolder(findViewById(R.id.item5)));
		mViews.add(getViewHolder(findViewById(R.id.item6)));
		mViews.add(getViewHolder(findViewById(R.id.item7)));
		mViews.add(getViewHolder(findViewById(R.id.item8)));
		// Rows 2 to 7 are hidden but are still filled by refreshListData, so the string and icon
		// arrays need at least eight entries.
		for (int i = 2; i < 8; i++) {
			mViews.get(i).mMainLayout.setVisibility(View.GONE);
		}
		refreshListData();
	}

	private void refreshListData() {

		// Position i of the title, describe and icon arrays goes to row i.
		for (int i = 0; i < mViews.size(); i++) {
			setData(mViews.get(i), i);
		}
	}

	public void setData(ViewHolder mHolder, final int position) {

		mHolder.title.setText(title[position]);
		mHolder.describe.setText(describe[position]);
		mHolder.mIcon.setImageResource(mIcons.get(position));
		mHolder.mTipView.setVisibility(View.GONE);

		// The first row gets the top background and the last row (index 7) gets the bottom one.
		// The visible row 1 therefore gets the normal style.
		if (position == 0) {
			mHolder.mIconLayout
					.setBackgroundResource(R.drawable.wjbd_soft_icon_top_bg);
			mHolder.mMainLayout
					.setBackgroundResource(R.drawable.wjbd_soft_item_top_bg);
		} else if (position == mViews.size() - 1) {
			mHolder.mIconLayout
					.setBackgroundResource(R.drawable.wjbd_soft_icon_bottom_bg);
			mHolder.mMainLayout
					.setBackgroundResource(R.drawable.wjbd_soft_item_bottom_bg);
		} else {
			mHolder.mIconLayout
					.setBackgroundResource(R.drawable.wjbd_soft_icon_normal_bg);
			mHolder.mMainLayout
					.setBackgroundResource(R.drawable.wjbd_soft_item_normal_bg);
		}

		// position is captured as final, so each row's listener keeps its own index.
		mHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doOnItemClick(position);
			}
		});
	}

	/**
	 * Row 0 opens rate tools with a fixed resource type. Row 1 clears the file guide flag and then
	 * opens the file manager. Row 2 opens the clean tools tabs. Rows 3 to 7 open a topic list with
	 * their topic id and title.
	 */
	private void doOnItemClick(int position) {
		switch (position) {
		case 0:
			Intent intent = new Intent(this, RateToolsActivity.class);
			intent.putExtra("com.priveria.ad.resource.type", "13848");
			this.startActivity(intent);
			break;
		case 1:
			GuideHelp.getInstance().putGuideBoolean("fl_guide_file",
					false);
			this.startActivity(new Intent(this,
					FileClassifyManagerActivity.class));
			break;
		case 2:
			this.startActivity(new Intent(this, CleanToolsTabActivity.class));
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			Intent aIntent = new Intent(this,
					TopicListActivity.class);
			// position - 3 maps rows 3 to 7 onto the five ids, indices 0 to 4.
			aIntent.putExtra("com.priveria.ad.resource.type", mTopicIds.get(position - 3));	
			aIntent.putExtra("name", title[position]);
			startActivity(aIntent);
			break;
		default:
			break;
		}
	}

	protected void setUpTopView() {
		// The title view comes from this screen's layout, so this needs setContentView to have run
		// first, as onCreate does before init.
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setCenterText("更多工具");
	}

	/**
	 * Handles only positions 1 and 2, doing the same as doOnItemClick for those rows. Any other
	 * position does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 1:
			GuideHelp.getInstance().putGuideBoolean("fl_guide_file",
					false);
			this.startActivity(new Intent(this,
					FileClassifyManagerActivity.class));
			break;
		case 2:
			this.startActivity(new Intent(this, CleanToolsTabActivity.class));
			break;
		default:
			break;
		}
	}

	private ViewHolder getViewHolder(View v) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.title = (TextView) v.findViewById(R.id.wjbd_soft_title);
		mHolder.describe = (TextView) v.findViewById(R.id.wjbd_soft_describe);
		mHolder.mTipView = (TextView) v.findViewById(R.id.wjbd_soft_tips);
		mHolder.mIcon = (ImageView) v.findViewById(R.id.icon);
		mHolder.mMainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);
		mHolder.mIconLayout = (RelativeLayout) v.findViewById(R.id.icon_layout);
		return mHolder;
	}

	/**
	 * Caches the six child views of one row so that setData does not look them up again.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView describe;
		public TextView mTipView;
		public ImageView mIcon;
		public RelativeLayout mIconLayout;
		public RelativeLayout mMainLayout;
	}
}
