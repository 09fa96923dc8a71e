/*
 * Stand-in of the school's server (MoccaApi.HOST, a ThinkPHP site) for runs and tests on this machine.
 * A com.sun.net.httpserver server on a free loopback port, holding its data in memory from the seed
 * file stubs/school.json (camera credentials from stubs/cameras.json). It serves every route that
 * MoccaApiImpl posts to (index.php?s=/Home/<Ctrl>/<action>), the school profile page
 * (s=/Admin/SchoolProfile/schoolProfile/seuid/<uid>), uploaded and seed files (/files/<name>) and the
 * nearby-place search of the juhe API (/baidu/getLocate). start() points the app at it through the
 * system properties mocca.host and juhe.host.
 */
package com.dralaza.infant.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.baidu.android.pushservice.PushChannels;

public class SchoolServer {

	private static final int PAGE_SIZE = 10;

	private static final String CODES = "school.server.codes";

	private static SchoolServer sIns;

	/** http://127.0.0.1:PORT/ */
	private final String root;

	private final long now = System.currentTimeMillis() / 1000;

	private final JSONObject db;

	/** The school's camera account (usid, pushKey) and its cameras. */
	private final JSONObject cameraLogins;

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** 会话（cookie PHPSESSID）中的手机号和已验证的手机号 */
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();

	private final Random random = new Random();

	private int nextId = 1000;

