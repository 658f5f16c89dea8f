// Stand-in for the Sina Weibo SDK's com.weibo.net.AccessToken (the SDK is not rebuilt): holds the token the
// sign-in returned, only the members the app calls.
package com.weibo.net;

public class AccessToken {
	private String mToken;
	private String mSecret;
	private long mExpiresTime;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !expiresIn.equals("0")) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}
