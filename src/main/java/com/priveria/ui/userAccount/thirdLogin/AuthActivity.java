package com.priveria.ui.userAccount.thirdLogin;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.super360.R;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.AppToast;
import com.priveria.ui.userAccount.thirdLogin.qq.OauthKey;
import com.priveria.ui.userAccount.thirdLogin.qq.QParameter;
import com.priveria.ui.userAccount.thirdLogin.qq.QWeiboRequest;
import com.priveria.ui.userAccount.thirdLogin.util.ConfigUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * OAuth 1.0 sign-in of the weibo set up in ConfigUtil: request token, the provider's sign-in page, then the
 * access token, which is saved in OAuth. Returns RESULT_OK when signed in.
 */
public class AuthActivity extends Activity {
	private ConfigUtil mConfig;
	private String mRequestToken;
	private String mRequestSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfig = ConfigUtil.getInstance();
		final WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(ConfigUtil.CALLBACK_URL)) {
					return false;
				}
				getAccessToken(parse(url.substring(url.indexOf('?') + 1)).get("oauth_verifier"));
				return true;
			}
		});
		setContentView(web);

		final OauthKey key = newKey();
		key.callbackUrl = ConfigUtil.CALLBACK_URL;
		// The token requests go over the network, so they run off the main thread.
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> reply = request(mConfig.getRequestTokenUrl(), key);
				if (reply != null) {
					mRequestToken = reply.get("oauth_token");
					mRequestSecret = reply.get("oauth_token_secret");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							web.loadUrl(mConfig.getAuthorizeUrl() + "?oauth_token=" + mRequestToken);
						}
					});
				}
			}
		});
	}

	private void getAccessToken(String verifier) {
		final OauthKey key = newKey();
		key.tokenKey = mRequestToken;
		key.tokenSecrect = mRequestSecret;
		key.verify = verifier;
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> reply = request(mConfig.getAccessTokenUrl(), key);
				if (reply != null) {
					// Tencent names the user "name", Sina "user_id"
					String user = reply.containsKey("name") ? reply.get("name") : reply.get("user_id");
					OAuth.getInstance().saveOAuth(AuthActivity.this, mConfig.getPrefsName(), reply.get("oauth_token"),
							reply.get("oauth_token_secret"), user);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(RESULT_OK);
							finish();
						}
					});
				}
			}
		});
	}

	private OauthKey newKey() {
		OauthKey key = new OauthKey();
		key.customKey = mConfig.getConsumerKey();
		key.customSecrect = mConfig.getConsumerSecret();
		return key;
	}

	/** Signed GET, run off the main thread; the form-encoded reply, or null (toast shown, activity finished) when it has no token. */
	private HashMap<String, String> request(String url, OauthKey key) {
		HashMap<String, String> reply = null;
		try {
			reply = parse(new QWeiboRequest().syncRequest(url, "GET", key, new ArrayList<QParameter>(), null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (reply == null || reply.get("oauth_token") == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppToast.getToast().show(R.string.priveria_user_account_author_error);
					finish();
				}
			});
			return null;
		}
		return reply;
	}

	private static HashMap<String, String> parse(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}
}
