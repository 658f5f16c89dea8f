package com.priveria.ui.userAccount.thirdLogin.qq;

import android.util.Base64;

import com.cymevel.kit.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 (HMAC-SHA1) signed request to the Tencent weibo open API.
 */
public class QWeiboRequest {

	/**
	 * @param files file parameters (name, local path), sent as multipart/form-data; null or empty for none
	 * @return the reply body
	 */
	public String syncRequest(String url, String httpMethod, OauthKey key, List<QParameter> parameters,
			List<QParameter> files) throws Exception {
		List<QParameter> params = new ArrayList<QParameter>();
		if (parameters != null) {
			params.addAll(parameters);
		}
		params.add(new QParameter("oauth_consumer_key", key.customKey));
		params.add(new QParameter("oauth_signature_method", "HMAC-SHA1"));
		params.add(new QParameter("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		params.add(new QParameter("oauth_nonce", String.valueOf(new Random().nextInt(9876599) + 123400)));
		params.add(new QParameter("oauth_version", "1.0"));
		if (key.tokenKey != null) {
			params.add(new QParameter("oauth_token", key.tokenKey));
		}
		if (key.callbackUrl != null) {
			params.add(new QParameter("oauth_callback", key.callbackUrl));
		}
		if (key.verify != null) {
			params.add(new QParameter("oauth_verifier", key.verify));
		}
		Collections.sort(params);
		String base = httpMethod + "&" + encode(url) + "&" + encode(join(params));
		Mac mac = Mac.getInstance("HmacSHA1");
		String signKey = encode(key.customSecrect) + "&" + (key.tokenSecrect == null ? "" : encode(key.tokenSecrect));
		mac.init(new SecretKeySpec(signKey.getBytes("UTF-8"), "HmacSHA1"));
		params.add(new QParameter("oauth_signature",
				Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP)));
		return send(url, httpMethod, params, files);
	}

	private String send(String url, String httpMethod, List<QParameter> params, List<QParameter> files)
			throws Exception {
		String query = join(params);
		boolean get = "GET".equals(httpMethod);
		HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
		conn.setRequestMethod(httpMethod);
		if (!get) {
			conn.setDoOutput(true);
			byte[] body;
			if (files == null || files.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				body = query.getBytes("UTF-8");
			} else {
				String boundary = "----QWeibo" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (QParameter p : params) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.mName + "\"\r\n\r\n"
							+ p.mValue + "\r\n").getBytes("UTF-8"));
				}
				for (QParameter f : files) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.mName
							+ "\"; filename=\"" + new File(f.mValue).getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					out.write(FileUtil.readStream(new FileInputStream(f.mValue)));
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				body = out.toByteArray();
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		int code = conn.getResponseCode();
		if (code >= 400) {
			throw new Exception("HTTP " + code + " from " + url);
		}
		return new String(FileUtil.readStream(conn.getInputStream()), "UTF-8");
	}

	private static String join(List<QParameter> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (QParameter p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(p.mName)).append('=').append(encode(p.mValue));
		}
		return sb.toString();
	}

	/** OAuth percent-encoding (RFC 3986). */
	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}
}
