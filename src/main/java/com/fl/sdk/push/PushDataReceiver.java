/*
 * Callback that PushExecutor delivers parsed messages to and asks for stored user info.
 */
package com.fl.sdk.push;

public interface PushDataReceiver {
	/**
	 * 收到消息之后的处理
	 */
	void recevier(PushData aDate);
	/**
	 * 从外面获取用户信息
	 */
	PushUserInfo getUserInfo();
}
