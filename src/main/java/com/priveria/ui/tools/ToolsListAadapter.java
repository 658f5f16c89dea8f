/*
 * Reuses the software-manager adapter's rows for a tools list, with titles and descriptions taken
 * from the tools string arrays. Row 0's description is HTML built from the shared AppData counts,
 * and rows 0 to 2 get top, middle and bottom backgrounds.
 */
package com.priveria.ui.tools;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.ui.tools.sofetwaremanager.AppData;
import com.priveria.ui.tools.sofetwaremanager.SoftMangerAdapter;

public class ToolsListAadapter extends SoftMangerAdapter {

	/**
	 * Empty array: setData sets an icon only for rows the array covers; other rows keep the base
	 * adapter's icon.
	 */
	int[] mIcons = new int[] {
	};
	
	/**
	 * Held by reference, so getAppStr reads the caller's current counts each time row 0 is bound.
	 */
	public AppData mAppData;
	public ToolsListAadapter(Context context, AppData aAppData) {
		super(context);
		title = mContext.getResources().getStringArray(R.array.tools_list_name);
		describe = mContext.getResources().getStringArray(R.array.tools_list_des);
		mAppData = aAppData;
	}

	@Override
	public void setData(ViewHolder mHolder, int position) {
		// The base adapter fills the row first, and the lines below then override icon visibility,
		// the icon for rows covered by mIcons, and the description.
		super.setData(mHolder, position);
		mHolder.mIcon.setVisibility(View.VISIBLE);
		if (position < mIcons.length) {
			mHolder.mIcon.setImageResource(mIcons[position]);
		}
		
		if(position == 0){
			mHolder.describe.setText(Html.fromHtml(getAppStr()));
		}else{
			// Rows other than 0 use the describe entry at their position, so that array needs an
			// entry for each row shown.
			mHolder.describe.setText(describe[position]);
		}
		
		switch (position) {
		case 0:
			mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_main_tools_top);
			break;
		case 1:
			mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_main_tools_middle);
			break;
		case 2:
			mHolder.mMainLayout.setBackgroundResource(R.drawable.wjbd_main_tools_bottom);
			break;
		default:
			break;
		}
	}

	/**
	 * With 40 installed and 2 upgradeable, this gives a green 40 with the software label, then a
	 * green 2 with the upgrade label. With 0 upgradeable only the installed part appears.
	 */
	private String getAppStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=green>");
		sb.append(mAppData.mInstallSize);
		sb.append("</font>");
		sb.append("个软件 ");
		
		int aUpgradeSize = mAppData.mUpgradeSize;
		if(aUpgradeSize > 0 ){
			sb.append("<font color=green>");
			sb.append(aUpgradeSize);
			sb.append("</font>");
			sb.append("个可升级");
		}
		return sb.toString();
	}
}
