/*
 * Shows short toasts through the application context from App, with one method per fixed message
 * plus makeToast for any text.
 */
package com.priveria.util;

import android.widget.Toast;

import com.priveria.app.App;

public class ToastUtil {
    /**
     * Toast.show needs a thread with a Looper, normally the main thread.
     */
    public static void makeToast(String str) {
        Toast.makeText(App.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    public static void creditsGrowthToast() {
        Toast.makeText(App.getContext(), "积分+2", Toast.LENGTH_SHORT).show();
    }

    public static void netFailureToast() {
        Toast.makeText(App.getContext(), "联网失败！", Toast.LENGTH_SHORT).show();
    }

    public static void operateFailureToast() {
        Toast.makeText(App.getContext(), "操作失败！", Toast.LENGTH_SHORT).show();
    }
    
    
    public static void uploadSuccessToast() {
        Toast.makeText(App.getContext(), "上传成功！", Toast.LENGTH_SHORT).show();
    }
    public static void  postSuccessToast() {
        Toast.makeText(App.getContext(), "发帖成功！", Toast.LENGTH_SHORT).show();
    }
    
    public static void replaySuccessToast() {
        Toast.makeText(App.getContext(), "回帖成功！", Toast.LENGTH_SHORT).show();
    }
    
    
}
