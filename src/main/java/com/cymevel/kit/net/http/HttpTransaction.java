package com.cymevel.kit.net.http;

import android.content.Context;

import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.net.NetUtil;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** One blocking GET; run it off the UI thread. */
public class HttpTransaction {

	private static final int TIMEOUT = 20000;

	private Context mContext;
	private String mUrl;

	public HttpTransaction(Context aContext, String aUrl) {
		mContext = aContext;
		mUrl = aUrl;
	}

	/** The body of a 200 answer, else null. */
	public byte[] getData() {
		HttpURLConnection http = null;
		try {
			URL url = new URL(mUrl);
			Proxy proxy = NetUtil.getApnProxy(mContext);
			http = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
			http.setConnectTimeout(TIMEOUT);
			http.setReadTimeout(TIMEOUT);
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return FileUtil.readStream(http.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
	}
}
