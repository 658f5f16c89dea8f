package com.cymevel.kit.protocolbase;

import android.content.Context;

import com.cymevel.kit.file.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request and reads its reply on a worker thread of its own, then reports to the
 * callback. One engine may be reused for the next request.
 */
public class NetDataEngine {

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private NetDataCallBack mCallBack;
	private RequestData mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack aCallBack, Context aContext) {
		mCallBack = aCallBack;
	}

	public void setmRequest(RequestData aRequest) {
		mRequest = aRequest;
	}

	/** A null response: the request is sent and the reply is not read. */
	public void setmResponse(ResponseData aResponse) {
		mResponse = aResponse;
	}

	public void connection() throws UnsupportedEncodingException {
		final RequestData request = mRequest;
		final ResponseData response = mResponse;
		new Thread("NetDataEngine") {
			@Override
			public void run() {
				byte[] reply;
				try {
					reply = post(request.getServerUrl(), request.encode());
				} catch (Exception e) {
					e.printStackTrace();
					ResponseErrorInfo info = new ResponseErrorInfo();
					info.mErrorTips = "网络连接失败，请检查网络后重试";
					mCallBack.onError(info);
					return;
				}
				if (response == null) {
					return;
				}
				if (response.read(reply)) {
					mCallBack.onResult(response);
				} else {
					mCallBack.onProtocolError(response);
				}
			}
		}.start();
	}

	private static byte[] post(String aUrl, byte[] aBody) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(aUrl).openConnection();
		try {
			http.setConnectTimeout(CONNECT_TIMEOUT);
			http.setReadTimeout(READ_TIMEOUT);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = http.getOutputStream();
			out.write(aBody);
			out.close();
			int status = http.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + aUrl);
			}
			return FileUtil.readStream(http.getInputStream());
		} finally {
			http.disconnect();
		}
	}
}
