/*
 * Shows one list row per string in a string-array resource, each row displaying that string in a
 * TextView. Row views are inflated once and reused, with a ViewHolder kept in the view's tag so
 * later binds skip the lookup.
 */
package com.priveria.ui.tools.networkManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.super360.R;

public class NetworkAdapter extends BaseAdapter
{
	
    private LayoutInflater	mInflater;
    private Context mContext;
    
    private String[] title = null;
	public NetworkAdapter(Context context)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The array is read once here, so the row count is fixed for this adapter's lifetime; an
		// empty array yields zero rows.
		title = mContext.getResources().getStringArray(R.array.wjbd_network_title);
	}
	@Override
	public int getCount()
	{
		return title.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed as an Integer, not the title string.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		ViewHolder mHolder;
		// Only a new row is inflated and searched; a recycled view already carries its holder in
		// its tag, so findViewById runs once per row view.
		if (v == null)
		{
			v = mInflater.inflate(R.layout.fl_network_adapter, null);
			mHolder = getViewHolder(v);
			v.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) v.getTag();
		}
		
		setData(mHolder, position);
		return v;
	}

	private void setData(ViewHolder view, int position)
	{
		view.title.setText(title[position]);
	}

	private ViewHolder getViewHolder(View view)
	{
		ViewHolder mHolder = new ViewHolder();
		mHolder.title = (TextView) view.findViewById(R.id.wjbd_soft_title);
		return mHolder;
	}

	static class ViewHolder
	{
		TextView title;
	}
}
