/*
 * An ArrayAdapter that draws each row from the list passed to its constructor rather than from the
 * base class's own storage. getCount and getItem read that list. getView inflates a row or reuses
 * a recycled one through a ViewHolder kept in the view's tag, then bindHoler fills it in:
 * remaining days and joiner count as colored HTML, the brief text, and a status icon.
 */
package com.priveria.ui.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.ActivityInfo;

import java.util.ArrayList;

public class ActivityListAdapter extends ArrayAdapter<ActivityInfo>
{

    private ArrayList<ActivityInfo> list;

    private LayoutInflater inflater;

    private FinalBitmap mFinalBitmap;

    private Context mContext;

    public ActivityListAdapter(Context context, int textViewResourceId,
            ArrayList<ActivityInfo> list)
    {
        // No items are passed to the base class, so its storage stays empty. The overrides below
        // therefore all read from list.
        super(context, textViewResourceId);

        mContext = context;
        this.list = list;
        mFinalBitmap = FinalBitmap.create(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Releases the inflater and the list. Call this only once the adapter is no longer shown,
     * since getCount and getView dereference both.
     */
    public void destroyVm()
    {
        // 数据释放处理
        inflater = null;
        list = null;
    }

    public void clean()
    {
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public ActivityInfo getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // 如果缓存convertView为空，则需要创建View
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.wjbd_activity_list_item, null);
            holder = getViewHolder(convertView);

            // 为view设置标签
            convertView.setTag(holder);
        }
        else
        {
            // A recycled view already carries the holder set when it was first inflated, so no
            // lookups are repeated.
            holder = (ViewHolder) convertView.getTag();

        }

        // 设置资源
        bindHoler(holder, position);

        return convertView;
    }

    private void bindHoler(ViewHolder holder, int position)
    {
        ActivityInfo aActivityInfo = list.get(position);

        // Html.fromHtml turns the font and size tags into styled spans.
        holder.mDays.setText(Html.fromHtml(getDays(aActivityInfo.lastDate)));
        holder.mUsers.setText(Html.fromHtml(getUsers(aActivityInfo.joiners)));
        // The leading spaces indent the brief text.
        holder.mActivityContent.setText("            " + aActivityInfo.brief);
        // A status of "0" shows the finished icon; any other value shows the in-progress icon.
        if (aActivityInfo.stauts.equals("0"))
        {
            holder.mActivityTypeIcon.setImageResource(R.drawable.wjbd_activity_icon_over);
        }
        else
        {
            holder.mActivityTypeIcon.setImageResource(R.drawable.wjbd_activity_icon_doing);
        }
    }

    /**
     * Example: "12" becomes "<font color=#00797b>12</font>人参与".
     */
    private String getUsers(String aUsers)
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<font color=#00797b>");
        sb.append(aUsers);
        sb.append("</font>");
        sb.append("人参与");
        return sb.toString();
    }

    /**
     * Example: "5" becomes "剩余时间:<big><font color=#00797b>5</font></big>天".
     */
    private String getDays(String aDayStr)
    {
        StringBuffer sb = new StringBuffer();

        sb.append("剩余时间:");
        sb.append("<big><font color=#00797b>");
        sb.append(aDayStr);
        sb.append("</font></big>天");
        return sb.toString();
    }

    /**
     * All four ids must exist in the row layout; otherwise the matching holder field stays null.
     */
    public ViewHolder getViewHolder(View convertView)
    {

        ViewHolder mHolder = new ViewHolder();

        mHolder.mActivityContent = (TextView) convertView.findViewById(R.id.activity_content_text);
        mHolder.mDays = (TextView) convertView.findViewById(R.id.activity_days);
        mHolder.mUsers = (TextView) convertView.findViewById(R.id.activity_users);
        mHolder.mActivityTypeIcon = (ImageView) convertView.findViewById(R.id.activity_type);

        return mHolder;
    }

    /*
     * 列表项视图缓存
     */
    static class ViewHolder
    {

        ImageView mActivityTypeIcon;

        TextView mActivityContent;

        TextView mUsers;

        TextView mDays;
    }
}
