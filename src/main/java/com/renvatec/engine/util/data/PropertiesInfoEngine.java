/*
 * Moves PropertiesInfo fields to and from storage. writePropertiesInfo and readPropertiesInfo
 * share one PreferencesUtil over the account preference file and use the same five keys.
 * writePropertiesLogout instead writes name, password and uuid into the separate "propertiesInfo"
 * SharedPreferences under short keys, which readPropertiesInfo does not consult. isBind decides
 * binding from the stored account name alone.
 */
package com.renvatec.engine.util.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvatec.engine.util.PropertiesInfo;
import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

/**
 * 专门操作属性信息处理类
 */
public class PropertiesInfoEngine {

    static final String PROPERTIES_INFO_PREFERENCES_KEY = "propertiesInfo";

    static final String PROPERTIES_INFO_PREFERENCES_USERNAME_KEY = "username";

    static final String PROPERTIES_INFO_PREFERENCES_UUID_KEY = "uuid";

    static final String PROPERTIES_INFO_PREFERENCES_PASSWORD_KEY = "password";

    /**
     * This is built once, when the class loads, with the App context. The Context arguments of the
     * write and read methods therefore play no part in which file is used.
     */
    private static PreferencesUtil mAccountPrefUtil = new PreferencesUtil(App.getContext(), "priveria_sharedpreferences_account");

    /**
     * 写入属性信息
     *
     * @param context
     * @param propertiesInfo
     */
    public static void writePropertiesInfo(Context context, PropertiesInfo propertiesInfo) {

        // The name is trimmed before the check, so an all-space name is not stored and any earlier
        // name stays.
        String name = propertiesInfo.username.trim();

        if (name != null && !"".equals(name))
            mAccountPrefUtil.putString("com.priveria.account.name", name);

        // Password, status and sourceid are written unconditionally. The uuid is written only when
        // it has non-space text, and its untrimmed value is what gets stored.
        mAccountPrefUtil.putString("com.priveria.account.pass", propertiesInfo.password);

        if (propertiesInfo.uuid.trim().length() > 0)
            mAccountPrefUtil.putString("com.priveria.extra.user.uuid", propertiesInfo.uuid);
        mAccountPrefUtil.putString("com.priveria.user.stauts", propertiesInfo.stauts);
        mAccountPrefUtil.putString("com.priveria.user.account.sourceid", propertiesInfo.sourceid);

    }

    /**
     * 退出登录时，将给定的用户名、密码和uuid写入用户的SharedPreferences
     *
     * @param context
     * @param anPropertiesInfo
     */
    public static void writePropertiesLogout(Context context, PropertiesInfo anPropertiesInfo) {
        SharedPreferences x = PropertiesInfoEngine.getShareUserPreferences(context);
        SharedPreferences.Editor editor = x.edit();


        String name = anPropertiesInfo.username.trim();
        // The trimmed name is stored even when empty, unlike writePropertiesInfo.
        editor.putString(PROPERTIES_INFO_PREFERENCES_USERNAME_KEY, name);


        editor.putString(PROPERTIES_INFO_PREFERENCES_PASSWORD_KEY, anPropertiesInfo.password);
        editor.putString(PROPERTIES_INFO_PREFERENCES_UUID_KEY, anPropertiesInfo.uuid);

        // commit writes the three values synchronously.
        editor.commit();
    }

    /**
     * 读取属性信息
     *
     * @param context
     * @param propertiesInfo
     */
    public static void readPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
        // Each field is overwritten with whatever PreferencesUtil.getString returns for its key,
        // replacing the PropertiesInfo defaults.
        propertiesInfo.uuid = mAccountPrefUtil.getString("com.priveria.extra.user.uuid");
        propertiesInfo.password = mAccountPrefUtil.getString("com.priveria.account.pass");
        propertiesInfo.username = mAccountPrefUtil.getString("com.priveria.account.name");
        propertiesInfo.stauts = mAccountPrefUtil.getString("com.priveria.user.stauts");
        propertiesInfo.sourceid = mAccountPrefUtil.getString("com.priveria.user.account.sourceid");
    }

    /*
     * 获取用户的SharedPreferences
     *
     * */
    public static SharedPreferences getShareUserPreferences(Context context) {
        return context.getSharedPreferences(PROPERTIES_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * 判断用户是否绑定
     *
     * @param aContext
     * @return true 已绑定， false 未绑定
     */
    public static boolean isBind(Context aContext) {
        // The account counts as bound when the stored name has non-space text, so "  " counts as
        // unbound. This opens its own PreferencesUtil over the same file as mAccountPrefUtil,
        // using the given context.
        return !(new PreferencesUtil(aContext, "priveria_sharedpreferences_account").getString("com.priveria.account.name").trim().equals(""));
    }

}
