// Stand-in for the two weibo sign-in services the app logs in with (not the real services): Tencent weibo OAuth 1.0
// (open.t.qq.com: request_token, sign-in page, access_token, api/user/info) and Sina weibo OAuth 2.0
// (api.weibo.com: sign-in page, 2/account/get_uid.json, 2/users/show.json). The user is whoever signs in on its page.
// It is an HTTP proxy on loopback: set http.proxyHost=127.0.0.1, http.proxyPort=SignInStub.start(stubServerPort);
// requests for other hosts go on to the stub server (also a proxy) at stubServerPort.
// A test drives the page with signIn(pageUrl, user): the redirect the page sends the browser to, for the WebView's
// WebViewClient.shouldOverrideUrlLoading (Robolectric's WebView loads nothing).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SignInStub {
	private static HttpServer server;
	private static int next;
	private static final AtomicInteger serial = new AtomicInteger();
	/** token (request token, verifier key or access token) -> signed-in user; request token -> callback */
	private static final Map<String, String> users = new ConcurrentHashMap<>(), callbacks = new ConcurrentHashMap<>();
	/** every sign-in-service path asked for, in order */
	public static final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** milliseconds the user-info replies (api/ and 2/ paths) wait, for a test of a slow service */
	public static volatile long apiDelay;

	/** Starts on a free loopback port (once); nextProxyPort: the stub server's port. Returns this proxy's port. */
	public static synchronized int start(int nextProxyPort) throws Exception {
		next = nextProxyPort;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", SignInStub::handle);
			server.start();
		}
		return port();
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Submits the sign-in page at pageUrl as user; returns the URL the page redirects the browser to. */
	public static String signIn(String pageUrl, String user) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(pageUrl + "&user=" + URLEncoder.encode(user, "UTF-8"))
				.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port())));
		c.setInstanceFollowRedirects(false);
		if (c.getResponseCode() != 302) {
			throw new IllegalStateException("sign-in page answered " + c.getResponseCode());
		}
		return c.getHeaderField("Location");
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!"open.t.qq.com".equals(host) && !"api.weibo.com".equals(host)) {
				forward(ex, uri, body);
				return;
			}
			requests.add(uri.getPath());
			Map<String, String> q = params(uri.getRawQuery());
			q.putAll(params(new String(body, StandardCharsets.UTF_8)));
			String user = q.get("user");
			if (uri.getPath().startsWith("/api/") || uri.getPath().startsWith("/2/")) {
				Thread.sleep(apiDelay);
			}
			switch (uri.getPath()) {
			case "/cgi-bin/request_token": {
				if (q.get("oauth_consumer_key") == null || q.get("oauth_signature") == null || q.get("oauth_callback") == null) {
					reply(ex, 401, "text/plain", "missing oauth parameters");
					return;
				}
				String rt = "rt" + serial.incrementAndGet();
				callbacks.put(rt, q.get("oauth_callback"));
				reply(ex, 200, "text/plain", "oauth_token=" + rt + "&oauth_token_secret=" + rt + "s&oauth_callback_confirmed=true");
				return;
			}
			case "/cgi-bin/authorize": {
				String rt = q.get("oauth_token");
				if (rt == null || !callbacks.containsKey(rt)) {
					reply(ex, 400, "text/plain", "unknown oauth_token");
				} else if (user == null) {
					page(ex, "/cgi-bin/authorize", "oauth_token", rt);
				} else {
					String verifier = "v" + serial.incrementAndGet();
					users.put(rt + "|" + verifier, user);
					redirect(ex, callbacks.get(rt) + "?oauth_token=" + rt + "&oauth_verifier=" + verifier);
				}
				return;
			}
			case "/cgi-bin/access_token": {
				String signed = users.remove(q.get("oauth_token") + "|" + q.get("oauth_verifier"));
				if (signed == null || q.get("oauth_signature") == null) {
					reply(ex, 401, "text/plain", "bad verifier");
					return;
				}
				String at = "qat" + serial.incrementAndGet();
				users.put(at, signed);
				reply(ex, 200, "text/plain", "oauth_token=" + at + "&oauth_token_secret=" + at + "s&name=" + URLEncoder.encode(signed, "UTF-8"));
				return;
			}
			case "/api/user/info": {
				String u = users.get(String.valueOf(q.get("oauth_token")));
				if (u == null || q.get("oauth_signature") == null) {
					reply(ex, 200, "application/json", "{\"ret\":3,\"msg\":\"check sign error\"}");
					return;
				}
				reply(ex, 200, "application/json", "{\"ret\":0,\"data\":{\"name\":" + quote(u) + ",\"head\":\"http://stub.example/head/"
						+ u + "\",\"province_code\":\"11\",\"city_code\":\"1\",\"introduction\":\"\",\"sex\":\"1\"}}");
				return;
			}
			case "/oauth2/authorize": {
				String redirectUri = q.get("redirect_uri");
				if (redirectUri == null || !"token".equals(q.get("response_type"))) {
					reply(ex, 400, "text/plain", "bad request");
				} else if (user == null) {
					page(ex, "/oauth2/authorize", "redirect_uri", redirectUri, "response_type", "token", "client_id", String.valueOf(q.get("client_id")));
				} else {
					String at = "sat" + serial.incrementAndGet();
					users.put(at, user);
					redirect(ex, redirectUri + "#access_token=" + at + "&expires_in=86400&uid=" + uid(user));
				}
				return;
			}
			case "/2/account/get_uid.json":
			case "/2/users/show.json": {
				String u = users.get(String.valueOf(q.get("access_token")));
				if (u == null) {
					reply(ex, 403, "application/json", "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
				} else if (uri.getPath().endsWith("get_uid.json")) {
					reply(ex, 200, "application/json", "{\"uid\":" + uid(u) + "}");
				} else {
					reply(ex, 200, "application/json", "{\"id\":" + uid(u) + ",\"screen_name\":" + quote(u)
							+ ",\"profile_image_url\":\"http://stub.example/head/" + u + "\",\"province\":\"11\",\"city\":\"1\",\"description\":\"\",\"gender\":\"m\"}");
				}
				return;
			}
			default:
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** Sends the request on to the stub server as a proxy request, as the app would have. */
	private static void forward(HttpExchange ex, URI uri, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", next)));
		c.setRequestMethod(ex.getRequestMethod());
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			String k = h.getKey();
			if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-Length") && !k.toLowerCase().contains("connection")) {
				for (String v : h.getValue()) {
					c.addRequestProperty(k, v);
				}
			}
		}
		if (body.length > 0) {
			c.setDoOutput(true);
			c.getOutputStream().write(body);
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		byte[] out = in == null ? new byte[0] : in.readAllBytes();
		String type = c.getContentType();
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The sign-in page: a form asking for the user name, sent back with the given hidden fields. */
	private static void page(HttpExchange ex, String action, String... hidden) throws java.io.IOException {
		StringBuilder html = new StringBuilder("<html><body><form method=\"get\" action=\"" + action + "\">");
		for (int i = 0; i < hidden.length; i += 2) {
			html.append("<input type=\"hidden\" name=\"").append(hidden[i]).append("\" value=\"").append(hidden[i + 1]).append("\"/>");
		}
		html.append("User <input name=\"user\"/> <input type=\"submit\" value=\"Sign in\"/></form></body></html>");
		reply(ex, 200, "text/html; charset=utf-8", html.toString());
	}

	private static void redirect(HttpExchange ex, String location) throws java.io.IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private static void reply(HttpExchange ex, int code, String type, String text) throws java.io.IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static String uid(String user) {
		return String.valueOf(1000000L + (user.hashCode() & 0xffffff));
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> params(String query) throws Exception {
		Map<String, String> map = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}
}
