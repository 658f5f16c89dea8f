/*
 * Reuses AppSuggestAdapter's rows for the root tools list; the only change is that each row's
 * detail message is hidden after the base class has bound it. The four-argument constructor also
 * passes the download service to the base adapter.
 */
package com.priveria.ui.tools.rootAbout;

import android.app.Activity;
import android.view.View;

import com.cymevel.downplug.DownloadService;
import com.priveria.entity.Advertisement;
import com.priveria.ui.softSuggest.AppSuggestAdapter;

import java.util.ArrayList;

/**
 * 列表适配
 *
 */
public class RootSoftListAadapter extends AppSuggestAdapter 
{

	public RootSoftListAadapter(Activity ac, int resource, ArrayList<Advertisement> objects)
	{
		super(ac, resource, objects);
	}
	
	public RootSoftListAadapter(Activity ac, int resource, ArrayList<Advertisement> objects,DownloadService mDownloadService)
	{
		super(ac, resource, objects,mDownloadService);
	}
	
	@Override
	public void bindView(int position, ViewHolder mHolder) 
	{
		super.bindView(position, mHolder);
		
		// Runs after super.bindView, so the detail text stays hidden whatever visibility the base
		// binding set.
		mHolder.detail_msg.setVisibility(View.GONE);
	}
}
