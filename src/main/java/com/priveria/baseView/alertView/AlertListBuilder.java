/*
 * Variant of the alert builder whose body holds a list of strings instead of a message. The base
 * constructor calls the overriding initUI, which inflates the list layout and looks up the shared
 * fields plus mItemList. setItems then fills the list through StrListAdapter and wires the click
 * listener, and the base show methods display it.
 */
package com.priveria.baseView.alertView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;

public class AlertListBuilder extends AlertBuilder {
	/**
	 * Assigned from initUI during the base constructor, so it must stay without an initializer,
	 * which would reset it to null after initUI ran.
	 */
	public ListView mItemList;
	public AlertListBuilder(Context context) {
		super(context);
	} 
 
	@Override
	protected void initUI() 
	{
		try
		{				
			initViewFromXml(R.layout.priveria_alert_list_view);
			
			// The message text and input field are not looked up here, so mMessageText and
			// mEditText stay null, and setMessage does nothing because it checks for null.
			mAlertLay =(LinearLayout) mView.findViewById(R.id.alertLay);
			mTitleText = (TextView) mView.findViewById(R.id.title_text);
			mOkButton = (Button) mView.findViewById(R.id.okbut);
			mCancelButton  = (Button) mView.findViewById(R.id.cancelbut);
			mTtitleIcon   =(ImageView) mView.findViewById(R.id.titleicon);
			mTitleView  = (RelativeLayout) mView.findViewById(R.id.title);
			mBodyView =(LinearLayout) mView.findViewById(R.id.body);
			mButtonView = (LinearLayout) mView.findViewById(R.id.button);
			mItemList = (ListView)mView.findViewById(R.id.itemList);
			mCancelButton.setVisibility(View.GONE);
			mOkButton.setVisibility(View.GONE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public AlertBuilder setItems(String[] items ,final AdapterView.OnItemClickListener clickListener)
	{
		// If any argument is null the call does nothing. The listener receives the row position,
		// which indexes items directly, since getItem returns null and every id is 0.
		if(mItemList != null && items != null && clickListener != null)
		{
			mItemList.setAdapter(new StrListAdapter(items));
			mItemList.setOnItemClickListener(clickListener);
		}
		return this;
	}
	
	class StrListAdapter extends BaseAdapter
	{
		String[] items;
		protected LayoutInflater mInflater;
		public StrListAdapter(String []  aItems) {
			super();
			items = aItems;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TextView   mNameView;
			// A recycled row keeps its TextView in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null)
			{
				// With a null parent, the layout_ attributes on the item layout's root are not
				// applied.
				convertView = mInflater.inflate(R.layout.priveria_alert_list_item, null);
				mNameView = (TextView) convertView.findViewById(R.id.action_name);
				convertView.setTag(mNameView);
			}else{
				mNameView = (TextView) convertView.getTag();
			}
			mNameView.setText(items[position]);
				
			return convertView;
		}
		
	}
}
