package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the pairs url-encoded to the url, then broadcasts the reply as
 * com.hpns.android.intent.POSTRESPONSE (APPID, URL, RESULT).
 */
public class PostInfoThread extends Thread {
	private final Context context;
	private final int appId;
	private final String url;
	private final List<NameValuePair> params;

	public PostInfoThread(Context context, int appId, String url, List<NameValuePair> params) {
		this.context = context;
		this.appId = appId;
		this.url = url;
		this.params = params;
	}

	/**
	 * The broadcast then carries APPID 0.
	 */
	public PostInfoThread(Context context, String url, List<NameValuePair> params) {
		this(context, 0, url, params);
	}

	@Override
	public void run() {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				// The separator goes before every pair but the first, as in a=1&b=2.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each get 20 s. A timeout lands in the catch below and sends no
			// broadcast.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws on an error status, so only successful replies are broadcast.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			Intent intent = new Intent("com.hpns.android.intent.POSTRESPONSE").putExtra("APPID", appId)
					.putExtra("URL", url).putExtra("RESULT", reply.toString("UTF-8"));
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// Failures are only logged. Listeners receive nothing for them.
			HpnsLog.warn("PostInfoThread", "post to " + url + " failed: " + e);
		}
	}
}
