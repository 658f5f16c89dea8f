/*
 * Stand-in for the app's back end, which can't be had: a small HTTP server on 127.0.0.1 for the tests and
 * for local runs. The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so the
 * request line carries the app's own URL with a placeholder host.
 * POST: a body encoded with SimpleCipher holding the request JSON (attach/upload adds a frame), dispatched on
 * its "command", answered with an encoded reply JSON. GET: files by path from stubs/data/files, uploaded
 * pictures, and the download servlet by itemId, with HTTP Range. State lives in memory, seeded from
 * stubs/data/seed.json (or the directory in System property stub.data).
 */
package stub;

import com.cymevel.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	private final HttpServer mServer;
	private final ExecutorService mPool;
	private final File mFiles;
	private final JSONObject db;
	private final Map<String, List<JSONObject>> mReceived = new HashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private final Random mRandom = new Random();
	private int mSeq;
	/** A test sets this to have files served whole, as by a server that ignores Range. */
	public volatile boolean ignoreRange;

	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String tips) {
			super(tips);
			this.code = code;
		}
	}

	/** Binds 127.0.0.1 on a free port, seeds the data and points the JVM's HTTP proxy at it. */
	public static StubServer start() {
		return start(0);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(new File(System.getProperty("stub.data", "stubs/data")), port);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
	}

	/** Runs the server on its own: java stub.StubServer [port] */
	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on 127.0.0.1:" + s.port());
	}

	private StubServer(File dir, int port) throws IOException, JSONException {
		mFiles = new File(dir, "files");
		db = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), "UTF-8"));
		for (String key : new String[] { "questions", "news", "courses", "activities", "system" }) {
			for (JSONObject o : list(key)) {
				o.put("seq", ++mSeq);
				for (JSONObject a : list(o, "answers")) {
					a.put("seq", ++mSeq);
				}
			}
		}
		for (String key : new String[] { "devices", "counts", "searches" }) {
			db.put(key, new JSONObject());
		}
		for (String key : new String[] { "mails", "reports", "feedback" }) {
			db.put(key, new JSONArray());
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mPool = Executors.newCachedThreadPool();
		mServer.setExecutor(mPool);
		mServer.start();
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
	}

	/** Every decoded request received for this command, in order (an attachment shows as attachSize/attachText). */
	public synchronized List<JSONObject> requests(String command) {
		List<JSONObject> l = mReceived.get(command);
		return l == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(l);
	}

	/** The live state: seed keys plus devices, mails, reports, feedback, counts (downloads), searches. */
	public synchronized JSONObject state() {
		return db;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] out;
				try {
					String path = ex.getRequestURI().getPath();
					out = path.startsWith("/hpns/advertisement/") ? hpns(path.substring(20), ex.getRequestBody().readAllBytes())
							: SimpleCipher.ecryptAfterCompressData(post(ex.getRequestBody().readAllBytes()).toString().getBytes("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					ex.sendResponseHeaders(400, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			} else {
				get(ex);
			}
		} finally {
			ex.close();
		}
	}

	/** The HPNS push server's plain url-encoded form posts, kept in requests("<name>.php"); the stat post gets "success". */
	private synchronized byte[] hpns(String name, byte[] body) throws Exception {
		JSONObject form = new JSONObject();
		for (String kv : new String(body, "UTF-8").split("&")) {
			String[] p = kv.split("=", 2);
			form.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
		}
		if (!mReceived.containsKey(name)) {
			mReceived.put(name, new ArrayList<JSONObject>());
		}
		mReceived.get(name).add(form);
		return (name.equals("hpnsReceiveStat.php") ? "success" : "success, index:" + ++mSeq).getBytes("UTF-8");
	}

	private static int le32(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	private synchronized JSONObject post(byte[] body) throws Exception {
		byte[] plain = SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(body));
		byte[] attach = null;
		String json;
		if (plain.length > 0 && plain[0] == '{') {
			json = new String(plain, "UTF-8");
		} else { // [u32le len][json][u32le len][attachment]
			int n = le32(plain, 0);
			json = new String(plain, 4, n, "UTF-8");
			attach = new byte[le32(plain, 4 + n)];
			System.arraycopy(plain, 8 + n, attach, 0, attach.length);
		}
		JSONObject req = new JSONObject(json);
		String cmd = req.optString("command");
		if (attach != null) {
			req.put("attachSize", attach.length);
			if (cmd.startsWith("log/")) {
				req.put("attachText", new String(attach, "UTF-8"));
			}
		}
		if (!mReceived.containsKey(cmd)) {
			mReceived.put(cmd, new ArrayList<JSONObject>());
		}
		mReceived.get(cmd).add(req);
		JSONObject ci = req.optJSONObject("commandInfo");
		JSONObject out = new JSONObject().put("command", cmd);
		int code = 0;
		String tips;
		try {
			tips = dispatch(cmd, req, ci == null ? new JSONObject() : ci, attach, out);
		} catch (Fail f) {
			code = f.code;
			tips = f.getMessage();
		}
		return out.put("result", new JSONObject().put("code", code).put("tips", tips == null ? "成功" : tips));
	}

	private void get(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] data = null;
		synchronized (this) {
			if (path.endsWith("/DownloadFileServlet")) {
				JSONObject app = null;
				try {
					app = find("apps", "itemId", query(ex, "itemId"));
				} catch (JSONException e) {
				}
				if (app != null && app.has("file")) {
					path = "/" + app.optString("file");
					name = path.substring(path.lastIndexOf('/') + 1);
				}
			}
			data = mUploads.get(path.substring(1));
		}
		File f = new File(mFiles, path);
		if (data == null && !path.contains("..") && f.isFile()) {
			data = Files.readAllBytes(f.toPath());
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		int from = 0, to = data.length - 1, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (!ignoreRange && range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = Integer.parseInt(r[0].trim());
			if (r.length > 1 && r[1].trim().length() > 0) {
				to = Math.min(to, Integer.parseInt(r[1].trim()));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
		if (!head) {
			OutputStream os = ex.getResponseBody();
			os.write(data, from, to - from + 1);
		}
	}

	private static String query(HttpExchange ex, String key) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		for (String kv : (q == null ? "" : q).split("&")) {
			if (kv.startsWith(key + "=")) {
				return URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- data helpers

	private List<JSONObject> list(String key) throws JSONException {
		return list(db, key);
	}

	private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private JSONObject find(String key, String idKey, String id) throws JSONException {
		for (JSONObject o : list(key)) {
			if (o.optString(idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject need(String key, String idKey, String id, String tips) throws JSONException {
		JSONObject o = find(key, idKey, id);
		if (o == null) {
			throw new Fail(1, tips);
		}
		return o;
	}

	private static void remove(JSONObject o, String key, JSONObject item) {
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.opt(i) == item) {
				a.remove(i);
				return;
			}
		}
	}

	private static boolean contains(JSONArray a, String s) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (s.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray arr(JSONObject o, String key) throws JSONException {
		if (!o.has(key)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	private String newId() {
		return String.valueOf(10000 + ++mSeq);
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	private String url(String path) {
		return path.length() == 0 || path.startsWith("http") ? path : db.optString("files") + path;
	}

	private String size(JSONObject app) {
		return String.valueOf(fileSize(app.optString("file")));
	}

	private static List<JSONObject> page(List<JSONObject> l, String page, String count) {
		int c = count.matches("\\d+") ? Math.max(1, Integer.parseInt(count)) : 20;
		int from = (page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) - 1 : 0) * c;
		return from >= l.size() ? new ArrayList<JSONObject>() : l.subList(from, Math.min(l.size(), from + c));
	}

	private static JSONArray array(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.put(o);
		}
		return a;
	}

	private static void sortBy(List<JSONObject> l, final String key) {
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt(key) - a.optInt(key);
			}
		});
	}

	// ---------------------------------------------------------------- users

	private JSONObject user(String uuid) throws JSONException {
		return find("users", "uuid", uuid);
	}

	private JSONObject device(JSONObject req) throws JSONException {
		JSONObject mobile = req.optJSONObject("mobileInfo");
		String imei = mobile == null ? "" : mobile.optString("imei");
		JSONObject devices = db.getJSONObject("devices");
		if (!devices.has(imei)) {
			devices.put(imei, new JSONObject().put("uid", String.valueOf(100001 + devices.length())).put("accounts", new JSONArray()));
		}
		return devices.getJSONObject(imei);
	}

	private JSONObject newUser(String nickname) throws JSONException {
		JSONObject u = new JSONObject().put("uuid", "u" + newId()).put("username", "").put("password", "")
				.put("nickname", nickname).put("userface", "").put("gender", "").put("point", "0");
		db.getJSONArray("users").put(u);
		return u;
	}

	/** The sender, by properties.uuid; an unknown device becomes a guest, whose uuid the reply hands out. */
	private JSONObject me(JSONObject req, JSONObject out) throws JSONException {
		JSONObject p = req.optJSONObject("properties");
		String uuid = p == null ? "" : p.optString("uuid").trim();
		JSONObject u = user(uuid);
		if (u == null) {
			u = newUser("机友" + (db.getJSONArray("users").length() + 1));
			if (uuid.length() > 0) {
				u.put("uuid", uuid);
			} else {
				out.put("properties", new JSONObject().put("uuid", u.getString("uuid")));
			}
		}
		return u;
	}

	private JSONObject poster(JSONObject req, JSONObject out) throws JSONException {
		JSONObject u = me(req, out);
		if ("1".equals(u.optString("locked"))) {
			throw new Fail(1, "你已被禁言");
		}
		return u;
	}

	private static void addPoint(JSONObject u, int n) throws JSONException {
		if (u != null) {
			u.put("point", String.valueOf(u.optInt("point") + n));
		}
	}

	private static String grade(JSONObject u) {
		return String.valueOf(Math.min(15, 1 + u.optInt("point") / 100));
	}

	private JSONObject author(String uuid) throws JSONException {
		JSONObject u = user(uuid);
		if (u == null) {
			u = new JSONObject().put("uuid", uuid).put("nickname", "已注销").put("point", "0");
		}
		String crown = u.optString("crown", "0");
		String sup = u.optString("superType", "0");
		JSONArray certs = new JSONArray();
		if (!"0".equals(sup)) {
			certs.put(new JSONObject().put("big", url("icons/app.png")).put("small", url("icons/app.png")));
		}
		return new JSONObject().put("uuid", u.optString("uuid")).put("nickname", u.optString("nickname"))
				.put("userface", url(u.optString("userface"))).put("grade", grade(u)).put("gender", u.optString("gender"))
				.put("crown", crown).put("certifications", certs)
				.put("privilege", new JSONObject().put("downloadimage", "1").put("fontcolor", u.optString("admin", "0")).put("showcrown", crown));
	}

	private JSONObject member(JSONObject u) throws JSONException {
		String uuid = u.getString("uuid");
		int asked = 0, answered = 0, following = 0, requested = 0;
		for (JSONObject q : list("questions")) {
			asked += uuid.equals(q.optString("uuid")) ? 1 : 0;
			following += contains(q.optJSONArray("followers"), uuid) ? 1 : 0;
			requested += uuid.equals(q.optString("expertid")) ? 1 : 0;
			for (JSONObject a : list(q, "answers")) {
				answered += uuid.equals(a.optString("uuid")) ? 1 : 0;
			}
		}
		String adm = u.optString("admin", "0");
		return author(uuid).put("threadCounter", "" + asked).put("followingCounter", "" + following)
				.put("postThreadCounter", "" + answered).put("expertCounter", "" + requested).put("point", u.optString("point"))
				.put("rank", String.valueOf(ranking().indexOf(u) + 1)).put("promptInfo", "").put("version", u.optString("version"))
				.put("phoneMode", u.optString("phoneMode")).put("isSignin", now("yyyy-MM-dd").equals(u.optString("lastSign")) ? "1" : "0")
				.put("admin", "1".equals(adm) ? new JSONObject().put("deletepost", adm).put("deletethread", adm).put("lockuser", adm).put("sorttype", adm)
						: null); // only an admin gets the block: the app takes any "admin" as admin rights
	}

	private List<JSONObject> ranking() throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject u : list("users")) {
			if (u.optString("username").length() > 0) {
				l.add(u);
			}
		}
		sortBy(l, "point");
		return l;
	}

	private String login(JSONObject req, JSONObject u, JSONObject out) throws JSONException {
		JSONArray accounts = arr(device(req), "accounts");
		if (!contains(accounts, u.getString("uuid"))) {
			accounts.put(u.getString("uuid"));
		}
		out.put("member", member(u));
		out.put("properties", new JSONObject().put("username", u.getString("username")).put("password", u.optString("password"))
				.put("uuid", u.getString("uuid")).put("stauts", "1"));
		return "登录成功";
	}

	// ---------------------------------------------------------------- questions

	private JSONObject question(JSONObject q, String me) throws JSONException {
		int fresh = 0;
		for (JSONObject a : list(q, "answers")) {
			fresh += a.optInt("seq") > q.optInt("authorSeen") ? 1 : 0;
		}
		boolean mine = me.equals(q.optString("uuid"));
		JSONObject o = new JSONObject().put("id", q.getString("id")).put("question", q.optString("question"))
				.put("isnew", mine && fresh > 0 ? "1" : "0").put("updateAt", q.optString("updateAt")).put("top", q.optString("top", "0"))
				.put("followStatus", contains(q.optJSONArray("followers"), me) ? "1" : "0")
				.put("answerTimes", String.valueOf(list(q, "answers").size())).put("type", q.optString("type"))
				.put("isLocked", q.optString("isLocked", "0")).put("newAnswerTimes", mine ? "" + fresh : "0").put("remark", "")
				.put("resolved", q.optString("resolved", "0")).put("phoneMode", q.optString("model"))
				.put("images", images(q)).put("authorInfo", author(q.optString("uuid")));
		JSONObject user = user(q.optString("uuid"));
		o.put("version", user == null ? "" : user.optString("version"));
		return o;
	}

	private JSONArray images(JSONObject o) throws JSONException {
		JSONArray a = new JSONArray(), src = o.optJSONArray("images");
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject img = new JSONObject().put("image", url(src.getString(i)));
			a.put(new JSONObject().put("thumbnail", img).put("bmiddle", img).put("original", img));
		}
		return a;
	}

	private void questionList(JSONObject out, List<JSONObject> qs, JSONObject ci, String me) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject q : page(qs, ci.optString("currentPage"), ci.optString("count"))) {
			a.put(question(q, me));
		}
		JSONObject board = find("boards", "id", ci.optString("type"));
		out.put("type", ci.optString("type")).put("typeName", board == null ? "" : board.optString("title"))
				.put("promptInfo", qs.isEmpty() ? "暂无问题" : "").put("questions", a);
	}

	/** Questions newest first, filtered by board (type or tagId) and resolved state. */
	private List<JSONObject> questions(String board, String resolved) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject q : list("questions")) {
			if ((find("boards", "id", board) == null || board.equals(q.optString("type")))
					&& (!resolved.matches("[01]") || resolved.equals(q.optString("resolved", "0")))) {
				l.add(q);
			}
		}
		sortBy(l, "seq");
		return l;
	}

	private JSONObject resource(JSONObject app) throws JSONException {
		if (app == null) {
			return null;
		}
		return new JSONObject().put("itemId", app.getString("itemId")).put("name", app.optString("name"))
				.put("size", size(app)).put("logourl", url(app.optString("logo"))).put("packageName", app.optString("packageName"))
				.put("elementType", app.optString("elementType")).put("version", app.optString("version"));
	}

	private JSONObject answer(JSONObject q, JSONObject a, String me) throws JSONException {
		int up = 0, down = 0;
		JSONObject votes = a.optJSONObject("votes");
		for (int i = 0; votes != null && i < votes.length(); i++) {
			up += "1".equals(votes.getString(votes.names().getString(i))) ? 1 : 0;
			down += "1".equals(votes.getString(votes.names().getString(i))) ? 0 : 1;
		}
		JSONObject o = new JSONObject().put("id", a.getString("id")).put("answer", a.optString("answer"))
				.put("optUseful", "" + up).put("optUnuseful", "" + down)
				.put("opt", votes != null && votes.has(me) ? votes.getString(me) : "2").put("updateAt", a.optString("updateAt"))
				.put("authorInfo", author(a.optString("uuid"))).put("images", images(a));
		if (a.has("itemId")) {
			o.put("resource", resource(find("apps", "itemId", a.getString("itemId"))));
		}
		for (JSONObject r : list(q, "answers")) {
			if (r != a && r.getString("id").equals(a.optString("repliedPostId"))) {
				o.put("repliedAnswer", answer(q, r, me));
			}
		}
		return o;
	}

	// ---------------------------------------------------------------- resources

	private JSONObject listed(JSONObject app) throws JSONException {
		String link = app.optString("link");
		JSONObject o = new JSONObject().put("itemId", app.getString("itemId")).put("name", app.optString("name"))
				.put("logourl", url(app.optString("logo"))).put("size", size(app)).put("level", app.optString("level"))
				.put("packageName", app.optString("packageName")).put("version", app.optString("version")).put("recommedState", "0")
				.put("elementType", app.optString("elementType")).put("downCount", app.optString("downCount"))
				.put("brief", app.optString("brief")).put("shareTip", app.optString("name") + "：" + app.optString("brief"))
				.put("recommendpicurl", url(arr(app, "preview").optString(0, ""))).put("outLinkurl", link)
				.put("downloadUrl", link.length() > 0 ? link : db.optString("downloads") + "?itemId=" + app.getString("itemId"));
		return o;
	}

	private int fileSize(String path) {
		return path.length() == 0 ? 0 : (int) new File(mFiles, path).length();
	}

	private static int code(String version) {
		return version.matches("\\d+.*") ? Integer.parseInt(version.replaceAll("^(\\d+).*", "$1")) : 0;
	}

	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? code(x[i]) : 0, q = i < y.length ? code(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private JSONArray installed(JSONObject ci) {
		JSONArray a = ci.optJSONArray("installedResource");
		return a == null ? new JSONArray() : a;
	}

	// ---------------------------------------------------------------- messages

	/** Items of a dialog, newest first: "1" system, "2" answers to my questions, "4" activities, "5" news. */
	private List<JSONObject> dialog(String id, String me) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if ("2".equals(id)) {
			for (JSONObject q : list("questions")) {
				for (JSONObject a : list(q, "answers")) {
					if (me.equals(q.optString("uuid")) && !me.equals(a.optString("uuid"))) {
						l.add(new JSONObject().put("seq", a.optInt("seq")).put("title", q.optString("question"))
								.put("updateAt", a.optString("updateAt")));
					}
				}
			}
		} else {
			l.addAll(list("1".equals(id) ? "system" : "4".equals(id) ? "activities" : "news"));
		}
		sortBy(l, "seq");
		return l;
	}

	private JSONObject dialogItem(String dialogId, JSONObject o, String me) throws JSONException {
		JSONObject m;
		String type;
		if ("1".equals(dialogId)) {
			type = "4";
			m = new JSONObject().put("brief", o.optString("brief")).put("action", o.optString("action"));
		} else if ("4".equals(dialogId)) {
			type = "3";
			m = new JSONObject().put("brief", o.optString("title") + "：" + o.optString("description")).put("detail", o.optString("activityId"))
					.put("lastDate", "" + Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(o.optString("lastDate")))))
					.put("stauts", java.time.LocalDate.now().isAfter(java.time.LocalDate.parse(o.optString("lastDate"))) ? "0" : "1")
					.put("joiners", String.valueOf(arr(o, "joiners").length()));
		} else {
			type = "2";
			m = news(o).put("detail", o.optString("id")).put("lastShowUpdate", o.optString("updateAt"));
		}
		return new JSONObject().put("type", type).put("lastShowUpdate", o.optString("updateAt")).put("message", m);
	}

	private JSONObject news(JSONObject n) throws JSONException {
		return new JSONObject().put("source", n.optString("source")).put("brief", n.optString("brief"))
				.put("title", n.optString("title")).put("logo", url(n.optString("logo")));
	}

	private JSONObject comment(JSONObject on, String text, JSONObject u) throws JSONException {
		if (text.trim().length() == 0) {
			throw new Fail(1, "内容不能为空");
		}
		JSONObject c = new JSONObject().put("id", newId()).put("answer", text).put("uuid", u.getString("uuid"))
				.put("updateAt", now("yyyy-MM-dd HH:mm")).put("seq", mSeq);
		arr(on, "comments").put(c);
		return c;
	}

	/** Counts the items of a dialog past the user's mark for it, then moves the mark if asked. */
	private int unread(JSONObject u, String dialogId, boolean mark) throws JSONException {
		int n = 0, seen = u.optInt("seen" + dialogId);
		for (JSONObject o : dialog(dialogId, u.getString("uuid"))) {
			n += o.optInt("seq") > seen ? 1 : 0;
		}
		if (mark) {
			u.put("seen" + dialogId, mSeq);
		}
		return n;
	}

	// ---------------------------------------------------------------- commands

	private String dispatch(String cmd, JSONObject req, JSONObject ci, byte[] attach, JSONObject out) throws JSONException {
		String me = "";
		JSONObject u, q, a, app;
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray arr = new JSONArray();
		switch (cmd) {
		// ---- accounts
		case "user/active":
			u = me(req, out);
			JSONObject dev = device(req);
			dev.put("active", now("yyyy-MM-dd HH:mm:ss"));
			out.put("serviceInfo", new JSONObject().put("resourceUpdateTime", db.optString("resourceUpdateTime", "0"))
					.put("activeTime", dev.getString("active")).put("uid", dev.getString("uid")));
			return "激活成功";
		case "member/mailregist":
			String name = ci.optString("username").trim().toLowerCase();
			if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || ci.optString("password").length() == 0) {
				throw new Fail(1, "请输入正确的邮箱和密码");
			}
			if (find("users", "username", name) != null) {
				throw new Fail(1, "该邮箱已注册");
			}
			newUser(name.substring(0, name.indexOf('@'))).put("username", name).put("password", ci.getString("password"));
			return "注册成功";
		case "member/login":
			u = find("users", "username", ci.optString("username").trim().toLowerCase());
			if (u == null || !u.optString("password").equals(ci.optString("password"))) {
				throw new Fail(1, "邮箱或密码错误");
			}
			return login(req, u, out);
		case "member/thirdauthlogin":
			String source = ci.optString("sourceid"), openid = ci.optString("uniqueIdentification");
			if (openid.length() == 0) {
				throw new Fail(1, "授权失败");
			}
			u = null;
			for (JSONObject x : list("users")) {
				u = source.equals(x.optString("source")) && openid.equals(x.optString("openid")) ? x : u;
			}
			if (u == null) {
				u = newUser(ci.optString("screenName")).put("source", source).put("openid", openid)
						.put("username", ("1".equals(source) ? "qq_" : "sina_") + openid)
						.put("userface", ci.optString("profileImageUrl")).put("gender", ci.optString("gender"));
			}
			return login(req, u, out);
		case "member/logout":
			me(req, out);
			u = newUser("机友" + (db.getJSONArray("users").length() + 1));
			out.put("member", member(u)).put("properties", new JSONObject().put("uuid", u.getString("uuid")).put("password", ""));
			return "已退出登录";
		case "member/accountrecord":
			JSONArray accounts = arr(device(req), "accounts");
			for (int i = 0; i < accounts.length(); i++) {
				u = user(accounts.getString(i));
				if (u != null) {
					arr.put(new JSONObject().put("uuid", u.getString("uuid")).put("username", u.optString("username"))
							.put("showname", u.optString("nickname")).put("sourceid", u.optString("source", "0")));
				}
			}
			out.put("records", arr);
			return null;
		case "member/mailresetpassword":
			u = need("users", "username", ci.optString("username").trim().toLowerCase(), "该邮箱未注册");
			u.put("password", String.valueOf(100000 + mRandom.nextInt(900000)));
			db.getJSONArray("mails").put(new JSONObject().put("to", u.getString("username")).put("text", "新密码：" + u.getString("password")));
			return "新密码已发送到你的邮箱";
		case "member/changepassword":
			u = me(req, out);
			if (!u.optString("password").equals(ci.optString("password")) || ci.optString("newpassword").length() == 0) {
				throw new Fail(1, "原密码错误");
			}
			u.put("password", ci.getString("newpassword"));
			out.put("member", member(u)).put("properties", new JSONObject().put("username", u.optString("username"))
					.put("password", u.getString("password")).put("uuid", u.getString("uuid")));
			return "密码已修改";
		case "member/profile":
			u = me(req, out);
			for (String k : new String[] { "nickname", "userface", "gender" }) {
				if (ci.optString(k).trim().length() > 0) {
					u.put(k, ci.getString(k).trim());
				}
			}
			return "资料已保存";
		case "member/show":
			me = me(req, out).getString("uuid");
			u = user(ci.optString("uuid").length() > 0 ? ci.getString("uuid") : me);
			if (u == null) {
				throw new Fail(1, "用户不存在");
			}
			out.put("member", member(u)).put("continuesdays", u.optString("streak", "0"));
			return null;
		case "member/ranking":
			int rank = 0;
			List<JSONObject> all = ranking();
			for (JSONObject x : all) {
				x.put("rank", String.valueOf(++rank));
			}
			for (JSONObject x : page(all, ci.optString("currentPage"), ci.optString("count"))) {
				arr.put(new JSONObject().put("uuid", x.getString("uuid")).put("nickname", x.optString("nickname"))
						.put("userface", url(x.optString("userface"))).put("gender", x.optString("gender")).put("grade", grade(x))
						.put("rank", x.remove("rank")).put("point", x.optString("point")).put("phoneMode", x.optString("phoneMode"))
						.put("version", x.optString("version")));
			}
			out.put("ranking", arr);
			return null;
		case "member/superman":
		case "member/supermanlist":
			for (JSONObject x : list("users")) {
				if (!"0".equals(x.optString("superType", "0"))) {
					arr.put(cmd.endsWith("list") ? new JSONObject().put("uuid", x.getString("uuid")).put("nickname", x.optString("nickname"))
							.put("userface", url(x.optString("userface"))).put("gender", x.optString("gender")).put("grade", grade(x))
							.put("type", x.getString("superType")) : author(x.getString("uuid")));
				}
			}
			out.put("members", arr);
			return null;
		case "member/signin":
			u = me(req, out);
			String today = now("yyyy-MM-dd");
			if (today.equals(u.optString("lastSign"))) {
				throw new Fail(1, "今天已经签到过了");
			}
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			int streak = yesterday.equals(u.optString("lastSign")) ? u.optInt("streak") + 1 : 1;
			u.put("lastSign", today).put("streak", String.valueOf(streak));
			addPoint(u, 5);
			boolean bonus = streak % 3 == 0;
			if (bonus) {
				u.put("chances", u.optInt("chances") + 1);
			}
			out.put("bonus", bonus ? "1" : "0").put("continuedays", String.valueOf(streak));
			return bonus ? "签到成功，获得一次抽奖机会" : "签到成功，积分+5";
		case "member/lottery":
			u = me(req, out);
			if (u.optInt("chances") <= 0) {
				throw new Fail(1, "没有抽奖机会，连续签到三天可抽奖");
			}
			u.put("chances", u.optInt("chances") - 1);
			JSONArray prizes = db.getJSONArray("lottery");
			int won = mRandom.nextInt(prizes.length());
			for (int i = 0; i < prizes.length(); i++) {
				arr.put(new JSONObject().put("name", prizes.getString(i)).put("logo", url("icons/app.png")).put("isGet", i == won ? "1" : "0"));
			}
			String prize = prizes.getString(won);
			if (prize.matches(".*\\+\\d+")) {
				addPoint(u, Integer.parseInt(prize.replaceAll(".*\\+", "")));
			}
			arr(u, "prizes").put(prize);
			out.put("bonus", arr);
			return "恭喜你抽中：" + prize;
		case "member/notice":
			u = me(req, out);
			me = u.getString("uuid");
			int seen = u.optInt("noticeSeen"), answers = 0, follows = 0, asks = 0;
			for (JSONObject x : list("questions")) {
				asks += me.equals(x.optString("expertid")) && x.optInt("seq") > seen ? 1 : 0;
				for (JSONObject y : list(x, "answers")) {
					if (y.optInt("seq") > seen && !me.equals(y.optString("uuid"))) {
						answers += me.equals(x.optString("uuid")) ? 1 : 0;
						follows += contains(x.optJSONArray("followers"), me) ? 1 : 0;
					}
				}
			}
			out.put("answerCount", "" + answers).put("followingCount", "" + follows).put("expertCount", "" + asks).put("timespace", "300");
			List<JSONObject> news = dialog("5", me);
			if (!news.isEmpty() && news.get(0).optInt("seq") > seen) {
				out.put("lastMessage", new JSONObject().put("type", "2").put("message", dialogItem("5", news.get(0), me).getJSONObject("message")
						.put("lastUpdate", news.get(0).optString("updateAt"))));
			}
			u.put("noticeSeen", mSeq);
			return null;
		case "admin/manage":
			u = me(req, out);
			if (!"1".equals(u.optString("admin"))) {
				throw new Fail(1, "没有管理权限");
			}
			String op = ci.optString("operation"), param = ci.optString("param");
			if ("lockuser".equals(op)) {
				u = need("users", "uuid", param, "用户不存在");
				u.put("locked", "1".equals(u.optString("locked")) ? "0" : "1");
				return "1".equals(u.getString("locked")) ? "已禁言" : "已解除禁言";
			}
			for (JSONObject x : list("questions")) {
				if ("deletethread".equals(op) && x.getString("id").equals(param)) {
					remove(db, "questions", x);
					return "已删除主题";
				}
				if ("sorttype".equals(op) && x.getString("id").equals(param)) {
					// the app sends no target board; a "type" in commandInfo is honoured, else the default board
					x.put("type", need("boards", "id", ci.optString("type", "1"), "分类不存在").getString("id"));
					return "已移动";
				}
				for (JSONObject y : list(x, "answers")) {
					if ("deletepost".equals(op) && y.getString("id").equals(param)) {
						remove(x, "answers", y);
						return "已删除回复";
					}
				}
			}
			throw new Fail(1, "内容不存在");
		// ---- questions
		case "question/main":
			u = me(req, out);
			for (JSONObject b : list("boards")) {
				int n = 0;
				for (JSONObject x : questions(b.getString("id"), "-1")) {
					n += x.optInt("seq") > u.optInt("boardSeen" + b.getString("id")) ? 1 : 0;
				}
				arr.put(new JSONObject().put("id", b.getString("id")).put("title", b.optString("title")).put("unread", "" + n));
			}
			out.put("types", arr);
			return null;
		case "question/classifyList":
		case "question/collect":
			JSONArray common = new JSONArray();
			for (JSONObject b : list("boards")) {
				JSONObject t = new JSONObject().put("id", b.getString("id")).put("title", b.optString("title"))
						.put("count", String.valueOf(questions(b.getString("id"), "-1").size()));
				arr.put(t);
				if ("1".equals(b.optString("common"))) {
					common.put(t);
				}
			}
			if (cmd.endsWith("collect")) {
				out.put("collections", new JSONArray().put(new JSONObject().put("tags", common)).put(new JSONObject().put("tags", arr)));
			} else {
				out.put("classify", arr);
			}
			return null;
		case "question/hot":
			l = questions(ci.optString("type"), ci.optString("resolved"));
			for (JSONObject x : l) { // stable sort: most answered first, newest first among equals
				x.put("answerCount", list(x, "answers").size());
			}
			sortBy(l, "answerCount");
			questionList(out, l, ci, me(req, out).getString("uuid"));
			return null;
		case "question/newest":
		case "question/tagNewest":
			me(req, out).put("boardSeen" + ci.optString("type"), mSeq); // a board's questions are read once its list is opened
			questionList(out, questions(ci.optString(cmd.startsWith("question/tag") ? "tagId" : "type"), ci.optString("resolved")), ci,
					me(req, out).getString("uuid"));
			return null;
		case "question/samephone":
			JSONObject mobile = req.optJSONObject("mobileInfo");
			for (JSONObject x : questions("", "")) {
				if (mobile != null && mobile.optString("model").equals(x.optString("model"))) {
					l.add(x);
				}
			}
			questionList(out, l, ci, me(req, out).getString("uuid"));
			return null;
		case "question/mine":
		case "question/answered_list":
		case "question/follow_list":
		case "question/request_list":
			me = me(req, out).getString("uuid");
			String who = ci.optString("uuid").length() > 0 ? ci.getString("uuid") : me;
			for (JSONObject x : questions("", "")) {
				boolean answered = false;
				for (JSONObject y : list(x, "answers")) {
					answered |= who.equals(y.optString("uuid"));
				}
				if (cmd.endsWith("mine") ? who.equals(x.optString("uuid")) : cmd.contains("answered") ? answered
						: cmd.contains("follow") ? contains(x.optJSONArray("followers"), who) : who.equals(x.optString("expertid"))) {
					l.add(x);
				}
			}
			questionList(out, l, ci, me);
			return null;
		case "question/search":
			String key = ci.optString("keyword").trim();
			if (key.length() > 0) {
				db.getJSONObject("searches").put(key, db.getJSONObject("searches").optInt(key) + 1);
			}
			for (JSONObject x : questions("", "")) {
				if (key.length() > 0 && x.optString("question").toLowerCase().contains(key.toLowerCase())) {
					l.add(x);
				}
			}
			questionList(out, l, ci, me(req, out).getString("uuid"));
			out.put("keyword", key);
			return l.isEmpty() ? "没有找到相关问题" : null;
		case "question/search_keyword":
			JSONObject searches = db.getJSONObject("searches");
			for (int i = 0; searches.names() != null && i < searches.names().length(); i++) {
				l.add(new JSONObject().put("k", searches.names().getString(i)).put("n", searches.getInt(searches.names().getString(i))));
			}
			sortBy(l, "n");
			for (JSONObject x : l) {
				arr.put(x.getString("k"));
			}
			for (int i = 0; i < db.getJSONArray("keywords").length(); i++) {
				if (!searches.has(db.getJSONArray("keywords").getString(i))) {
					arr.put(db.getJSONArray("keywords").getString(i));
				}
			}
			out.put("keywords", arr);
			return null;
		case "question/update":
			u = poster(req, out);
			if (ci.optString("question").trim().length() == 0) {
				throw new Fail(1, "内容不能为空");
			}
			JSONObject mob = req.optJSONObject("mobileInfo");
			q = new JSONObject().put("id", newId()).put("seq", mSeq).put("uuid", u.getString("uuid")).put("question", ci.getString("question"))
					.put("type", find("boards", "id", ci.optString("type")) == null ? "1" : ci.optString("type"))
					.put("model", mob == null ? "" : mob.optString("model")).put("updateAt", now("yyyy-MM-dd HH:mm"))
					.put("answers", new JSONArray()).put("images", ci.optJSONArray("picids") == null ? new JSONArray() : ci.getJSONArray("picids"));
			if (user(ci.optString("expertid")) != null) {
				q.put("expertid", ci.getString("expertid"));
			}
			if (find("apps", "itemId", ci.optString("itemId")) != null) {
				q.put("itemId", ci.getString("itemId"));
			}
			db.getJSONArray("questions").put(q);
			addPoint(u, 2);
			return "提问成功";
		case "question/follow_create":
		case "question/follow_destory":
			me = me(req, out).getString("uuid");
			q = need("questions", "id", ci.optString("qId"), "问题不存在");
			boolean following = contains(q.optJSONArray("followers"), me);
			if (cmd.endsWith("create") == following) {
				throw new Fail(1, following ? "已经关注过了" : "还没有关注");
			}
			if (following) {
				JSONArray f = q.getJSONArray("followers");
				for (int i = 0; i < f.length(); i++) {
					if (me.equals(f.getString(i))) {
						f.remove(i--);
					}
				}
				return "已取消关注";
			}
			arr(q, "followers").put(me);
			return "关注成功";
		case "question/report":
			me = me(req, out).getString("uuid");
			need("questions", "id", ci.optString("questionId"), "问题不存在");
			db.getJSONArray("reports").put(new JSONObject().put("questionId", ci.optString("questionId"))
					.put("answerId", ci.optString("answerId")).put("uuid", me));
			return "举报成功，我们会尽快处理";
		case "answer/latest":
			me = me(req, out).getString("uuid");
			q = need("questions", "id", ci.optString("questionId"), "问题不存在或已删除");
			JSONObject qo = question(q, me);
			if (me.equals(q.optString("uuid"))) {
				q.put("authorSeen", mSeq);
			}
			if (q.has("itemId")) {
				qo.put("resource", resource(find("apps", "itemId", q.getString("itemId"))));
			}
			l = list(q, "answers");
			for (JSONObject x : l) {
				if (x.getString("id").equals(q.optString("best"))) { // the best answer leads
					l.remove(x);
					l.add(0, x);
					break;
				}
			}
			for (JSONObject x : page(l, ci.optString("currentPage"), ci.optString("count"))) {
				arr.put(answer(q, x, me));
			}
			JSONObject board = find("boards", "id", q.optString("type"));
			out.put("type", q.optString("type")).put("typeName", board == null ? "" : board.optString("title"))
					.put("promptInfo", "").put("question", qo).put("answers", arr);
			return null;
		case "answer/update":
			u = poster(req, out);
			q = need("questions", "id", ci.optString("questionId"), "问题不存在或已删除");
			if ("1".equals(q.optString("isLocked"))) {
				throw new Fail(1, "问题已锁定");
			}
			if (ci.optString("answer").trim().length() == 0) {
				throw new Fail(1, "内容不能为空");
			}
			a = new JSONObject().put("id", newId()).put("seq", mSeq).put("uuid", u.getString("uuid")).put("answer", ci.getString("answer"))
					.put("updateAt", now("yyyy-MM-dd HH:mm"))
					.put("images", ci.optJSONArray("picids") == null ? new JSONArray() : ci.getJSONArray("picids"));
			for (String k : new String[] { "itemId", "repliedPostId" }) {
				if (ci.optString(k).length() > 0) {
					a.put(k, ci.getString(k));
				}
			}
			q.getJSONArray("answers").put(a);
			q.put("updateAt", a.getString("updateAt"));
			addPoint(u, 3);
			return "回复成功";
		case "answer/vote":
		case "answer/optimal":
			u = me(req, out);
			me = u.getString("uuid");
			q = need("questions", "id", ci.optString("questionId"), "问题不存在或已删除");
			a = null;
			for (JSONObject x : list(q, "answers")) {
				a = x.getString("id").equals(ci.optString("answerId")) ? x : a;
			}
			if (a == null) {
				throw new Fail(-1, "回复不存在");
			}
			if (cmd.endsWith("vote")) {
				if (a.optJSONObject("votes") != null && a.getJSONObject("votes").has(me)) {
					throw new Fail(-1, "你已经评价过了");
				}
				if (!a.has("votes")) {
					a.put("votes", new JSONObject());
				}
				a.getJSONObject("votes").put(me, "1".equals(ci.optString("opt")) ? "1" : "0");
				return "评价成功";
			}
			if (!me.equals(q.optString("uuid")) && !"1".equals(u.optString("admin"))) {
				throw new Fail(1, "只有提问者可以选择最佳答案");
			}
			if (q.has("best")) {
				throw new Fail(1, "已经选过最佳答案了");
			}
			q.put("best", a.getString("id")).put("resolved", "1");
			addPoint(user(a.optString("uuid")), 20);
			return "已设为最佳答案";
		case "attach/upload":
			if (attach == null || attach.length == 0) {
				throw new Fail(1, "没有收到附件");
			}
			String id = newId(), path = "upload/" + id + ci.optString("suffix", ".jpg");
			mUploads.put(path, attach);
			out.put("attachInfo", new JSONObject().put("attachlocal", url(path)).put("attach", url(path)).put("attachid", id));
			return "上传成功";
		// ---- knowledge, courses, news
		case "knowledge/list":
			JSONObject k = db.getJSONObject("knowledge");
			out.put("updateVersion", k.getString("updateVersion"));
			if (!k.getString("updateVersion").equals(ci.optString("updateVersion"))) {
				for (JSONObject g : list(k, "group")) {
					JSONArray ch = new JSONArray();
					for (JSONObject c : list(g, "childrens")) {
						ch.put(new JSONObject().put("content", c.optString("content")).put("imgUrl", url(c.optString("imgUrl"))));
					}
					arr.put(new JSONObject().put("id", g.getString("id")).put("title", g.optString("title")).put("childrens", ch));
				}
				out.put("group", arr);
			}
			return null;
		case "guride/list":
			for (JSONObject c : list("courses")) {
				if (ci.optString("type").matches("0?") || ci.optString("type").equals(c.optString("type"))) {
					l.add(c.put("order", c.optInt("top") * 100000 + c.optInt("seq")));
				}
			}
			sortBy(l, "order");
			for (JSONObject c : page(l, ci.optString("currentPage"), ci.optString("pageSize"))) {
				arr.put(new JSONObject().put("gurideId", c.getString("gurideId")).put("title", c.optString("title"))
						.put("lastShowUpdate", c.optString("updateAt")).put("top", c.optString("top", "0")).put("logo", url(c.optString("logo")))
						.put("authorInfo", author(c.optString("uuid"))));
			}
			out.put("gurides", arr);
			return null;
		case "guride/detail":
			JSONObject c = need("courses", "gurideId", ci.optString("gurideId"), "教程不存在");
			out.put("guride", new JSONObject().put("gurideId", c.getString("gurideId")).put("content", c.optString("content"))
					.put("lastShowUpdate", c.optString("updateAt")).put("title", c.optString("title")).put("top", c.optString("top", "0")));
			return null;
		case "guride/answer":
			comment(need("courses", "gurideId", ci.optString("id"), "教程不存在"), ci.optString("answer"), poster(req, out));
			return "评论成功";
		case "news/answer":
			comment(need("news", "id", ci.optString("id"), "资讯不存在"), ci.optString("answer"), poster(req, out));
			return "评论成功";
		case "news/guride":
			JSONObject on = "1".equals(ci.optString("type")) ? need("news", "id", ci.optString("id"), "资讯不存在")
					: need("courses", "gurideId", ci.optString("id"), "教程不存在");
			l = list(on, "comments");
			Collections.reverse(l);
			for (JSONObject x : page(l, ci.optString("currentPage"), ci.optString("count"))) {
				arr.put(new JSONObject().put("id", x.getString("id")).put("answer", x.optString("answer"))
						.put("updateAt", x.optString("updateAt")).put("authorInfo", author(x.optString("uuid"))));
			}
			out.put("answers", arr);
			return null;
		// ---- messages and activities
		case "activity/messages":
			String last = ci.optString("newtestId");
			for (JSONObject x : dialog("4", "")) {
				arr.put(new JSONObject().put("activityId", x.getString("activityId")).put("createTime", x.optString("updateAt"))
						.put("description", x.optString("description")).put("title", x.optString("title"))
						.put("newtest", code(x.getString("activityId")) > code(last) ? "1" : "0")
						.put("operation", x.optString("operation", "10")).put("picUrl", url(x.optString("picUrl"))));
			}
			out.put("messages", arr);
			return null;
		case "activity/status":
			q = need("activities", "activityId", ci.optString("activityID"), "活动不存在");
			if (!contains(q.optJSONArray("readers"), ci.optString("uuid"))) {
				arr(q, "readers").put(ci.optString("uuid"));
			}
			return null;
		case "activity/install":
			JSONObject d = device(req);
			d.put("installs", d.optInt("installs") + 1);
			return null;
		case "message/contact":
			u = me(req, out);
			me = u.getString("uuid");
			for (String dialogId : new String[] { "1", "2", "4", "5" }) {
				l = dialog(dialogId, me);
				JSONObject top = l.isEmpty() ? new JSONObject() : l.get(0);
				arr.put(new JSONObject().put("dialogId", dialogId).put("lastUpdate", top.optString("updateAt"))
						.put("lastShowUpdate", top.optString("updateAt")).put("unread", "" + unread(u, dialogId, false))
						.put("lastMessage", top.optString("title", top.optString("brief"))));
			}
			out.put("contacts", arr);
			return null;
		case "message/dialog":
			u = me(req, out);
			String dialogId = ci.optString("dialogId");
			for (JSONObject x : page(dialog(dialogId, u.getString("uuid")), ci.optString("page"), ci.optString("perPage"))) {
				arr.put(dialogItem(dialogId, x, u.getString("uuid")));
			}
			unread(u, dialogId, true);
			out.put("messages", arr);
			return null;
		case "message/activity":
			me = me(req, out).getString("uuid");
			q = need("activities", "activityId", ci.optString("detail"), "活动不存在");
			if (contains(q.optJSONArray("joiners"), me)) {
				throw new Fail(1, "你已经报名了");
			}
			arr(q, "joiners").put(me);
			return "报名成功";
		case "message/news":
			JSONObject n = need("news", "id", ci.optString("detail"), "资讯不存在");
			out.put("newsContext", n.optString("content")).put("superMessage",
					new JSONObject().put("message", news(n)).put("lastShowUpdate", n.optString("updateAt")));
			return null;
		// ---- resources and downloads
		case "resource/list":
			for (JSONObject x : list("apps")) {
				if (contains(x.optJSONArray("columns"), ci.optString("columnId"))) {
					arr.put(listed(x));
				}
			}
			out.put("resource", arr);
			return null;
		case "resource/search":
			String word = ci.optString("keyWord").trim().toLowerCase();
			for (JSONObject x : list("apps")) {
				if (word.length() > 0 && (x.optString("name") + " " + x.optString("brief") + " " + x.optString("packageName")).toLowerCase().contains(word)) {
					l.add(x);
				}
			}
			for (JSONObject x : page(l, ci.optString("pageNum"), "20")) {
				arr.put(listed(x));
			}
			out.put("resource", arr);
			return l.isEmpty() ? "没有找到相关软件" : null;
		case "resource/detail":
			app = need("apps", "itemId", ci.optString("itemid"), "软件不存在");
			JSONObject r = listed(app);
			String[] blank = { "resourceRecommendTip", "resourcePlatformId", "resourceScreenSize", "resourceInst", "resourcePayment",
					"resourcePrice", "elementApn", "advFlag", "payInfo", "oldprice", "rankChange", "columnPid", "columnSubId", "columnSeq",
					"columnType", "elementLanguageInfo" };
			for (String b : blank) {
				r.put(b, "");
			}
			String shots = "";
			for (int i = 0; i < app.getJSONArray("preview").length(); i++) {
				shots += (i > 0 ? "|" : "") + url(app.getJSONArray("preview").getString(i));
			}
			r.put("suffix", app.has("file") ? ".apk" : "").put("resourceType", app.optString("elementType"))
					.put("elementName", app.optString("name")).put("updateTime", app.optString("time")).put("resourceRecommendPic", shots)
					.put("columnName", "").put("columnId", app.getJSONArray("columns").optString(0, "")).put("elementDesc", app.optString("brief"))
					.put("floderType", "0").put("resourceDefaultLogo", r.getString("logourl")).put("resouceMobile", "")
					.put("resourceUpdateDate", app.optString("time")).put("resourceAppName", app.optString("name"))
					.put("previewNewURL", shots).put("elementId", app.getString("itemId")).put("elementRealName", app.optString("name"))
					.put("downpath", app.has("data") ? url(app.getString("data")) : r.getString("downloadUrl")).put("elementLogo5", r.getString("logourl"))
					.put("preview", shots).put("previewSmall", shots).put("commentCount", "0").put("cp", "");
			out.put("resourceBean", r);
			return null;
		case "resource/update":
		case "adv/common":
			JSONArray inst = installed(ci);
			for (JSONObject x : list("apps")) {
				JSONObject have = null;
				for (int i = 0; i < inst.length(); i++) {
					JSONObject y = inst.getJSONObject(i);
					have = x.optString("packageName").length() > 0 && x.getString("packageName").equals(y.optString("packageName")) ? y : have;
				}
				if (cmd.startsWith("adv")) { // suggestions: what is not installed yet
					if (have == null) {
						JSONArray pre = new JSONArray();
						for (int i = 0; i < x.getJSONArray("preview").length(); i++) {
							pre.put(url(x.getJSONArray("preview").getString(i)));
						}
						arr.put(listed(x).put("preview", pre).put("suffix", x.has("file") ? ".apk" : "").put("updateTime", x.optString("time"))
								.put("payInfo", "").put("bundleUrl", "").put("commentCount", "0").put("floderType", "0")
								.put("previewSmall", pre.optString(0, "")).put("subjectPreview", ""));
					}
					continue;
				}
				String installedCode = have == null ? "" : have.optString("version").replaceAll("/.*", "");
				if (have != null && code(installedCode) < x.optInt("versionCode")) {
					// an update names its version as "code/name", as the app parses it (VersionBugUtil)
					JSONObject res = listed(x).put("version", x.optInt("versionCode") + "/" + x.optString("version"));
					JSONObject patches = x.optJSONObject("patches");
					String patch = patches == null ? "" : patches.optString(installedCode);
					if (patch.length() > 0) {
						res.put("miniPackage", url(patch)).put("miniPackageSize", "" + fileSize(patch))
								.put("saveSize", "" + Math.max(0, fileSize(x.getString("file")) - fileSize(patch)));
					}
					arr.put(res);
				}
			}
			out.put("resource", arr);
			return null;
		case "download/begin":
		case "download/end":
			app = need("apps", "itemId", ci.optString("downloadUrl"), "软件不存在");
			JSONObject counts = db.getJSONObject("counts");
			String ck = app.getString("itemId") + (cmd.endsWith("begin") ? ".begin" : ".end");
			counts.put(ck, counts.optInt(ck) + 1);
			if (cmd.endsWith("end")) {
				app.put("downCount", String.valueOf(app.optInt("downCount") + 1));
			}
			return null;
		case "version/update":
			JSONObject v = db.getJSONObject("version");
			JSONObject client = req.optJSONObject("clientInfo");
			boolean update = newer(v.getString("version"), client == null ? "" : client.optString("editionId"));
			out.put("version", new JSONObject().put("version", v.getString("version")).put("name", v.optString("name"))
					.put("downloadPrompt", update ? v.optString("downloadPrompt") : "").put("size", "" + fileSize(v.getString("file")))
					.put("downloadUrl", update ? url(v.getString("file")) : ""));
			return update ? "有新版本" : "已是最新版本";
		// ---- feedback, push, logs
		case "user/feedback":
			if (ci.optString("content").trim().length() == 0) {
				throw new Fail(1, "请填写反馈内容");
			}
			db.getJSONArray("feedback").put(new JSONObject().put("content", ci.getString("content")).put("qq", ci.optString("qq"))
					.put("contact", ci.optString("contact")).put("uuid", me(req, out).getString("uuid")));
			return "感谢你的反馈";
		case "push/reg":
			device(req).put("push", ci.optString("content"));
			return null;
		default:
			if (cmd.startsWith("log/")) { // log/push, log/error, the action log: kept in requests()
				return null;
			}
			throw new Fail(1, "未知命令：" + cmd);
		}
	}
}
