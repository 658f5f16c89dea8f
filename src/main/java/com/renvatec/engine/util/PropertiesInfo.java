/*
 * Holds the stored account values (name, password, uuid, status, source ID). PropertiesInfoEngine
 * overwrites them from the account preferences at construction and on reload; the field defaults
 * show only until then.
 */
package com.renvatec.engine.util;

import android.content.Context;

import com.renvatec.engine.util.data.PropertiesInfoEngine;

/***
 *
 * 属性信息类，类中主要是处理用户在客户端的属性信息
 *
 */
public class PropertiesInfo {

    // 用户密码
    public String password = "";

    // 用户名称
    public String username = "";

    // 用户id
    public String uuid = "";

    //用户状态
    public String stauts = "0";

    //服务ID
    public String sourceid = "0";

    public PropertiesInfo(Context context) {
        PropertiesInfoEngine.readPropertiesInfo(context, this);
    }

    public void ReloadPropertiesInfo(Context context) {
        PropertiesInfoEngine.readPropertiesInfo(context, this);
    }
}
