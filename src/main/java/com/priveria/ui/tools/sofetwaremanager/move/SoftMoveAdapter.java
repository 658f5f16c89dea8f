/*
 * Adapts the AppInfo list built by SoftMoveActivity into list rows, one per app. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, then initData fills icon, name, size
 * and location, and setRightBtn wires the row's button. Icons come from the shared DrawableStation
 * cache; a missing icon falls back to a default and queues a DownTaskController task for that
 * package. The list passed in is kept by reference as mLists, and all counts and lookups read from
 * it.
 */
package com.priveria.ui.tools.sofetwaremanager.move;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.tools.cache.DownTaskController;
import com.priveria.ui.tools.cache.DrawableStation;
import com.priveria.ui.tools.sofetwaremanager.util.AppToSD;

import java.util.ArrayList;

public class SoftMoveAdapter extends ArrayAdapter<AppInfo>{

    private LayoutInflater mInflater = null;
    /**
     * Same list object given to the ArrayAdapter super constructor; getCount and both bind helpers
     * index into it.
     */
    private ArrayList<AppInfo> mLists = null;
    private Context mContext = null;
    private DrawableStation mDrableStation = null;
    
    public SoftMoveAdapter(Context context, ArrayList<AppInfo> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mLists = objects;
        mContext = context;
        mDrableStation = DrawableStation.getDataStation();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mLists == null ? 0 : mLists.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a fresh row is inflated and has its views looked up; a recycled row gets its
        // ViewHolder back from the tag, which saves the findViewById calls on every bind.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.priveria_tools_local_app_list_item, null);
            mHolder = getViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }
        
        initData(mHolder, position);
        return convertView;
    }
    
    private void initData(ViewHolder mHolder, int position){
        AppInfo mAppInfo = mLists.get(position);
        Drawable icon = mDrableStation.getDrawable(mAppInfo.packageName);
        // Cache miss: show the default image now and queue a task keyed by package name; this
        // method does not redraw the row itself.
        if(icon == null){
            icon = mDrableStation.getDefaultDrawable();
            DownTaskController.getController().addTask(mAppInfo.packageName);
        }
        mHolder.appIcon.setImageDrawable(icon);
        mHolder.appName.setText(mAppInfo.appName);

        mHolder.localVersion.setText(mContext.getResources().getString(R.string.fl_local_verson) + mAppInfo.version);
        // The version text is filled, but the view is hidden, so it takes no space in this list.
        mHolder.localVersion.setVisibility(View.GONE);
        
        mHolder.appSize.setText(mContext.getResources().getString(R.string.fl_resource_size) + mAppInfo.appSize);
        mHolder.newVersion.setVisibility(View.GONE);
   
        mHolder.appLocation.setVisibility(View.VISIBLE);
        // The button icon points to the side opposite where the app lives: an app on the SD card
        // gets the to-phone icon and an app in the phone gets the to-SD icon, while the location
        // badge shows its current side.
        if (mAppInfo.inSDCard) {
            mHolder.update.setImageResource(R.drawable.wjbd_menu_icon_to_phone);
            mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_insd);
        } else {
            mHolder.update.setImageResource(R.drawable.wjbd_menu_icon_to_sd);
            mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_inphone);
        }
        setRightBtn(mHolder, position);
    }
    
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.appLayout = (RelativeLayout) convertView.findViewById(R.id.appLay);
        mHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
        mHolder.appName = (TextView) convertView.findViewById(R.id.appName);
        mHolder.localVersion = (TextView) convertView.findViewById(R.id.localVersion);
        mHolder.newVersion = (TextView) convertView.findViewById(R.id.newVersion);
        mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
        mHolder.appLocation = (ImageView) convertView.findViewById(R.id.appLocation);
        mHolder.update = (ImageButton) convertView.findViewById(R.id.update);
        return mHolder;
    }
    
    private void setRightBtn(ViewHolder mHolder, int position){
        final AppInfo mAppInfo = mLists.get(position);
        mHolder.update.setVisibility(View.VISIBLE);
        // A new listener is set on every bind because a recycled row would otherwise keep the
        // previous app's package; the final mAppInfo is captured per bind.
        mHolder.update.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) {
                DataEngine.getInstance(mContext).saveUserAction(3054);
                // Logs the action, then passes the package name to
                // AppToSD.showInstalledAppDetails; this adapter does not move the app itself.
                AppToSD.showInstalledAppDetails(mContext, mAppInfo.packageName);
            }
        });
    }
    
    /**
     * Holds one row's views so recycling skips the lookups; being static, it keeps no reference to
     * the adapter.
     */
    static class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView localVersion;
        TextView newVersion;
        TextView appSize;
        ImageView appLocation;
        ImageButton update;
        RelativeLayout appLayout;
    }
}
