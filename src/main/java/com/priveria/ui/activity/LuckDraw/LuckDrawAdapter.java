/*
 * Adapter for a list of draw tiles. getView inflates a fresh item layout for every position,
 * ignoring convertView, tags it with a holder and stores it in mViewMap by position.
 * doShowLuckResult then rotates each stored tile around its center, from the highest position down
 * to 0. Halfway through each rotation, only a log line is written. setViewData binds no item data.
 */
package com.priveria.ui.activity.LuckDraw;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.animation.RotateAnimation;
import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseAdapter;

import java.util.ArrayList;

public class LuckDrawAdapter extends BaseAdapter<TestLuck> implements
        RotateAnimation.InterpolatedTimeListener {

    boolean isTran = false;

    private int mPosition;

    public LuckDrawAdapter(Context context, int textViewResourceId,
            ArrayList<TestLuck> aDatas) {
        super(context, textViewResourceId, aDatas);
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mImage = (ImageView) aView.findViewById(R.id.luck_draw_img);
        aViewHolder.mMainLayout = (RelativeLayout) aView
                .findViewById(R.id.main_layout);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object data) {
    }

    public static class ViewHolder {
        ImageView mImage;
        RelativeLayout mMainLayout;
    }

    /**
     * Rotation pivots on the tile's center; the listener fires once past the midpoint and only
     * logs the position.
     */
    private void doRotate(ViewHolder aView, final int aPosition) {
        float cX = aView.mMainLayout.getWidth() / 2f;// 中心点X轴坐标

        float cY = aView.mMainLayout.getHeight() / 2f;// 中心点Y轴坐标

        RotateAnimation rotateAnim = new RotateAnimation(cX, cY, false);// 以中心点坐标创建RotateAnimation对象

        if (rotateAnim != null) {
            Log.e("aPosition=", "aPosition=" + cX + "/" + cY);
            rotateAnim
                    .setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {

                        boolean enableRefresh = true;

                        public void interpolatedTime(float interpolatedTime) {
                            if (interpolatedTime > 0.5f && enableRefresh) {
                                enableRefresh = false;
                                Log.e("enableRefresh=", "aPosition="
                                        + aPosition);
                            }
                        }
                    });

            rotateAnim.setFillAfter(true);
            aView.mMainLayout.startAnimation(rotateAnim);
        }
    }

    @Override
    protected View getView(int position, View convertView) {
        // A new view is inflated every call, so mViewMap always holds the most recent view built
        // for each position.
        convertView = getConvertViewbyId(R.layout.wjbd_luck_draw_item);
        ViewHolder aViewHolder = (ViewHolder) setUpView(convertView);
        convertView.setTag(aViewHolder);
        mViewMap.put(position, convertView);
        return convertView;
    }

    public void interpolatedTime(float interpolatedTime) {

    }

    /**
     * Needs mViewMap keys to run contiguously from 0, since every index below size() is looked up
     * and its tag cast to ViewHolder.
     */
    public void doShowLuckResult(int aClickPosition) {
        mPosition = aClickPosition;
        isTran = true;
        for (int i = mViewMap.size() - 1; i >= 0; i--) {
            View aView = mViewMap.get(i);
            ViewHolder aViewHolder = (ViewHolder) aView.getTag();
            doRotate(aViewHolder, i);
        }
    }
}
