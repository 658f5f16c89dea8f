// Stand-in for the Sina Weibo SDK's com.weibo.net.Weibo (the SDK is not rebuilt). Only what the app calls: the
// OAuth2 sign-in page in a WebView dialog (authorize, ending at the redirect URL with "#access_token=...") and plain
// HTTP API requests over java.net (so http.proxyHost/Port reach a local stand-in; tests: stubs/server stub.SignInStub).
// APP_KEY/APP_SECRET come from the Sina app registration; these are placeholders, as the QQ settings have.
package com.weibo.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class Weibo {
	public static String SERVER = "http://api.weibo.com/2/";
	public static String URL_OAUTH2_ACCESS_AUTHORIZE = "http://api.weibo.com/oauth2/authorize";
	public static String APP_KEY = "YOUR_SINA_APP_KEY";
	public static String APP_SECRET = "YOUR_SINA_APP_SECRET";

	private static Weibo sInstance;
	private String mRedirectUrl;
	private AccessToken mAccessToken;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public static String getAppKey() {
		return APP_KEY;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		APP_KEY = appKey;
		APP_SECRET = appSecret;
	}

	public void setRedirectUrl(String url) {
		mRedirectUrl = url;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	/** Shows the sign-in page; the redirect to the redirect URL carries the token to the listener. */
	public void authorize(Activity activity, final WeiboDialogListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("client_id", APP_KEY);
		params.add("response_type", "token");
		params.add("redirect_uri", mRedirectUrl);
		params.add("display", "mobile");
		final Dialog dialog = new Dialog(activity);
		WebView web = new WebView(activity);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(mRedirectUrl)) {
					return false;
				}
				dialog.dismiss();
				Bundle values = parseUrl(url);
				if (values.getString("error") != null) {
					listener.onWeiboException(new WeiboException(values.getString("error")));
				} else {
					listener.onComplete(values);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dialog.dismiss();
				listener.onError(new DialogError(description));
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.setContentView(web);
		dialog.show();
		web.loadUrl(URL_OAUTH2_ACCESS_AUTHORIZE + "?" + params.encodeUrl());
	}

	static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int start = Math.max(url.indexOf('#'), url.indexOf('?'));
		if (start < 0) {
			return values;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(URLDecoder.decode(pair.substring(0, eq)), URLDecoder.decode(pair.substring(eq + 1)));
			}
		}
		return values;
	}

	/** HTTP request to the API with the access token; the reply body. */
	public String request(Context context, String url, WeiboParameters params, String method,
			AccessToken token) throws WeiboException {
		if (token != null) {
			params.add("access_token", token.getToken());
		}
		String query = params.encodeUrl();
		try {
			boolean get = "GET".equals(method);
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String text = body.toString("UTF-8");
			if (code >= 400) {
				throw new WeiboException(code + " " + text);
			}
			return text;
		} catch (java.io.IOException e) {
			throw new WeiboException(e);
		}
	}
}
