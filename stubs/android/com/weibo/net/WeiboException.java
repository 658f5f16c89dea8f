// Stand-in for the Sina Weibo SDK's com.weibo.net.WeiboException (the SDK is not rebuilt).
package com.weibo.net;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
