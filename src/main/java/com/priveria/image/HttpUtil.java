/*
 * Opens HTTP connections and looks up the mobile APN's HTTP proxy, which is used when Wi-Fi is off
 * and the preferred APN lists both a proxy host and a port. getApnProxy reads the first row of the
 * telephony preferred-APN table. getInputStreamByUrl sends its request through that proxy when one
 * is found. getHttpURLConnection returns url.openConnection() with no proxy.
 */
package com.priveria.image;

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

public class HttpUtil {
	public static InputStream getInputStreamByUrl(String urlAddress,Context context)throws Exception {
		InputStream is=null;
		// Only an empty string returns null early; other values go to new URL, which throws for a
		// malformed address.
		if (urlAddress != null && urlAddress.equals("")) {
			return null;
		} else {
			URL url = new URL(urlAddress);
			HttpURLConnection hc= null;
			Proxy proxy=getApnProxy(context);
			if(proxy==null){
				hc= (HttpURLConnection) url.openConnection();
			}else{
				hc= (HttpURLConnection) url.openConnection(proxy);
			}
			// The request is read-only, and getInputStream connects and throws on failure.
			hc.setDoOutput(false);
			hc.setDoInput(true);
			is=hc.getInputStream();
		}
		return is;
	}

	public static HttpURLConnection getHttpURLConnection(Context context,URL url)throws IOException{
		HttpURLConnection httpurlconnection=null;
		Proxy proxy = getApnProxy(context);
		if (proxy != null && !NetUtil.isWifi(context) ) {
			httpurlconnection = (HttpURLConnection)url.openConnection();
		} else {
			httpurlconnection = (HttpURLConnection)url.openConnection();
		}
		return httpurlconnection;
	}

	public static Proxy getApnProxy(Context context) {
		//判断wifi是否正在使用   
		Proxy p=null;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
		// Any connected Wi-Fi means no proxy; the APN is consulted only when Wi-Fi is down.
		if (!ni.isConnected()){   
			Cursor cur;
			try {
				cur=getCurrentApn(context);
			} catch (SecurityException e) {
				return null;
			}
			if(cur==null) return null; // the APN table can't be read (refused since Android 4.2): no proxy
			if(cur.getCount()>0){
				cur.moveToFirst();
				long id=cur.getLong(cur.getColumnIndex("_id"));
				String proxy=cur.getString(cur.getColumnIndex("proxy"));
				String port=cur.getString(cur.getColumnIndex("port"));
				cur.close();
				// A blank host or port means the APN connects directly. For example, host h with
				// port "8080" yields an HTTP proxy at h:8080, while a non-numeric port throws
				// NumberFormatException from Integer.valueOf.
				if(proxy==null || proxy.equals("")){
					return null;
				}
				if(port==null || port.equals("")){
					return null;
				}
				p=new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxy,Integer.valueOf(port)));
				return p;
			}
			// An empty cursor is closed and gives no proxy.
			cur.close();
		}
		return null;
	}

	/**
	 * 获得系统当前默认的接入点
	 */
	public static Cursor getCurrentApn(Context context) {
		// Queries only the preferred APN row, whose columns getApnProxy reads by name.
		return context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
	}
}
