package com.cymevel.kit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class NetUtil {

	/** True when the active network is a connected Wi-Fi. */
	public static boolean isWifi(Context aContext) {
		ConnectivityManager cm = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The mobile network's (APN) HTTP proxy; null on Wi-Fi or when there is none. */
	@SuppressWarnings("deprecation")
	public static Proxy getApnProxy(Context aContext) {
		if (isWifi(aContext)) {
			return null;
		}
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (host == null || port <= 0) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}

	/**
	 * True when the answer is a WAP gateway's own page (WML) rather than the content asked for;
	 * its Location then leads on to the content.
	 */
	public static boolean isWap(HttpURLConnection aHttp) {
		String type = aHttp.getContentType();
		return type != null && type.toLowerCase().indexOf("vnd.wap.wml") != -1;
	}
}
