/*
 * Holds activation time, resource update time, uid and uuid, read by ServiceInfoEngine at
 * construction and on reload. business and sessionId are not part of that read, so they keep their
 * initial values unless set directly.
 */
package com.renvatec.engine.util;

import android.content.Context;

import com.renvatec.engine.util.data.ServiceInfoEngine;

/**
 * @ClassName 服务信息类
 * @Description : 包含用户激活时间，资源更新时间
 */

public class ServiceInfo {

    // 最后一次资源更新时间
    public String resourceUpdateTime = "";

    // 用户激活时间
    public String activeTime = "";

    // 用户标识
    public String uid = "";

    // 业务标识
    public String business = "";

    // android 接口使用
    public String uuid = "";

    // 中间参数
    public String sessionId = "1299832104267523116";

    public ServiceInfo(Context context) {
        ServiceInfoEngine.readServiseInfo(context, this);
    }

    public void ReloadServiceInfo(Context context) {
        ServiceInfoEngine.readServiseInfo(context, this);
    }
}
