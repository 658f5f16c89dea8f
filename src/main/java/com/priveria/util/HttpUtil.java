/*
 * Opens HTTP connections and input streams for a URL, going through the mobile network's APN proxy
 * when one is set. getApnProxy is used only off Wi-Fi: it reads the preferred APN row through
 * getCurrentApn and builds an HTTP proxy from its proxy and port columns, or returns null. Both
 * connection methods open a direct connection whenever that proxy is null.
 */
package com.priveria.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.cymevel.kit.net.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 远程抓取文件工具类
 */
public class HttpUtil {

	/**
	 * 根据URL获取输入流
	 * 
	 * @param urlAddress
	 * @return
	 * @throws Exception
	 */
	public static InputStream getInputStreamByUrl(String urlAddress,
			Context context) throws Exception {
		InputStream inputStream = null;
		// Only an empty string returns null here; a null address is not caught and fails in the
		// URL constructor.
		if (urlAddress != null && urlAddress.equals("")) {
			return inputStream;
		}
		URL url = new URL(urlAddress);
		HttpURLConnection hc;
		Proxy _proxy = HttpUtil.getApnProxy(context);
		if (_proxy == null) {
			hc = (HttpURLConnection) url.openConnection();
		} else {
			hc = (HttpURLConnection) url.openConnection(_proxy);
		}
		// Nothing is written, so output stays off and the request remains a GET.
		hc.setDoOutput(false);
		hc.setDoInput(true);
		// getInputStream sends the request; the caller owns and must close the returned stream,
		// and the connection is not disconnected here.
		inputStream = hc.getInputStream();
		return inputStream;
	}

	/**
	 * 
	 * 获取代理连接
	 * 
	 * @param context
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static HttpURLConnection getHttpURLConnection(Context context,
			URL url) throws IOException {
		HttpURLConnection httpurlconnection;
		Proxy _proxy = getApnProxy(context);
		// Wi-Fi also forces a direct connection, and a proxy that fails to open falls back to a
		// direct one.
		if (_proxy == null || NetUtil.isWifi(context)) {
			httpurlconnection = (HttpURLConnection) url.openConnection();
		} else {
			try {
				httpurlconnection = (HttpURLConnection) url
						.openConnection(_proxy);
			} catch (Exception e) {
				e.printStackTrace();
				httpurlconnection = (HttpURLConnection) url.openConnection();
			}
		}
		return httpurlconnection;
	}

	public static Proxy getApnProxy(Context context) {
		NetworkInfo wifiInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The APN proxy is looked up only when Wi-Fi is not connected.
		if (!wifiInfo.isConnected()) {
			Cursor c;
			try {
				// Reading the APN table can be refused for lack of permission, which is treated as
				// no proxy.
				c = getCurrentApn(context);
			} catch (SecurityException e) {
				return null;
			}
			// A null cursor, for example when the APN table cannot be read, gives no proxy.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				c.getLong(c.getColumnIndex("_id"));
				String proxy = c.getString(c.getColumnIndex("proxy"));
				String port = c.getString(c.getColumnIndex("port"));
				c.close();
				// Both fields must be non-empty, for example proxy "host" with port "80"; a
				// non-numeric port makes Integer.valueOf throw.
				if (proxy != null && !proxy.equals(""))
				{
					if (port != null && !port.equals("")) {
						Proxy _proxy = new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(proxy, Integer
										.valueOf(port).intValue()));
						return _proxy;
					}
					return null;
				}
			}
			// Closes the cursor on the paths that did not close it above, such as an empty result.
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public static Cursor getCurrentApn(Context context) {
		// The preferred-APN row of the telephony carriers provider.
		return context.getContentResolver().query(
				Uri.parse("content://telephony/carriers/preferapn"),
				null, null, null, null);
	}

}
