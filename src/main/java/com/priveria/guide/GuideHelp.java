/*
 * Shows one-time full-screen guide pictures over an activity and remembers in shared preferences
 * which guides were seen. showGuide checks the flag stored under a key, shows the picture in a
 * popup, then stores false under that key so the guide never appears again. Tapping the picture
 * dismisses the popup. The KEY_ constants name the preferences file and the per-guide keys.
 */
package com.priveria.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rallara.super360.R;

public class GuideHelp implements OnClickListener {
	public final static String KEY_GUIDE = "com.priveria.guide"; //值：SP文件名
	public final static String KEY_GUIDE_SETTING = "com.priveria.guide.setting_v4.8.2"; //值：SP键 - 代表一个design
	public final static String KEY_GUIDE_SETTING_NEW_ITEM = "com.priveria.guide.setting.item_v4.8.2"; //值：SP键 - 代表一个design
	public final static String KEY_GUIDE_USERINFO_EDIT = "com.priveria.guide.user.edit";
	public final static String KEY_GUIDE_MORE_ICON = "com.priveria.guide.more.icon_v4.8.2"; //更过Tab图标 - 代表一个design
	public final static String KEY_GUIDE_MAIN_TAB_COMMUNITY = "com.priveria.guide.community.tips"; //社区Tips
	
	private PopupWindow mPopWin;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private View mPopView;
	private ImageView mPicView;
	
	public GuideHelp(Activity aActivity) {
		mActivity = aActivity;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	/**
	 * @param aView 某view父辈
	 * @param resId 图片id
	 * @param key key
	 */
	public void showGuide(View aView, int resId, String key) {
		try {
			// The flag is stored only after the popup is shown; if showing throws, setShowFlag is
			// skipped and the guide stays pending for the next call.
			if (isNeedShow(key)) {
				picPopWindow(aView, resId);
				setShowFlag(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isNeedShow(String key) {
		// A key that was never written reads as true, so each guide shows until setShowFlag has
		// stored false; mode 0 is the private mode.
		return mActivity.getSharedPreferences(KEY_GUIDE, 0).getBoolean(key, true);
	}
	
	public void setShowFlag(String key) {
		// commit writes synchronously, so an isNeedShow call made right after already sees false.
		mActivity.getSharedPreferences(KEY_GUIDE, 0).edit().putBoolean(key, false).commit();
	}
	
	public void picPopWindow(View aParentView, int resId) {
		 mPopView = mInflater.inflate(R.layout.wjbd_help, null);
		 mPicView = (ImageView) mPopView.findViewById(R.id.priveria_picture_pop_pic);
		 mPicView.setImageResource(resId);
		 // A focusable popup that fills the parent; each call replaces mPopWin, so onClick only
		 // ever dismisses the most recent popup.
		 mPopWin = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		 mPopWin.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.priveria_transparent_bg));
		 mPopWin.showAtLocation(aParentView, Gravity.CENTER, 0, 0);
		 mPopWin.update();
		 // The picture covers the popup, so a tap on it reaches onClick and closes the guide.
		 mPicView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (mPopWin.isShowing()) {
			mPopWin.dismiss();
		}
	}
}
