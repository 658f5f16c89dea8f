// Stand-in for the Sina Weibo SDK's com.weibo.net.WeiboParameters (the SDK is not rebuilt): ordered request parameters.
package com.weibo.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WeiboParameters {
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	/** "k1=v1&k2=v2", URL-encoded. */
	String encodeUrl() {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < mKeys.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				String v = mValues.get(i);
				sb.append(URLEncoder.encode(mKeys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
