/*
 * Stores two on/off share settings in SharedPreferences, each in its own private preferences file
 * under its own key. Each read returns true until the matching update method has written a value.
 */
package com.priveria.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiBoShare {
    private static final String FL_WEIBO_SHARE_SINA_NAME = "fl_weibo_share_sina_name";
    public static final String FL_WEIBO_SHARE_SINA = "fl_weibo_share_sina";
    private static final String FL_WEIBO_SHARE_TENGXUN_NAME = "fl_weibo_share_tengxun_name";
    public static final String FL_WEIBO_SHARE_TENGXUN = "fl_weibo_share_tengxun";

    public static boolean isSinaShare(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FL_WEIBO_SHARE_SINA_NAME, Context.MODE_PRIVATE);
        // Returns true when the key has never been written.
        return sharedPreferences.getBoolean(FL_WEIBO_SHARE_SINA, true);
    }

    public static boolean isTengXunShare(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FL_WEIBO_SHARE_TENGXUN_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FL_WEIBO_SHARE_TENGXUN, true);
    }

    public static void updateSinaShare(Context context, boolean isSina) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FL_WEIBO_SHARE_SINA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FL_WEIBO_SHARE_SINA, isSina);
        // commit writes synchronously, so the new value is saved before the method returns.
        editor.commit();
    }

    public static void updateTengXunShare(Context context, boolean isTengXun) {
        // Same pattern as updateSinaShare, using the second file and key.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FL_WEIBO_SHARE_TENGXUN_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FL_WEIBO_SHARE_TENGXUN, isTengXun);
        editor.commit();
    }
}
