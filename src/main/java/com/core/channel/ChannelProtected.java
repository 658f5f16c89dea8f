/*
 * Tracks a first-open time per app version in private preferences and treats the app as protected
 * for 24 days after it. setFirstTime records the time once per versionName, guarded by a boolean
 * keyed on that name, so a new version starts a fresh period. isProtected and protectedView then
 * compare the elapsed time against TIME_PROTECTED.
 */
package com.core.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

public class ChannelProtected {
    public static final String TIME_TASK_FIRST_OPEN_KEY = "com.priveria.time.first.key";
    public static final String TIME_TASK_KEY = "com.priveria.time.key";
    /**
     * 24*60*60*1000 is 86,400,000 ms a day. Times 24 gives 2,073,600,000, still under the int
     * limit, so the product does not overflow.
     */
    public static final long TIME_PROTECTED = 24 * 60 * 60 * 1000 * 24 ; // 24 days
    public static final boolean IS_OPEN = true ;

    public static void setFirstTime(Context aContext){
        if(!isSetFirstTime(aContext)){
            setFlagForSotreTime(aContext);
            aContext.getSharedPreferences(TIME_TASK_KEY, Context.MODE_PRIVATE).edit().putLong(TIME_TASK_FIRST_OPEN_KEY,System.currentTimeMillis()).commit();
        }

    }
    private static boolean isSetFirstTime(Context aContext){
        return aContext.getSharedPreferences(TIME_TASK_KEY, Context.MODE_PRIVATE).getBoolean(getVersionName(aContext), false);
    }
    private static void setFlagForSotreTime(Context aContext){
        aContext.getSharedPreferences(TIME_TASK_KEY, Context.MODE_PRIVATE).edit().putBoolean(getVersionName(aContext), true).commit();
    }
    private static String getVersionName(Context aContext){
        // Used as the flag key if the version lookup fails.
        String version = "no version protected fail";
        PackageManager pm = aContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(aContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static long getFirstTime(Context aContext){
        // With no stored time the default is now, so the elapsed time is about zero and the app
        // counts as protected.
        return aContext.getSharedPreferences(TIME_TASK_KEY, Context.MODE_PRIVATE).getLong(TIME_TASK_FIRST_OPEN_KEY,System.currentTimeMillis());
    }

    public static void protectedView(View aView){
        if(isProtected(aView.getContext())){
            aView.setVisibility(View.GONE);
        }else{
            aView.setVisibility(View.VISIBLE);
        }
    }


    public static boolean isTimeout(Context aContext){
        return ((System.currentTimeMillis() - getFirstTime(aContext)) > TIME_PROTECTED) ;
    }

    public static boolean isProtected(Context aContext){
        return (IS_OPEN && !isTimeout(aContext));
    }
}
