/*
 * Binds a list of account records to list rows that show each account's display name and an icon
 * chosen from its source id. getView inflates a new row only when the list offers no recycled
 * view. It caches the row's child views in a Holder stored as the view's tag, so rebinding a
 * recycled row skips findViewById.
 */
package com.priveria.ui.userAccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.AccountRecord;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {
    public ArrayList<AccountRecord> mItemNames = null;
    public ArrayList<Integer> mItemIcons = null;
    public Context mContext = null;
    protected LayoutInflater inflater;
    public AccountListAdapter(Context context,ArrayList<AccountRecord> aData){
        mContext = context;
        mItemNames = aData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public AccountListAdapter(Context context, ArrayList<AccountRecord> aData,ArrayList<Integer> aItemIcons) {
    	mContext = context;
    	mItemNames = aData;
    	mItemIcons=aItemIcons;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return (null == mItemNames ? 0 : mItemNames.size());
	}

	@Override
	public AccountRecord getItem(int position) {
		return mItemNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id refers to a different record once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder aHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters from the row's root element are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.priveria_account_binding_item, null);
			aHolder = new Holder();
			aHolder.mName = (TextView) convertView.findViewById(R.id.menu_item);
			aHolder.mIcon = (ImageView) convertView.findViewById(R.id.menu_item_img);
			convertView.setTag(aHolder);
		} else {
			// A recycled row always carries the Holder attached when it was first inflated.
			aHolder = (Holder) convertView.getTag();
		}
		final AccountRecord aData = getItem(position);
		aHolder.mName.setText(aData.showname);

		// icon by account source: "0" own account, "1" QQ, "2" Sina
		if (aData.sourceid.equals("0")) {
			aHolder.mIcon.setImageResource(R.drawable.priveria_logo);
		} else if (aData.sourceid.equals("1")) {
			aHolder.mIcon.setImageResource(R.drawable.wjbd_third_qq_icon);
		} else if (aData.sourceid.equals("2")) {
			aHolder.mIcon.setImageResource(R.drawable.wjbd_third_sina_icon);
		}
		
		return convertView;
	}
    
    static class Holder {
    	TextView mName;
    	ImageView mIcon;
    }
}
