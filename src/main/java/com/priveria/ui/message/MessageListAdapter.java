/*
 * Binds a list of MessageInfo entries to list rows, showing each entry's description as HTML and
 * its creation time. It keeps the list it is given rather than a copy, so the owner changes that
 * list and then calls notifyDataSetChanged. Row views are recycled through a Holder stored in each
 * view's tag.
 */
package com.priveria.ui.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.entity.MessageInfo;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    private ArrayList<MessageInfo> mMsgLists = new ArrayList<MessageInfo>();

    private LayoutInflater mInflater;
    private Context mContext;

    private Resources mResources;

    public MessageListAdapter(Context aContext, ArrayList<MessageInfo> aMsgLists) {
        mContext = aContext;
        mMsgLists = aMsgLists;
        mInflater = LayoutInflater.from(aContext);
        mResources = aContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mMsgLists != null ? mMsgLists.size() : 0;
    }

    /**
     * Always null, so callers must look items up in their own list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder aHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the cached Holder
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.priveria_message_list_item, null);
            aHolder = new Holder();
            aHolder.icon = (ImageView) convertView.findViewById(R.id.msg_icon);
            aHolder.mName = (TextView) convertView.findViewById(R.id.title);
            aHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(aHolder);
        } else {
            aHolder = (Holder) convertView.getTag();
        }
        setData(position, aHolder);
        return convertView;
    }

    private void setData(int position, Holder aHolder){
        MessageInfo msg = mMsgLists.get(position);
        // The description is parsed as HTML, so markup in it becomes styled text instead of
        // literal tags.
        aHolder.mName.setText(Html.fromHtml(msg.description));
        aHolder.mTime.setText(msg.createTime);
    }

    class Holder {
        public ImageView icon;
        public TextView mName;
        public TextView mTime;
    }

}
