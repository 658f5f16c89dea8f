/*
 * Adapts the tutorial list to rows showing author, time, title and logo, reusing recycled row
 * views through a ViewHolder stored in each view's tag.
 */
package com.priveria.ui.community.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.guride.Guride;
import com.priveria.ui.baseActivity.BaseAdapter;

import java.util.ArrayList;

public class CourseListAdapter extends BaseAdapter<Guride>{
    
    public CourseListAdapter(Context context, int textViewResourceId,
            ArrayList<Guride> datas) {
        super(context, textViewResourceId, datas);
    }

    @Override
    protected Object setUpView(View v) {
        ViewHolder vm = new ViewHolder();
        vm.mAuthor = (TextView)v.findViewById(R.id.course_author);
        vm.mTime = (TextView)v.findViewById(R.id.cuorse_time);
        vm.mIcon = (ImageView)v.findViewById(R.id.course_icon);
        vm.mTitle = (TextView)v.findViewById(R.id.cuorse_title);
        return vm;
    }

    @Override
    protected void setViewData(Object vm, Object data) {
        ViewHolder viewHolder = (ViewHolder)vm;
        Guride course = (Guride)data;
        viewHolder.mAuthor.setText(course.mUserInfo.nickname);
        viewHolder.mTime.setText(course.lastShowUpdate);
        viewHolder.mTitle.setText(course.title);
        // The logo is loaded into the icon view by the inherited mFinalBitmap.
        mFinalBitmap.display(viewHolder.mIcon,course.logo);
    }
	
    @Override
    protected View getView(int position, View v) {
        ViewHolder vm;
        // New rows are inflated and given a holder once; recycled rows reuse the holder from their
        // tag, so findViewById runs only on creation.
        if(null == v){
            v = getConvertViewbyId(R.layout.wjbd_course_list_item_layout);
            vm = (ViewHolder)setUpView(v);
            v.setTag(vm);
            // Only newly created views are recorded, keyed by the position they were created for.
            mViewMap.put(position, v);
        }else{
            vm = (ViewHolder)v.getTag();
        }
        setViewData(vm, mDatas.get(position));
        return v;
    }
    
    public void destroyVm(){
        mFinalBitmap.onDestroy();
    }
    
    /**
     * Row views are found once per inflated row, and setViewData fills them for each bound item.
     */
    public static class ViewHolder{
        public TextView mAuthor;
        public TextView mTime;
        public ImageView mIcon;
        public TextView mTitle;
    }
}
