package com.priveria.ui.userAccount.thirdLogin.util;

import com.weibo.net.Weibo;

/**
 * OAuth 1.0 settings of the weibo chosen for AuthActivity.
 */
public class ConfigUtil {
	// the callback the sign-in pages are sent back to (the same as the Sina redirect in BindingAccountActivity)
	public static final String CALLBACK_URL = "http://callback.example/";

	/**
	 * Process-wide. Whichever of initQqData or initSinaData ran last decides the keys, URLs and
	 * preferences AuthActivity uses, so one must be called before AuthActivity starts.
	 */
	private static ConfigUtil mInstance;

	private String mCurWeibo;
	private String mOauthSource;
	private String mConsumerKey;
	private String mConsumerSecret;
	private String mRequestTokenUrl;
	private String mAuthorizeUrl;
	private String mAccessTokenUrl;
	private String mPrefsName;

	public static synchronized ConfigUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ConfigUtil();
		}
		return mInstance;
	}

	/**
	 * The type and source are set apart from the init methods; nothing here keeps the three
	 * matching.
	 */
	public void setCurWeibo(String weibo) {
		mCurWeibo = weibo;
	}

	/** "qq" or "sina" */
	public String getOauthType() {
		return mCurWeibo;
	}

	/** "1" qq, "2" sina */
	public void setOauthSource(String source) {
		mOauthSource = source;
	}

	public String getOauthSource() {
		return mOauthSource;
	}

	public void initQqData() {
		// the app key of QQApi
		mConsumerKey = "YOUR_TENCENT_APP_KEY";
		mConsumerSecret = "YOUR_TENCENT_APP_SECRET";
		mRequestTokenUrl = "http://open.t.qq.com/cgi-bin/request_token";
		mAuthorizeUrl = "http://open.t.qq.com/cgi-bin/authorize";
		mAccessTokenUrl = "http://open.t.qq.com/cgi-bin/access_token";
		// Must differ from the Sina name so each account's token has its own preferences file.
		mPrefsName = "com.rallara.qqoauth";
	}

	public void initSinaData() {
		mConsumerKey = Weibo.APP_KEY;
		mConsumerSecret = Weibo.APP_SECRET;
		mRequestTokenUrl = "http://api.t.sina.com.cn/oauth/request_token";
		mAuthorizeUrl = "http://api.t.sina.com.cn/oauth/authorize";
		mAccessTokenUrl = "http://api.t.sina.com.cn/oauth/access_token";
		mPrefsName = "com.rallara.sinaoauth";
	}

	public String getConsumerKey() {
		return mConsumerKey;
	}

	public String getConsumerSecret() {
		return mConsumerSecret;
	}

	public String getRequestTokenUrl() {
		return mRequestTokenUrl;
	}

	public String getAuthorizeUrl() {
		return mAuthorizeUrl;
	}

	public String getAccessTokenUrl() {
		return mAccessTokenUrl;
	}

	/** the preferences the token of this weibo is kept in (OAuth.getSavedOAuth) */
	public String getPrefsName() {
		return mPrefsName;
	}
}
