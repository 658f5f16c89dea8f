/*
 * Shows a list of menu names, with optional icons, in a PopupWindow anchored to a view. Each
 * constructor stores its lists before calling initUI. initUI inflates the menu layout, hands the
 * lists to a DropListAdapter and picks the background by whether icons were given.
 * setOnItemClickListener only stores the listener, and it is attached to the ListView when a show
 * method runs, so it must be set before showing. setSpecificItem marks positions whose text the
 * adapter draws in a chosen colour.
 */
package com.priveria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;

import java.util.HashMap;
import java.util.List;

public class DropDownListBuilder {
    protected int mDefaultColor;// 默认颜色
    /**
     * 150dp in pixels: the least room below the anchor that lets showAsDropView open downward.
     */
    public int MIN_POP_HEIGHT;
    protected View mView;
    protected ListView mMenuList;

    protected int mSpecificPosition = -1;
    protected int mSpecificColor = -1;
    /**
     * Keys are the marked positions, and getView only checks whether a key is present.
     */
    protected HashMap<Integer,Integer> mSpecificPositions = new HashMap<Integer, Integer>();
    protected AdapterView.OnItemClickListener mItemClickListener;
    protected PopupWindow m_popupWindow;
    protected int mPopWinWidth;
    protected int mPopWinHeight;
    protected Context mContext;
    protected List<String> mMenuNames;
    protected List<Integer> mMenuIcons;
    protected LayoutInflater inflater;
    protected Dialog alertDialog;

    /**
     * Without menu names the adapter reports zero rows.
     */
    public DropDownListBuilder(Context c) {
        mContext = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    public DropDownListBuilder(Context c, List<String> menuNames) {
        mContext = c;
        this.mMenuNames = menuNames;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    public DropDownListBuilder(Context c, List<String> menuNames, List<Integer> menuIcons) {
        mContext = c;
        this.mMenuNames = menuNames;
        this.mMenuIcons = menuIcons;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();

    }

    protected void initUI() {
        mDefaultColor = mContext.getResources().getColor(R.color.color_307c00);
        MIN_POP_HEIGHT = AppUtil.dip2px(mContext, 150);
        mView = LayoutInflater.from(mContext).inflate(R.layout.priveria_menu_list_spinner, null, true);
        mMenuList = (ListView) mView.findViewById(R.id.menu_list);
        mMenuList.setAdapter(new DropListAdapter(mContext, mMenuNames, mMenuIcons));
        // The window is created focusable and sized to its content.
        m_popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (mMenuIcons == null)
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.priveria_top_title_drop_list_bg));
        else
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.priveria_top_title_drop_list_bg2));
        m_popupWindow.setOutsideTouchable(true);
    }

    public void setOndismissListiner(PopupWindow.OnDismissListener disListener) {
        m_popupWindow.setOnDismissListener(disListener);
    }

    public void setBackGroundDrawable(Drawable ImgDraw) {
        if (m_popupWindow != null)
            m_popupWindow.setBackgroundDrawable(ImgDraw);
    }

    public void showAsDropView(View v) {
        // mView has no size before its first layout, so on a first show these are 0 and
        // MIN_POP_HEIGHT alone decides the direction.
        mPopWinHeight = mView.getHeight();
        mPopWinWidth = mView.getWidth();
        mMenuList.setOnItemClickListener(mItemClickListener);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int mHeight = AppUtil.getHeight(mContext);
        // 下方空间不足时向上弹出
        if (mHeight - location[1] < Math.max(MIN_POP_HEIGHT, mPopWinHeight)) {
            // Example: on a 1920px screen, an anchor at y 1800 leaves 120px, less than
            // MIN_POP_HEIGHT, so the window opens above. It is shifted up by the larger of its
            // height and 120dp, plus the anchor height, plus 25dp.
            int offsetY = -(Math.max(mPopWinHeight, AppUtil.dip2px(mContext, 120)) + v.getHeight() + AppUtil.dip2px(mContext, 25));
            // Both branches replace the background, so one set through setBackGroundDrawable lasts
            // only for the other show methods.
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.priveria_top_title_drop_list_bg3));
            m_popupWindow.showAsDropDown(v, 0, offsetY);
        } else {
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.priveria_top_title_drop_list_bg2));
            m_popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Opens below the anchor at the given offsets, with no room check and no change of background.
     */
    public void showAsDropView(View v, int xOff, int yOff) {
        mPopWinHeight = mView.getHeight();
        mPopWinWidth = mView.getWidth();
        mMenuList.setOnItemClickListener(mItemClickListener);
        m_popupWindow.showAsDropDown(v, xOff, yOff);
    }

    public void showAt(View parent, int gravity, int x, int y) {
        mMenuList.setOnItemClickListener(mItemClickListener);
        m_popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (m_popupWindow.isShowing()) {
            m_popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return m_popupWindow.isShowing();
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener Listener) {
        mItemClickListener = Listener;
    }

    public void setSpecificItem(int itemPosition, int itemTextColorRes) {
        // The colour is shared: every marked position is drawn in the value from the latest call,
        // and that value goes straight to setTextColor.
        mSpecificPosition = itemPosition;
        mSpecificColor = itemTextColorRes;
        mSpecificPositions.put(itemPosition, itemPosition);
        ((DropListAdapter) mMenuList.getAdapter()).notifyDataSetChanged();
    }

    public class DropListAdapter extends BaseAdapter {
        public Context mContext;
        public List<String> mItemNames = null;
        public List<Integer> mItemIcons = null;

        public DropListAdapter(Context c, List<String> itemNames, List<Integer> itemImgs) {
            this.mContext = c;
            this.mItemNames = itemNames;
            this.mItemIcons = itemImgs;
        }

        @Override
        public int getCount() {
            return mMenuNames == null ? 0 : mItemNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the menu name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder aHolder;
            View view = convertView;
            // Rows are recycled, and the Holder kept in the view tag saves repeated findViewById
            // lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.priveria_drop_menu_item, null);
                aHolder = new Holder();
                aHolder.mTextView = (TextView) view.findViewById(R.id.menu_item);
                aHolder.mImageView = (ImageView) view.findViewById(R.id.menu_item_img);
                view.setTag(aHolder);
            } else {
                aHolder = (Holder) view.getTag();
            }

            if (mItemNames != null) {
                aHolder.mTextView.setText(mItemNames.get(position));
                // The colour is set on every bind, so a recycled row never keeps a marked row's
                // colour.
                if (mSpecificPositions.get(position) != null) {
                    aHolder.mTextView.setTextColor(mSpecificColor);
                } else {
                    aHolder.mTextView.setTextColor(mDefaultColor);
                }
            }

            if (mItemIcons != null) {
                aHolder.mImageView.setImageResource(mItemIcons.get(position));
            } else {
                // With no icon list the image view is hidden rather than left empty.
                aHolder.mImageView.setVisibility(View.GONE);
            }

            return view;
        }

    }

    static class Holder {
        public TextView mTextView;
        public ImageView mImageView;
    }
}
