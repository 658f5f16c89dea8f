package com.priveria.ui.userAccount.thirdLogin.qq;

/**
 * 微博异步回调
 */
public interface QAsyncHandler {
    /**
     * 失败回调
     *
     * @param r 异常
     * @param state
     */
    public void onThrowable(Throwable r, Object state);

    /**
     * 完成回调
     *
     * @param status
     * @param data 返回数据
     * @param state
     */
    public void onCompleted(int status, String data, Object state);
}
