// Stand-in for the Sina Weibo SDK's com.weibo.net.DialogError (the SDK is not rebuilt): the sign-in page failed to load.
package com.weibo.net;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