	/**
	 * Starts the server once per JVM, sets mocca.host and juhe.host to it and returns the base URL
	 * (http://127.0.0.1:PORT/index.php?).
	 */
	public static synchronized String start() {
		String running = System.getProperty("school.server");
		if (running != null) {
			return running;
		}
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
			sIns = new SchoolServer(root);
			http.createContext("/", exchange -> sIns.handle(exchange));
			http.start();
			System.getProperties().put(CODES, new ConcurrentHashMap<String, String>());
			System.setProperty("mocca.host", root + "index.php?");
			System.setProperty("juhe.host", root.substring(0, root.length() - 1));
			System.setProperty("school.server", root + "index.php?");
			return root + "index.php?";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last verification code the server "texted" to the phone, or null. */
	@SuppressWarnings("unchecked")
	public static String lastCode(String phone) {
		Map<String, String> codes = (Map<String, String>) System.getProperties().get(CODES);
		return codes == null ? null : codes.get(phone);
	}

	private SchoolServer(String root) throws IOException {
		this.root = root;
		db = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/school.json").toPath()),
				StandardCharsets.UTF_8));
		cameraLogins = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/cameras.json").toPath()),
				StandardCharsets.UTF_8));
		prepare(db);
		for (Map.Entry<String, Object> file : db.getJSONObject("files").entrySet()) {
			// Each seed file is served as a 48×48 PNG filled with one colour, read as a hex number
			// from the seed, instead of a stored picture.
			files.put(file.getKey(), png(Integer.parseInt((String) file.getValue(), 16)));
		}
	}

	/** Seed times are written as xxxDays (days from now); seed file paths as /files/name. */
	private void prepare(Object node) {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			for (String key : new ArrayList<String>(o.keySet())) {
				Object v = o.get(key);
				if (key.endsWith("Days")) {
					o.remove(key);
					o.put(key.substring(0, key.length() - 4), now + Math.round(((Number) v).doubleValue() * 86400));
				} else if (v instanceof String && ((String) v).startsWith("/files/")) {
					o.put(key, root + ((String) v).substring(1));
				} else {
					prepare(v);
				}
			}
		} else if (node instanceof JSONArray) {
			for (Object v : (JSONArray) node) {
				prepare(v);
			}
		}
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ============================== HTTP ==============================

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("/files/")) {
				byte[] data = files.get(path.substring(7));
				if (data == null) {
					send(exchange, 404, "text/plain", "not found".getBytes());
				} else {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
				}
				return;
			}
			Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				p.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
			} else {
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			if (path.equals("/baidu/getLocate")) {
				send(exchange, 200, "application/json", JSON.toJSONString(nearBy(p)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String route = p.containsKey("s") ? p.get("s") : "";
			if (route.startsWith("/Admin/SchoolProfile/schoolProfile")) {
				send(exchange, 200, "text/html; charset=utf-8", profilePage().getBytes(StandardCharsets.UTF_8));
				return;
			}
			String sid = cookie(exchange);
			JSONObject session = sessions.get(sid);
			if (session == null) {
				sid = UUID.randomUUID().toString();
				sessions.put(sid, session = new JSONObject());
			}
			exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
			JSONObject answer = route(route.replace("/Home/", ""), p, session);
			send(exchange, answer == null ? 404 : 200, "application/json",
					(answer == null ? "{}" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static String cookie(HttpExchange exchange) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith("PHPSESSID=")) {
					return part.trim().substring(10);
				}
			}
		}
		return null;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return p;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** Text parts become parameters; a file part is stored and its URL becomes the parameter. */
	private Map<String, String> multipart(byte[] body, String boundary) {
		Map<String, String> p = new HashMap<String, String>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			String name = between(head, "name=\"", "\"");
			String fileName = between(head, "filename=\"", "\"");
			if (fileName == null) {
				p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				String stored = "up" + (++nextId) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
				files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
				p.put(name, root + "files/" + stored);
			}
		}
		return p;
	}

	private static String between(String text, String start, String end) {
		int i = text.indexOf(start);
		return i < 0 ? null : text.substring(i + start.length(), text.indexOf(end, i + start.length()));
	}

	// ============================== routes ==============================

	private JSONObject route(String route, Map<String, String> p, JSONObject session) {
		switch (route) {
		case "Login/login": return login(p);
		case "Login/sendmessage": return sendMessage(p, session);
		case "Login/checkCode": return checkCode(p, session);
		case "Login/regist": return regist(p, session);
		case "Login/feedBack": return feedBack(p);
		case "Login/checkVersion": return ok("", db.getJSONObject("school").getJSONObject("version"));
		case "Login/registTid": return updateUser(p, "tid", p.get("tid"));
		case "TuiNews/updateTsy": return updateUser(p, "tsyType", Integer.valueOf(p.get("type")));
		case "HomePage/fileup": return p.get("file") == null ? fail("没有文件") : ok("上传成功", p.get("file"));
		case "HomePage/selectChildren": return selectChildren(p);
		case "HomePage/selectChildrenDel": return child(p.get("id")) == null ? fail("宝宝不存在") : ok("", childOut(child(p.get("id"))));
		case "HomePage/updateChildren": return updateChild(p);
		case "HomePage/selectFamily": return selectFamily(p);
		case "HomePage/selectFamilyDel": return familyDetail(p);
		case "HomePage/addFamily": return addFamily(p);
		case "HomePage/updateFamily": return updateFamily(p);
		case "HomePage/outFamily": return outFamily(p);
		case "HomePage/selectschoolTel": return ok("", map("telphone", db.getJSONObject("school").getString("telphone")));
		case "Course/selectCourse": return week("courses", p.get("page"), p.get("type"));
		case "Recipes/selectRecipes": return week("recipes", p.get("nowPage"), p.get("type"));
		case "Notice/selectNotice": return selectNotice(p);
		case "Notice/selectNoticeDel": return noticeDetail(p);
		case "Notice/registRation": return registRation(p);
		case "HomeWork/selectHomeWork": return selectHomeWork(p);
		case "HomeWork/selectHomeWorkDel": return homeWorkDetail(p);
		case "Operation/selectOperationLog": return selectMessages(p);
		case "Operation/selectOperationLogDel": return messageDetail(p);
		case "Sign/selectSignChild": return selectSigns(p);
		case "RecepConfir/upRecepconfir": return confirmPickup(p);
		case "Video/selectVideo": return selectVideo(p);
		case "Video/selectVideoData": return openTimes(p);
		case "Camera/login": return cameraLogin(p);
		case "GrowthRecord/selectGrowthRecord": return selectGrowth(p);
		case "GrowthRecord/addGrowthRecord": return addGrowth(p);
		case "GrowthRecord/addWeihei": return addWeihei(p);
		case "GrowthRecord/delGrowthRecord": return delGrowth(p);
		case "GrowthRecord/addPraise": return addPraise(p);
		case "GrowthRecord/delPraise": return removeFrom("praises", p.get("id"));
		case "GrowthRecord/addReview": return addReview(p);
		case "GrowthRecord/delCommend": return removeFrom("comments", p.get("id"));
		case "GrowthRecord/delPic": return removeFrom("pics", p.get("id"));
		case "GrowthRecord/delCloudPic": return removeFrom("pics", p.get("id"));
		case "GrowthRecord/selectCloudalbum": return cloudAlbum(p);
		default: return null;
		}
	}

	private static JSONObject ok(String msg, Object result) {
		JSONObject answer = map("status", 1, "msg", msg);
		answer.put("result", result);
		return answer;
	}

	private static JSONObject fail(String msg) {
		return map("status", 0, "msg", msg);
	}

	/** A page of a list; an empty page has status 0 (the lists take it as the end). */
	private static JSONObject page(List<JSONObject> all, String page) {
		int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
		List<JSONObject> items = from >= all.size() ? new ArrayList<JSONObject>()
				: new ArrayList<JSONObject>(all.subList(Math.max(0, from), Math.min(all.size(), from + PAGE_SIZE)));
		JSONObject answer = items.isEmpty() ? fail("暂无数据") : map("status", 1, "msg", "");
		answer.put("result", items);
		return answer;
	}

	private static JSONObject map(Object... keyValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keyValues.length; i += 2) {
			o.put((String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	private JSONArray table(String name) {
		return db.getJSONArray(name);
	}

	private static JSONObject find(JSONArray rows, String key, Object value) {
		for (Object row : rows) {
			if (String.valueOf(((JSONObject) row).get(key)).equals(String.valueOf(value))) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	private static List<JSONObject> where(JSONArray rows, String key, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object row : rows) {
			if (String.valueOf(((JSONObject) row).get(key)).equals(String.valueOf(value))) {
				found.add((JSONObject) row);
			}
		}
		return found;
	}

	private static void newestFirst(List<JSONObject> rows, final String key) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue(key), a.getLongValue(key));
			}
		});
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	/** Tells a child's family, on the push channels they registered (registTid), that something changed. */
	private void push(Object cid, String message) {
		for (JSONObject row : where(table("family"), "cid", cid)) {
			JSONObject user = find(table("users"), "id", row.get("uid"));
			if (user != null && user.getString("tid") != null) {
				PushChannels.send(user.getString("tid"), message);
			}
		}
	}

	private JSONObject user(Map<String, String> p) {
		return find(table("users"), "id", p.get("uid"));
	}

	private JSONObject child(String id) {
		return find(table("children"), "id", id);
	}

	/** The children of a user, through the family rows. */
	private List<JSONObject> childrenOf(Object uid) {
		List<JSONObject> children = new ArrayList<JSONObject>();
		for (JSONObject row : where(table("family"), "uid", uid)) {
			children.add(child(row.getString("cid")));
		}
		return children;
	}

	/** How a user is shown in a child's family: the form of address and picture. */
	private JSONObject member(Object uid, Object cid) {
		for (JSONObject row : where(table("family"), "uid", uid)) {
			if (row.getString("cid").equals(String.valueOf(cid))) {
				return row;
			}
		}
		JSONObject user = find(table("users"), "id", uid);
		return map("called", user == null ? "" : user.getString("realname"), "picture", user == null ? "" : user.getString("pic"));
	}

	private static String format(long seconds) {
		return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** Age at a time, e.g. 3岁2个月. */
	private static String age(long birthday, long at) {
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birthday * 1000);
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(at * 1000);
		int months = (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH)
				- (a.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
		return Math.max(0, months) / 12 + "岁" + Math.max(0, months) % 12 + "个月";
	}

	// ---------------------------- account ----------------------------

	private JSONObject userInfo(JSONObject user) {
		JSONObject info = (JSONObject) user.clone();
		info.remove("password");
		return info;
	}

	private JSONObject login(Map<String, String> p) {
		JSONObject user = find(table("users"), "phone", p.get("phone"));
		if (user == null) {
			return fail("该手机号未注册");
		}
		if (!user.getString("password").equals(p.get("password"))) {
			return fail("密码错误");
		}
		user.put("lastLogin", System.currentTimeMillis() / 1000);
		return ok("登录成功", userInfo(user));
	}

	@SuppressWarnings("unchecked")
	private JSONObject sendMessage(Map<String, String> p, JSONObject session) {
		String phone = p.get("phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码不合法");
		}
		boolean registered = find(table("users"), "phone", phone) != null;
		if ("1".equals(p.get("type")) && registered) {
			return fail("该手机号已注册");
		}
		if ("2".equals(p.get("type")) && !registered) {
			return fail("该手机号未注册");
		}
		// No text message is sent here, unlike the school's server, which texts the code to the
		// phone. The code is only put in the JVM-wide map under the phone, and lastCode reads it
		// from there.
		String code = String.format("%06d", random.nextInt(1000000));
		((Map<String, String>) System.getProperties().get(CODES)).put(phone, code);
		session.put("phone", phone);
		session.remove("verified");
		return ok("验证码已发送", null);
	}

	private JSONObject checkCode(Map<String, String> p, JSONObject session) {
		String phone = session.getString("phone");
		if (phone == null || p.get("code") == null || !p.get("code").equals(lastCode(phone))) {
			return fail("验证码错误");
		}
		session.put("verified", phone);
		return ok("验证成功", null);
	}

	@SuppressWarnings("unchecked")
	private JSONObject regist(Map<String, String> p, JSONObject session) {
		String phone = p.get("phone");
		if (phone == null || !phone.equals(session.getString("verified"))) {
			return fail("请先验证手机号");
		}
		if (p.get("password") == null) {
			return fail("密码不能为空");
		}
		JSONObject user = find(table("users"), "phone", phone);
		if ("1".equals(p.get("type"))) {
			if (user != null) {
				return fail("该手机号已注册");
			}
			user = map("id", Integer.valueOf(newId()), "phone", phone, "realname", "", "pic", "", "addtype", 1,
					"stationPhone", db.getJSONObject("school").getString("telphone"), "tsyType", 1);
			table("users").add(user);
		} else if (user == null) {
			return fail("该手机号未注册");
		}
		user.put("password", p.get("password"));
		user.put("lastLogin", System.currentTimeMillis() / 1000);
		session.remove("verified");
		((Map<String, String>) System.getProperties().get(CODES)).remove(phone);
		return ok("1".equals(p.get("type")) ? "注册成功" : "密码修改成功", userInfo(user));
	}

	private JSONObject feedBack(Map<String, String> p) {
		if (p.get("opinion") == null) {
			return fail("意见不能为空");
		}
		table("feedbacks").add(map("uid", p.get("uid"), "opinion", p.get("opinion"), "contact", p.get("contact"), "createdate", System.currentTimeMillis() / 1000));
		return ok("感谢您的反馈", null);
	}

	private JSONObject updateUser(Map<String, String> p, String key, Object value) {
		JSONObject user = user(p);
		if (user == null) {
			return fail("请先登录");
		}
		user.put(key, value);
		return ok("设置成功", null);
	}

	// ---------------------------- children and family ----------------------------

	private JSONObject childOut(JSONObject child) {
		JSONObject out = (JSONObject) child.clone();
		out.put("cage", age(child.getLongValue("birthday"), System.currentTimeMillis() / 1000).replaceAll("岁.*", ""));
		return out;
	}

	private JSONObject selectChildren(Map<String, String> p) {
		List<JSONObject> children = new ArrayList<JSONObject>();
		for (JSONObject child : childrenOf(p.get("uid"))) {
			if (child.getString("id").equals(p.get("id"))) {
				children.add(0, childOut(child));
			} else {
				children.add(childOut(child));
			}
		}
		JSONObject answer = children.isEmpty() ? fail("还没有宝宝") : map("status", 1, "msg", "");
		answer.put("result", children);
		return answer;
	}

	private JSONObject updateChild(Map<String, String> p) {
		JSONObject child = child(p.get("id"));
		if (child == null) {
			return fail("宝宝不存在");
		}
		if (p.containsKey("pic")) {
			child.put("cpicture", p.get("pic"));
		}
		if (p.containsKey("birthday")) {
			child.put("birthday", Long.parseLong(p.get("birthday")));
		}
		if (p.containsKey("name")) {
			child.put("cname", p.get("name"));
		}
		push(child.get("id"), "宝宝的资料有更新");
		return ok("修改成功", null);
	}

	/** The family of the current child, the asking user's own row first. */
	private JSONObject selectFamily(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : where(table("family"), "cid", p.get("cid"))) {
			rows.add(row.getString("uid").equals(p.get("uid")) ? 0 : rows.size(), row);
		}
		JSONObject answer = rows.isEmpty() ? fail("暂无家人") : map("status", 1, "msg", "");
		answer.put("result", rows);
		return answer;
	}

	private JSONObject familyDetail(Map<String, String> p) {
		JSONObject row = find(table("family"), "id", p.get("id"));
		if (row == null) {
			return fail("家人不存在");
		}
		JSONObject user = find(table("users"), "id", row.get("uid"));
		JSONObject out = (JSONObject) row.clone();
		out.put("phone", user.getString("phone"));
		out.put("pid", user.getString("id"));
		out.put("datatime", format(row.getLongValue("datatime")));
		out.put("lastLoginTime", format(user.getLongValue("lastLogin")));
		out.put("statusTime", user.containsKey("lastLogin") ? "最近登录：" + format(user.getLongValue("lastLogin")) : "从未登录");
		// 家人从未登录过时提醒告知
		int gzstatus = user.containsKey("lastLogin") ? 0 : 1;
		out.put("gzstatus", gzstatus);
		JSONObject answer = ok("", out);
		answer.put("gzstatus", gzstatus);
		answer.put("delstatus", row.getIntValue("addtype") == 2 ? 1 : 0);
		return answer;
	}

	private JSONObject addFamily(Map<String, String> p) {
		String phone = p.get("phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码不合法");
		}
		if (child(p.get("cid")) == null) {
			return fail("宝宝不存在");
		}
		JSONObject user = find(table("users"), "phone", phone);
		if (user != null && member(user.get("id"), p.get("cid")).containsKey("id")) {
			return fail("该家人已添加");
		}
		String name = p.containsKey("name") ? p.get("name") : "";
		if (user == null) {
			// 新帐号的默认密码为123456，家人通过短信得知
			user = map("id", Integer.valueOf(newId()), "phone", phone, "password", "123456", "realname", name,
					"pic", p.containsKey("picture") ? p.get("picture") : "", "addtype", 2,
					"stationPhone", db.getJSONObject("school").getString("telphone"), "tsyType", 1);
			// The new account gets no text message here, although the comment above says the
			// family member learns the default password that way. The row is only added to the
			// in-memory users table.
			table("users").add(user);
		}
		table("family").add(map("id", newId(), "uid", user.getIntValue("id"), "cid", p.get("cid"),
				"relationship", p.get("relationship"), "called", p.containsKey("called") ? p.get("called") : p.get("relationship"),
				"name", name, "sex", Integer.parseInt(p.containsKey("sex") ? p.get("sex") : "0"),
				"picture", p.containsKey("picture") ? p.get("picture") : "", "addtype", 2, "datatime", System.currentTimeMillis() / 1000));
		push(p.get("cid"), "宝宝的家庭有新成员");
		return ok("添加成功", null);
	}

	private JSONObject updateFamily(Map<String, String> p) {
		JSONObject row = find(table("family"), "id", p.get("id"));
		if (row == null) {
			return fail("家人不存在");
		}
		for (String key : new String[] { "relationship", "called", "name", "picture" }) {
			if (p.containsKey(key)) {
				row.put(key, p.get(key));
			}
		}
		if (p.containsKey("sex")) {
			row.put("sex", Integer.parseInt(p.get("sex")));
		}
		push(row.get("cid"), "宝宝的家人资料有更新");
		return ok("修改成功", null);
	}

	/** Leaving one's own family (when added by others) or removing a member others added. */
	private JSONObject outFamily(Map<String, String> p) {
		JSONObject row = find(table("family"), "id", p.get("id"));
		if (row == null) {
			return fail("家人不存在");
		}
		if (row.getIntValue("addtype") != 2) {
			return fail("不能删除宝宝的创建者");
		}
		push(row.get("cid"), "宝宝的家庭成员有变动");
		table("family").remove(row);
		return ok(row.getString("uid").equals(p.get("uid")) ? "已离开家庭组" : "删除成功", null);
	}

	// ---------------------------- school content ----------------------------

	/** This week's (type 3), page weeks later's (1) or earlier's (2) courses or recipes. */
	private JSONObject week(String table, String page, String type) {
		int offset = "3".equals(type) ? 0 : ("1".equals(type) ? 1 : -1) * Integer.parseInt(page);
		Calendar monday = Calendar.getInstance();
		monday.setTimeInMillis(System.currentTimeMillis());
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (JSONObject row : where(table(table), "weekOffset", offset)) {
			JSONObject day = (JSONObject) row.clone();
			day.put("date", monday.getTimeInMillis() / 1000 + (offset * 7L + row.getIntValue("week") - 1) * 86400);
			days.add(day);
		}
		return page(days, "1");
	}

	private JSONObject noticeOut(JSONObject notice, String uid) {
		JSONObject out = (JSONObject) notice.clone();
		out.remove("children");
		out.remove("kind");
		boolean read = false;
		for (JSONObject r : where(table("reads"), "msgid", notice.get("msgid"))) {
			read |= r.getString("uid").equals(uid);
		}
		out.put("type", read ? 1 : 0);
		out.put("registChild", notice.containsKey("children") ? notice.getJSONArray("children").size() : 0);
		return out;
	}

	/** type 0 notices, 1 events, 2 school news. */
	private JSONObject selectNotice(Map<String, String> p) {
		List<JSONObject> rows = where(table("notices"), "kind", p.get("type"));
		newestFirst(rows, "createdate");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			out.add(noticeOut(row, p.get("uid")));
		}
		return page(out, p.get("page"));
	}

	private JSONObject noticeDetail(Map<String, String> p) {
		JSONObject notice = find(table("notices"), "msgid", p.get("id"));
		if (notice == null) {
			return fail("消息不存在");
		}
		if (where(table("reads"), "msgid", notice.get("msgid")).stream().noneMatch(r -> r.getString("uid").equals(p.get("uid")))) {
			table("reads").add(map("uid", Integer.valueOf(p.get("uid")), "msgid", notice.get("msgid")));
		}
		JSONObject out = noticeOut(notice, p.get("uid"));
		out.put("registChild", String.valueOf(out.get("registChild")));
		JSONArray children = notice.containsKey("children") ? notice.getJSONArray("children") : new JSONArray();
		out.put("childArr", children);
		long time = System.currentTimeMillis() / 1000;
		int apply = 0;
		if (find(children, "uid", p.get("uid")) != null) {
			apply = 1;
		} else if (notice.containsKey("starttime") && time < notice.getLongValue("starttime")) {
			apply = 2;
		} else if (notice.containsKey("endtime") && time > notice.getLongValue("endtime")) {
			apply = 3;
		}
		out.put("applystatus", apply);
		return ok("", out);
	}

	/** Signs the current child (cid) up for an event. */
	private JSONObject registRation(Map<String, String> p) {
		JSONObject event = find(table("notices"), "msgid", p.get("id"));
		if (event == null || event.getIntValue("kind") != 1) {
			return fail("活动不存在");
		}
		long time = System.currentTimeMillis() / 1000;
		if (time < event.getLongValue("starttime")) {
			return fail("报名未开始");
		}
		if (time > event.getLongValue("endtime")) {
			return fail("报名已结束");
		}
		JSONObject child = child(p.containsKey("cid") ? p.get("cid") : childrenOf(p.get("uid")).get(0).getString("id"));
		JSONArray children = event.getJSONArray("children");
		if (find(children, "childid", child.getString("id")) != null) {
			return fail("宝宝已报名");
		}
		children.add(map("id", newId(), "msgid", event.getString("msgid"), "childid", child.getString("id"),
				"childname", child.getString("cname"), "uid", p.get("uid")));
		return ok("报名成功", null);
	}

	private JSONObject homeWorkOut(JSONObject work, String uid) {
		JSONObject out = (JSONObject) work.clone();
		boolean read = false;
		for (JSONObject r : where(table("homeworkReads"), "id", work.get("id"))) {
			read |= r.getString("uid").equals(uid);
		}
		out.put("type", read ? 1 : 0);
		return out;
	}

	/** Homework of the classes of the user's children. */
	private JSONObject selectHomeWork(Map<String, String> p) {
		List<String> classes = new ArrayList<String>();
		for (JSONObject child : childrenOf(p.get("uid"))) {
			classes.add(child.getString("classid"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object row : table("homework")) {
			if (classes.contains(((JSONObject) row).getString("classid"))) {
				rows.add(homeWorkOut((JSONObject) row, p.get("uid")));
			}
		}
		newestFirst(rows, "date");
		return page(rows, p.get("page"));
	}

	private JSONObject homeWorkDetail(Map<String, String> p) {
		JSONObject work = find(table("homework"), "id", p.get("id"));
		if (work == null) {
			return fail("作业不存在");
		}
		JSONObject out = homeWorkOut(work, p.get("uid"));
		if (out.getIntValue("type") == 0) {
			table("homeworkReads").add(map("uid", Integer.valueOf(p.get("uid")), "id", work.get("id")));
		}
		return ok("", out);
	}

	private JSONObject messageOut(JSONObject thread) {
		JSONObject out = (JSONObject) thread.clone();
		out.remove("entries");
		List<JSONObject> entries = entries(thread);
		if (!entries.isEmpty()) {
			out.put("OperationDate", entries.get(0));
			out.put("createdate", entries.get(0).get("createdate"));
		}
		return out;
	}

	/** A thread's entries, newest first. */
	private List<JSONObject> entries(JSONObject thread) {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (Object e : thread.getJSONArray("entries")) {
			JSONObject entry = (JSONObject) ((JSONObject) e).clone();
			entry.put("mid", thread.getString("id"));
			entries.add(entry);
		}
		newestFirst(entries, "createdate");
		return entries;
	}

	private JSONObject selectMessages(Map<String, String> p) {
		List<JSONObject> threads = new ArrayList<JSONObject>();
		for (JSONObject thread : where(table("messages"), "uid", p.get("uid"))) {
			threads.add(messageOut(thread));
		}
		newestFirst(threads, "createdate");
		return page(threads, p.get("page"));
	}

	private JSONObject messageDetail(Map<String, String> p) {
		JSONObject thread = find(table("messages"), "id", p.get("id"));
		if (thread == null || !thread.getString("uid").equals(p.get("uid"))) {
			return fail("消息不存在");
		}
		return page(entries(thread), p.get("page"));
	}

	private JSONObject signOut(JSONObject sign) {
		JSONObject out = (JSONObject) sign.clone();
		JSONObject child = child(sign.getString("cid"));
		out.put("childName", child.getString("cname"));
		out.put("cpicture", child.getString("cpicture"));
		return out;
	}

	/** The current child's records of the month that starts at time. */
	private JSONObject selectSigns(Map<String, String> p) {
		Calendar end = Calendar.getInstance();
		long start = Long.parseLong(p.get("time"));
		end.setTimeInMillis(start * 1000);
		end.add(Calendar.MONTH, 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject sign : where(table("signs"), "cid", p.get("cid"))) {
			long date = sign.getLongValue("reacord_date");
			if (date >= start && date < end.getTimeInMillis() / 1000) {
				rows.add(signOut(sign));
			}
		}
		JSONObject answer = map("status", 1, "msg", "");
		answer.put("result", rows);
		return answer;
	}

	/** The parent confirms that the child in a departure photo (type 3) was picked up (type 4). */
	private JSONObject confirmPickup(Map<String, String> p) {
		JSONObject sign = find(table("signs"), "reacordid", p.get("id"));
		if (sign == null || sign.getIntValue("signType") != 3) {
			return fail("无需确认");
		}
		JSONObject member = member(p.get("uid"), sign.getString("cid"));
		sign.put("signType", 4);
		sign.put("outtime", System.currentTimeMillis() / 1000);
		sign.put("upicture", member.getString("picture"));
		sign.put("msgcontent", member.getString("called") + "已确认接走");
		return ok("确认成功", signOut(sign));
	}

	private JSONObject selectVideo(Map<String, String> p) {
		List<String> classes = new ArrayList<String>();
		for (JSONObject child : p.containsKey("cid") ? Collections.singletonList(child(p.get("cid"))) : childrenOf(p.get("uid"))) {
			classes.add(child.getString("classid"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object row : table("cameras")) {
			JSONObject camera = (JSONObject) ((JSONObject) row).clone();
			if (classes.contains(camera.getString("classid"))) {
				JSONArray times = (JSONArray) camera.remove("opentimes");
				if (!times.isEmpty()) {
					camera.putAll(times.getJSONObject(0));
				}
				rows.add(camera);
			}
		}
		return page(rows, "1");
	}

	private JSONObject openTimes(Map<String, String> p) {
		JSONObject camera = find(table("cameras"), "caid", p.get("caid"));
		if (camera == null) {
			camera = find(table("cameras"), "videokey", p.get("caid"));
		}
		return camera == null ? fail("摄像头不存在") : page(camera.getJSONArray("opentimes").toJavaList(JSONObject.class), "1");
	}

	private JSONObject cameraLogin(Map<String, String> p) {
		JSONObject camera = find(cameraLogins.getJSONArray("cameras"), "videokey", p.get("videokey"));
		if (camera == null || p.get("videokey") == null) {
			return fail("摄像头不存在");
		}
		// every camera of the school is logged in under the school's camera account
		return map("status", 1, "msg", "登录成功", "sn", camera.get("sn"), "usid", cameraLogins.get("usid"),
				"sntoken", camera.get("sntoken"), "pushKey", cameraLogins.get("pushKey"));
	}

	private String profilePage() {
		JSONObject school = db.getJSONObject("school");
		return "<html><head><meta charset=\"utf-8\"><title>" + school.getString("name") + "</title></head><body><h1>"
				+ school.getString("name") + "</h1><p>" + school.getString("profile") + "</p><p>电话：" + school.getString("telphone")
				+ "</p></body></html>";
	}

	/** juhe's getLocate: places within r metres of lat/lng, nearest first. */
	private JSONObject nearBy(Map<String, String> p) {
		final double lat, lng;
		try {
			lat = Double.parseDouble(p.get("lat"));
			lng = Double.parseDouble(p.get("lng"));
		} catch (RuntimeException e) {
			return map("resultcode", 201, "reason", "经纬度错误");
		}
		double r = p.containsKey("r") ? Double.parseDouble(p.get("r")) : 3000;
		List<JSONObject> places = new ArrayList<JSONObject>();
		for (Object o : table("places")) {
			JSONObject place = (JSONObject) o;
			if (distance(lat, lng, place) <= r) {
				places.add(place);
			}
		}
		Collections.sort(places, Comparator.comparingDouble(place -> distance(lat, lng, place)));
		return map("resultcode", 200, "reason", "Success", "result", map("data", places));
	}

	private static double distance(double lat, double lng, JSONObject place) {
		double la = Math.toRadians(place.getDoubleValue("lat") - lat), lo = Math.toRadians(place.getDoubleValue("lng") - lng);
		double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.getDoubleValue("lat"))) * Math.pow(Math.sin(lo / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// ---------------------------- growth records and album ----------------------------

	private JSONObject recordOut(JSONObject record, String uid) {
		JSONObject out = (JSONObject) record.clone();
		String cid = record.getString("cid");
		JSONObject author = member(record.get("uid"), cid);
		out.put("fname", author.getString("called"));
		out.put("flogo", author.getString("picture"));
		JSONArray praises = new JSONArray();
		int isPraise = 0;
		for (Object o : (JSONArray) out.remove("praises")) {
			JSONObject praise = (JSONObject) ((JSONObject) o).clone();
			praise.put("uname", member(praise.get("uid"), cid).getString("called"));
			praises.add(praise);
			isPraise |= praise.getString("uid").equals(uid) ? 1 : 0;
		}
		JSONArray comments = new JSONArray();
		for (Object o : (JSONArray) out.remove("comments")) {
			JSONObject comment = (JSONObject) ((JSONObject) o).clone();
			comment.put("uname", member(comment.get("uid"), cid).getString("called"));
			comments.add(comment);
		}
		out.put("praiseDate", praises);
		out.put("commentDate", comments);
		out.put("picDate", out.remove("pics"));
		out.put("isPraise", isPraise);
		return out;
	}

	private JSONObject selectGrowth(Map<String, String> p) {
		List<JSONObject> rows = where(table("growth"), "cid", p.get("cid"));
		newestFirst(rows, "releasedate");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			out.add(recordOut(row, p.get("uid")));
		}
		return page(out, p.get("page"));
	}

	private JSONObject newRecord(Map<String, String> p) {
		JSONObject record = map("id", newId(), "cid", p.get("cid"), "uid", Integer.valueOf(p.get("uid")),
				"content", p.containsKey("content") ? p.get("content") : "", "releasedate", System.currentTimeMillis() / 1000,
				"address", p.containsKey("address") ? p.get("address") : "", "pics", new JSONArray(),
				"praises", new JSONArray(), "comments", new JSONArray());
		table("growth").add(record);
		return record;
	}

	private JSONObject addGrowth(Map<String, String> p) {
		if (!p.containsKey("content") && !p.containsKey("pic")) {
			return fail("内容不能为空");
		}
		JSONObject record = newRecord(p);
		for (String url : p.containsKey("pic") ? p.get("pic").split(",") : new String[0]) {
			int width = 0, height = 0;
			byte[] data = url.startsWith(root + "files/") ? files.get(url.substring(root.length() + 6)) : null;
			try {
				BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
				if (image != null) {
					width = image.getWidth();
					height = image.getHeight();
				}
			} catch (IOException e) {
				// not an image: no size
			}
			record.getJSONArray("pics").add(map("id", newId(), "pic", url, "picwidth", width, "picheight", height));
		}
		return ok("发布成功", null);
	}

	private JSONObject addWeihei(Map<String, String> p) {
		if (!p.containsKey("height") || !p.containsKey("weight")) {
			return fail("请填写身高和体重");
		}
		JSONObject record = newRecord(p);
		record.put("height", p.get("height"));
		record.put("weight", p.get("weight"));
		record.put("meterdate", p.get("meterdate"));
		return ok("保存成功", null);
	}

	private JSONObject delGrowth(Map<String, String> p) {
		JSONObject record = find(table("growth"), "id", p.get("id"));
		if (record == null) {
			return fail("记录不存在");
		}
		if (!record.getString("uid").equals(p.get("uid"))) {
			return fail("只能删除自己发布的记录");
		}
		table("growth").remove(record);
		return ok("删除成功", null);
	}

	private JSONObject addPraise(Map<String, String> p) {
		JSONObject record = find(table("growth"), "id", p.get("id"));
		if (record == null) {
			return fail("记录不存在");
		}
		if (find(record.getJSONArray("praises"), "uid", p.get("uid")) != null) {
			return fail("已经赞过了");
		}
		JSONObject praise = map("id", newId(), "uid", Integer.valueOf(p.get("uid")));
		record.getJSONArray("praises").add(praise);
		JSONObject out = (JSONObject) praise.clone();
		out.put("uname", member(p.get("uid"), record.getString("cid")).getString("called"));
		return ok("点赞成功", out);
	}

	private JSONObject addReview(Map<String, String> p) {
		JSONObject record = find(table("growth"), "id", p.get("id"));
		if (record == null) {
			return fail("记录不存在");
		}
		if (!p.containsKey("comment")) {
			return fail("评论不能为空");
		}
		JSONObject comment = map("id", newId(), "uid", Integer.valueOf(p.get("uid")), "comment", p.get("comment"));
		record.getJSONArray("comments").add(comment);
		JSONObject out = (JSONObject) comment.clone();
		out.put("uname", member(p.get("uid"), record.getString("cid")).getString("called"));
		return ok("评论成功", out);
	}

	/** Removes the praise, comment or picture with the id from whichever record holds it. */
	private JSONObject removeFrom(String list, String id) {
		for (Object o : table("growth")) {
			JSONArray items = ((JSONObject) o).getJSONArray(list);
			JSONObject item = find(items, "id", id);
			if (item != null) {
				items.remove(item);
				return ok("删除成功", null);
			}
		}
		return fail("已删除");
	}

	/** The current child's photos from the growth records, by year, month and record (day). */
	private JSONObject cloudAlbum(Map<String, String> p) {
		JSONObject child = child(p.get("cid"));
		if (child == null) {
			return fail("暂无相片");
		}
		List<JSONObject> records = where(table("growth"), "cid", p.get("cid"));
		newestFirst(records, "releasedate");
		Map<String, JSONObject> years = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> months = new HashMap<String, JSONObject>();
		int all = 0;
		for (JSONObject record : records) {
			JSONArray pics = record.getJSONArray("pics");
			if (pics.isEmpty()) {
				continue;
			}
			all += pics.size();
			long date = record.getLongValue("releasedate");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(date * 1000);
			String year = String.valueOf(c.get(Calendar.YEAR)), monthNo = String.valueOf(c.get(Calendar.MONTH) + 1);
			String age = age(child.getLongValue("birthday"), date);
			if (!years.containsKey(year)) {
				years.put(year, map("year", year, "months", new JSONArray()));
			}
			JSONObject month = months.get(year + "-" + monthNo);
			if (month == null) {
				months.put(year + "-" + monthNo, month = map("date", monthNo, "year", year, "age", age, "monthCount", 0, "days", new JSONArray()));
				years.get(year).getJSONArray("months").add(month);
			}
			month.put("monthCount", month.getIntValue("monthCount") + pics.size());
			month.getJSONArray("days").add(map("id", record.getString("id"), "month", c.get(Calendar.DAY_OF_MONTH) + "日", "age", age,
					"pic", pics.getJSONObject(0).getString("pic"), "picDate", pics));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(years.values());
		for (JSONObject year : rows) {
			year.put("allCount", String.valueOf(all));
		}
		JSONObject answer = page(rows, p.containsKey("nowPage") ? p.get("nowPage") : "1");
		if (answer.getIntValue("status") == 0) {
			answer.put("msg", "暂无相片");
		}
		return answer;
	}
}
