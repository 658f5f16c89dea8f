package com.priveria.ui.userAccount.thirdLogin;

import android.content.Context;
import android.text.TextUtils;

import com.priveria.ui.userAccount.thirdLogin.util.ConfigUtil;
import com.priveria.util.PreferencesUtil;

/**
 * The OAuth 1.0 access token of a weibo account, kept in its own preferences.
 */
public class OAuth {
	/**
	 * One instance per process. It holds whichever account was last loaded or saved, so loading
	 * one weibo's preferences replaces the other's values in memory.
	 */
	private static OAuth mInstance;

	private String mPrefsName;
	private String oauth_token;
	private String oauth_token_secret;
	private String user_id;

	public static synchronized OAuth getInstance() {
		if (mInstance == null) {
			mInstance = new OAuth();
		}
		return mInstance;
	}

	/** Loads the token saved in the preferences prefsName. */
	public OAuth getSavedOAuth(Context context, String prefsName) {
		mPrefsName = prefsName;
		PreferencesUtil pref = new PreferencesUtil(context, prefsName);
		oauth_token = pref.getString("oauth_token");
		oauth_token_secret = pref.getString("oauth_token_secret");
		// Missing keys read as "", so isBind is false for an account that was never saved.
		user_id = pref.getString("user_id");
		return this;
	}

	/** Keeps the token AuthActivity obtained, in memory and in the preferences prefsName. */
	public void saveOAuth(Context context, String prefsName, String token, String secret, String userId) {
		mPrefsName = prefsName;
		oauth_token = token;
		oauth_token_secret = secret;
		user_id = userId;
		PreferencesUtil pref = new PreferencesUtil(context, prefsName);
		pref.putString("oauth_token", token);
		pref.putString("oauth_token_secret", secret);
		pref.putString("user_id", userId);
	}

	/**
	 * Both token and secret must be present; user_id is not checked.
	 */
	public boolean isBind() {
		return !TextUtils.isEmpty(oauth_token) && !TextUtils.isEmpty(oauth_token_secret);
	}

	/** Records the login source ("1" qq, "2" sina) of ConfigUtil with the token. */
	public void saveSource(Context context) {
		// Must follow getSavedOAuth or saveOAuth, which set mPrefsName.
		new PreferencesUtil(context, mPrefsName).putString("source", ConfigUtil.getInstance().getOauthSource());
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public String getUser_id() {
		return user_id;
	}
}
