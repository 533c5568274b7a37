/*
 * Stand-in for the coach app's HTTP server, which can't be had: a small working replacement that
 * answers the routes of engine.ConstantValue. It listens on 127.0.0.1, keeps its state in memory and
 * reads what other people put on the platform (open lessons with their students, the fields, the latest
 * build, a few messages) from stubs/seed.json. Start it with: mvn -q test-compile exec:java (see README.md).
 */
package coachserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves each API call from one form field named json, whose envelope needs a sign equal to the
 * reversed MD5 hex of its time and, outside the open routes, a sid and uid that match a login; any
 * refusal answers ret 1 with status 0. Requests touch the in-memory state only under this object's
 * lock, and one counter gives ids to all records and stored pictures. An open lesson becomes a
 * coach's course after lesson_get and then lesson_ask; each checkin records a class and books the
 * price as income, and the course finishes once its classes reach times.
 */
public class CoachServer {

	/** Routes that answer without a logged-in uid/sid pair. */
	private static final List<String> OPEN = Arrays.asList("user/validate", "user/send_sms", "user/reset_send_sms",
			"user/check_sms", "user/register", "user/login", "user/reset_pwd", "client/check_version");

	/** The text of R.string.courseing_status_classes: a course whose start time has passed. */
	static final String IN_CLASS = "上课中";

	static final String NOT_STARTED = "未开始";

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final HttpServer http;
	private final JsonObject seed;

	/** The latest build of the app that this server offers; from the seed, a setting of the server. */
	public int latestBuild;

	private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** Lessons, newest last; fields starting with _ stay on the server (_holder, _students). */
	private final List<JsonObject> lessons = new ArrayList<JsonObject>();
	/** The coaches' courses; _uid, _classes, _finished stay on the server. */
	private final List<JsonObject> courses = new ArrayList<JsonObject>();
	private final List<String> feedback = new ArrayList<String>();
	private int nextId = 1;

	public CoachServer(int port, String seedFile) throws IOException {
		seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), JsonObject.class);
		latestBuild = seed.getAsJsonObject("latest").get("build").getAsInt();
		for (JsonElement lesson : seed.getAsJsonArray("lessons")) {
			JsonObject copy = lesson.getAsJsonObject().deepCopy();
			copy.addProperty("id", newId());
			copy.addProperty("status", "1");
			JsonArray students = new JsonArray();
			for (JsonElement name : copy.getAsJsonArray("students")) {
				JsonObject student = new JsonObject();
				student.addProperty("id", newId());
				student.addProperty("name", name.getAsString());
				students.add(student);
			}
			copy.remove("students");
			copy.add("_students", students);
			copy.getAsJsonObject("detail").addProperty("sign_num", String.valueOf(students.size()));
			lessons.add(copy);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/index.php", this::api);
		http.createContext("/image/", this::image);
	}

	public static void main(String[] args) throws IOException {
		CoachServer server = new CoachServer(Integer.getInteger("coach.port", 8080), "stubs/seed.json");
		server.start();
		System.out.println("coach server on " + server.apiUrl());
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The value of the app's coach.api setting for this server. */
	public String apiUrl() {
		return base() + "/index.php?r=api/";
	}

	/** The last SMS code sent to a mobile, as the SMS gateway would have delivered it. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5AndReverse(String s) {
		return new StringBuilder(md5(s)).reverse().toString();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	// ---------------------------------------------------------------- transport

	private void image(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (this) {
			data = images.get(ex.getRequestURI().getPath().substring("/image/".length()));
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, data.length);
			ex.getResponseBody().write(data);
		}
		ex.close();
	}

	private void api(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String route = query != null && query.startsWith("r=api/") ? query.substring("r=api/".length()) : "";
		Map<String, byte[]> form = readForm(ex);
		JsonObject answer;
		synchronized (this) {
			answer = handle(route, form);
		}
		byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, byte[]> readForm(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		byte[] body = buffer.toByteArray();
		Map<String, byte[]> form = new LinkedHashMap<String, byte[]>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, boundary, 0);
			while (pos >= 0) {
				int headStart = pos + boundary.length + 2;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
				int next = indexOf(body, boundary, headStart);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
				int nameAt = head.indexOf("name=\"") + 6;
				String name = head.substring(nameAt, head.indexOf('"', nameAt));
				form.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
				pos = next;
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] key, int from) {
		outer: for (int i = from; i <= data.length - key.length; i++) {
			for (int j = 0; j < key.length; j++) {
				if (data[i + j] != key[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static JsonObject ret(int ret, JsonObject response) {
		JsonObject answer = new JsonObject();
		answer.addProperty("ret", ret);
		answer.add("response", response);
		return answer;
	}

	private static JsonObject status(String status) {
		JsonObject response = new JsonObject();
		response.addProperty("status", status);
		return response;
	}

	private JsonObject handle(String route, Map<String, byte[]> form) {
		if (!form.containsKey("json")) {
			return ret(1, status("0"));
		}
		JsonObject envelope = gson.fromJson(new String(form.get("json"), StandardCharsets.UTF_8), JsonObject.class);
		JsonObject request = envelope.has("request") && envelope.get("request").isJsonObject()
				? envelope.getAsJsonObject("request") : new JsonObject();
		if (!md5AndReverse(str(envelope, "time")).equals(str(envelope, "sign"))) {
			return ret(1, status("0"));
		}
		JsonObject account = accounts.get(sessions.get(str(envelope, "sid")));
		if (account != null && !str(account, "uid").equals(str(envelope, "uid"))) {
			account = null;
		}
		if (account == null && !OPEN.contains(route)) {
			return ret(1, status("0"));
		}
		JsonObject response = route(route, request, account, envelope, form);
		return response == null ? ret(1, status("0")) : ret(0, response);
	}

	/** One route; null answers ret 1 (a key that doesn't hold, an unknown route). */
	private JsonObject route(String route, JsonObject request, JsonObject account, JsonObject envelope,
			Map<String, byte[]> form) {
		switch (route) {
		case "user/validate":
			return status(byMobile(str(request, "mobile")) == null ? "1" : "0");
		case "user/send_sms":
			if (!md5AndReverse(str(request, "mobile")).equals(str(request, "key"))) {
				return null;
			}
			sendSms(str(request, "mobile"));
			return status("1");
		case "user/reset_send_sms": {
			if (!md5AndReverse(str(request, "mobile")).equals(str(request, "key"))) {
				return null;
			}
			JsonObject owner = byMobile(str(request, "mobile"));
			if (owner == null) {
				return status("2");
			}
			sendSms(str(request, "mobile"));
			JsonObject response = status("1");
			response.addProperty("uid", str(owner, "uid"));
			return response;
		}
		case "user/check_sms":
			return status(codeHolds(str(request, "mobile"), str(request, "code")) ? "1" : "0");
		case "user/register":
			return register(request);
		case "user/login":
			return login(request.getAsJsonObject("account_info"));
		case "user/logout":
			sessions.remove(str(envelope, "sid"));
			return status("1");
		case "user/reset_pwd": {
			if (!md5AndReverse(str(request, "code")).equals(str(request, "key"))) {
				return null;
			}
			JsonObject owner = accounts.get(str(request, "uid"));
			if (owner == null) {
				return status("2");
			}
			if (!codeHolds(str(owner, "mobile"), str(request, "code"))) {
				return status("0");
			}
			owner.addProperty("password", str(request, "newpassword"));
			smsCodes.remove(str(owner, "mobile"));
			return status("1");
		}
		case "client/check_version": {
			JsonObject latest = seed.getAsJsonObject("latest").deepCopy();
			int build = request.has("build") ? request.get("build").getAsInt() : 0;
			latest.addProperty("update", latestBuild > build ? 1 : 0);
			latest.addProperty("build", latestBuild);
			latest.addProperty("url", absolute(str(latest, "url")));
			return latest;
		}
		case "teacher/lesson_lists": {
			JsonArray lists = new JsonArray();
			for (int i = lessons.size() - 1; i >= 0; i--) {
				if (!lessons.get(i).has("_holder")) {
					lists.add(visible(lessons.get(i)));
				}
			}
			return lists(lists);
		}
		case "teacher/lesson_post":
			return postLesson(request);
		case "teacher/lesson_get": {
			JsonObject lesson = find(lessons, str(request, "id"));
			if (lesson == null || lesson.has("_holder")) {
				return status("0");
			}
			lesson.addProperty("_holder", str(account, "uid"));
			return status("1");
		}
		case "teacher/lesson_ask":
			return askLesson(request, account);
		case "teacher/my_lesson": {
			JsonArray lists = new JsonArray();
			for (JsonObject course : courses) {
				if (str(course, "_uid").equals(str(account, "uid")) && !course.has("_finished")) {
					JsonObject shown = visible(course);
					shown.addProperty("status", started(str(course, "start_time")) ? IN_CLASS : NOT_STARTED);
					lists.add(shown);
				}
			}
			return lists(lists);
		}
		case "teacher/facebook":
			return faceBook(str(request, "cid"), account);
		case "teacher/checkin":
			return checkin(request, account);
		case "teacher/checkin_history": {
			JsonObject course = ownCourse(str(request, "id"), account);
			if (course == null) {
				return status("0");
			}
			JsonArray lists = new JsonArray();
			JsonArray classes = course.getAsJsonArray("_classes");
			for (int i = 0; i < classes.size(); i++) {
				JsonObject history = new JsonObject();
				history.addProperty("title", str(course, "title"));
				history.addProperty("cid", str(course, "cid"));
				history.addProperty("class_num", str(course, "times"));
				history.addProperty("class", String.valueOf(i + 1));
				history.add("detail", students(course, classes.get(i).getAsJsonArray()));
				lists.add(history);
			}
			return lists(lists);
		}
		case "teacher/message_create": {
			JsonObject course = ownCourse(str(request, "id"), account);
			if (course == null || str(request, "txt").isEmpty()) {
				return status("0");
			}
			JsonObject notice = new JsonObject();
			notice.addProperty("id", newId());
			notice.addProperty("nick", str(course, "title"));
			notice.addProperty("time", str(request, "time"));
			notice.addProperty("txt", str(request, "txt"));
			if (!course.has("_notices")) {
				course.add("_notices", new JsonArray());
			}
			course.getAsJsonArray("_notices").add(notice);
			return status("1");
		}
		case "teacher/message_history": {
			JsonObject course = ownCourse(str(request, "id"), account);
			if (course == null) {
				return status("0");
			}
			JsonArray lists = course.has("_notices") ? course.getAsJsonArray("_notices") : new JsonArray();
			JsonObject response = lists(lists);
			response.addProperty("count", lists.size());
			response.addProperty("more", 0);
			return response;
		}
		case "teacher/message_lists":
			return messageLists(request, account);
		case "user/change_profile":
			for (String key : new String[] { "name", "intro", "age", "gender", "city" }) {
				if (request.has(key)) {
					account.addProperty(key, str(request, key));
				}
			}
			if (!str(account, "name").isEmpty() && !str(account, "intro").isEmpty() && !str(account, "age").isEmpty()
					&& !str(account, "gender").isEmpty()) {
				account.addProperty("profile_ok", "1");
			}
			return status("1");
		case "user/change_avatar": {
			if (!form.containsKey("file")) {
				return status("0");
			}
			account.addProperty("avatar", store(form.get("file")));
			JsonObject response = status("1");
			response.addProperty("url", str(account, "avatar"));
			return response;
		}
		case "teacher/change_idcard": {
			if (form.containsKey("file")) {
				account.addProperty("idcard_url", store(form.get("file")));
			}
			account.addProperty("idcard", str(request, "idcard"));
			if (!str(account, "idcard").isEmpty() && !str(account, "idcard_url").isEmpty()) {
				account.addProperty("idcard_ok", "1");
			}
			JsonObject response = status("1");
			response.addProperty("url", str(account, "idcard_url"));
			return response;
		}
		case "teacher/get_field": {
			JsonObject response = status("1");
			response.add("field", seed.get("fields"));
			return response;
		}
		case "teacher/change_qualify": {
			JsonArray urls = new JsonArray();
			int count = "1".equals(str(request, "certified")) ? Integer.parseInt(str(request, "file_count")) : 0;
			for (int i = 1; i <= count && form.containsKey("file" + i); i++) {
				urls.add(store(form.get("file" + i)));
			}
			for (String key : new String[] { "worktime", "skill", "aptitude", "certified" }) {
				account.addProperty(key, str(request, key));
			}
			account.add("aptitude_url", urls);
			if (!str(account, "worktime").isEmpty() && !str(account, "skill").isEmpty()
					&& (count == 0 || (urls.size() == count && !str(account, "aptitude").isEmpty()))) {
				account.addProperty("aptitude_ok", "1");
			}
			JsonObject response = status("1");
			response.add("url", urls);
			return response;
		}
		case "teacher/money_history":
			return lists(account.has("_money") ? account.getAsJsonArray("_money") : new JsonArray());
		case "teacher/lesson_history": {
			JsonArray lists = new JsonArray();
			for (JsonObject course : courses) {
				if (str(course, "_uid").equals(str(account, "uid")) && course.has("_finished")) {
					JsonObject item = new JsonObject();
					item.addProperty("id", str(course, "id"));
					item.addProperty("price", str(course, "price"));
					item.addProperty("times", str(course, "_finished"));
					item.addProperty("title", str(course, "title"));
					lists.add(item);
				}
			}
			return lists(lists);
		}
		case "user/bind_mobile": {
			String mobile = str(request, "mobile");
			if (!codeHolds(mobile, str(request, "code")) || byMobile(mobile) != null) {
				return status("0");
			}
			account.addProperty("mobile", mobile);
			smsCodes.remove(mobile);
			return status("1");
		}
		case "user/chang_pwd":
			if (!md5AndReverse(str(request, "newpassword")).equals(str(request, "key"))) {
				return null;
			}
			if (!str(account, "password").equals(str(request, "oldpassword"))) {
				return status("2");
			}
			account.addProperty("password", str(request, "newpassword"));
			return status("1");
		case "user/feedback":
			if (str(request, "txt").isEmpty()) {
				return status("0");
			}
			feedback.add(str(account, "uid") + ": " + str(request, "txt"));
			return status("1");
		case "teacher/profile":
			return profile(accounts.containsKey(str(request, "uid")) ? accounts.get(str(request, "uid")) : account);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- lessons and courses

	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject item : list) {
			if (str(item, "id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** A copy without the fields that stay on the server. */
	private static JsonObject visible(JsonObject item) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> field : item.entrySet()) {
			if (!field.getKey().startsWith("_")) {
				copy.add(field.getKey(), field.getValue());
			}
		}
		return copy;
	}

	private static JsonObject lists(JsonArray lists) {
		JsonObject response = status("1");
		response.add("lists", lists);
		return response;
	}

	/** Whether a start time (unix seconds, or "yyyy-MM-dd HH:mm", or "yyyy-MM-dd") has passed. */
	static boolean started(String startTime) {
		if (startTime.matches("\\d+")) {
			return Long.parseLong(startTime) <= now();
		}
		for (String format : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(format).parse(startTime).getTime() <= System.currentTimeMillis();
			} catch (ParseException e) {
				// the next format
			}
		}
		return false;
	}

	private JsonObject postLesson(JsonObject request) {
		JsonObject detail = new JsonObject();
		detail.addProperty("title", str(request, "name"));
		detail.addProperty("content", str(request, "intro"));
		detail.addProperty("price", str(request, "price"));
		detail.addProperty("notice", str(request, "notice"));
		detail.addProperty("class_time", str(request, "duration"));
		detail.addProperty("duration", str(request, "duration"));
		detail.addProperty("start_time", str(request, "start_time"));
		detail.addProperty("times", "1");
		detail.addProperty("address", "1".equals(str(request, "have_place")) ? str(request, "address") : "");
		detail.addProperty("require_num", str(request, "require_num"));
		detail.addProperty("sign_num", "0");
		JsonObject lesson = new JsonObject();
		lesson.addProperty("id", newId());
		lesson.addProperty("name", str(request, "name"));
		lesson.addProperty("intro", str(request, "intro"));
		lesson.addProperty("status", "1");
		lesson.addProperty("time", now());
		lesson.add("detail", detail);
		lesson.add("_students", new JsonArray());
		lessons.add(lesson);
		return status("1");
	}

	private JsonObject askLesson(JsonObject request, JsonObject account) {
		JsonObject lesson = find(lessons, str(request, "id"));
		if (lesson == null || !str(lesson, "_holder").equals(str(account, "uid")) || lesson.has("_asked")) {
			return status("0");
		}
		lesson.addProperty("_asked", true);
		JsonObject detail = lesson.getAsJsonObject("detail");
		JsonObject course = new JsonObject();
		course.addProperty("id", newId());
		course.addProperty("cid", str(lesson, "id"));
		course.addProperty("title", str(detail, "title"));
		course.addProperty("price", str(request, "how_much").isEmpty() ? str(detail, "price") : str(request, "how_much"));
		course.addProperty("address", "1".equals(str(request, "change_place")) ? str(request, "where_place") : str(detail, "address"));
		course.addProperty("start_time", "1".equals(str(request, "change_time")) ? str(request, "what_time") : str(detail, "start_time"));
		course.addProperty("class_time", str(detail, "class_time"));
		course.addProperty("times", str(detail, "times"));
		course.addProperty("sign_num", str(detail, "sign_num"));
		course.addProperty("_uid", str(account, "uid"));
		course.add("_classes", new JsonArray());
		courses.add(course);
		tell(account, "您已成功抢到课程“" + str(detail, "title") + "”，上课时间：" + str(course, "start_time"));
		return status("1");
	}

	private JsonObject ownCourse(String id, JsonObject account) {
		JsonObject course = find(courses, id);
		return course != null && str(course, "_uid").equals(str(account, "uid")) ? course : null;
	}

	/** The lesson's students, selected "1" for those in the given class. */
	private JsonArray students(JsonObject course, JsonArray checkedIn) {
		JsonArray lists = new JsonArray();
		for (JsonElement element : find(lessons, str(course, "cid")).getAsJsonArray("_students")) {
			JsonObject student = element.getAsJsonObject().deepCopy();
			student.addProperty("select", "0");
			student.addProperty("selected", checkedIn.contains(student.get("id")) ? "1" : "0");
			lists.add(student);
		}
		return lists;
	}

	private JsonObject faceBook(String cid, JsonObject account) {
		for (JsonObject course : courses) {
			if (str(course, "cid").equals(cid) && str(course, "_uid").equals(str(account, "uid"))) {
				JsonArray classes = course.getAsJsonArray("_classes");
				return lists(students(course, classes.size() == 0 ? new JsonArray() : classes.get(classes.size() - 1).getAsJsonArray()));
			}
		}
		return status("0");
	}

	/** Records a class; it earns the course's price, and the last class finishes the course. */
	private JsonObject checkin(JsonObject request, JsonObject account) {
		JsonObject course = ownCourse(str(request, "id"), account);
		if (course == null || course.has("_finished") || !str(course, "cid").equals(str(request, "cid"))
				|| !request.has("class_id") || request.getAsJsonArray("class_id").size() == 0) {
			return status("0");
		}
		JsonArray checkedIn = new JsonArray();
		for (JsonElement id : request.getAsJsonArray("class_id")) {
			checkedIn.add(id.getAsString());
		}
		course.getAsJsonArray("_classes").add(checkedIn);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		JsonObject money = new JsonObject();
		money.addProperty("id", newId());
		money.addProperty("type", "课时费");
		money.addProperty("status", "已入账");
		money.addProperty("account", "UU健身平台");
		money.addProperty("times", time);
		money.addProperty("money", str(course, "price"));
		money.addProperty("title", str(course, "title"));
		if (!account.has("_money")) {
			account.add("_money", new JsonArray());
		}
		account.getAsJsonArray("_money").add(money);
		if (course.getAsJsonArray("_classes").size() >= Integer.parseInt(str(course, "times"))) {
			course.addProperty("_finished", time);
		}
		return status("1");
	}

	/** The coach's messages newest first: flag 0 the newest, 1 those older than last_id, 2 those newer. */
	private JsonObject messageLists(JsonObject request, JsonObject account) {
		int count = request.has("count") ? request.get("count").getAsInt() : 10;
		int flag = request.has("flag") ? request.get("flag").getAsInt() : 0;
		long lastId = str(request, "last_id").isEmpty() ? 0 : Long.parseLong(str(request, "last_id"));
		JsonArray all = account.getAsJsonArray("_messages");
		JsonArray lists = new JsonArray();
		int older = 0;
		for (int i = all.size() - 1; i >= 0; i--) {
			long id = Long.parseLong(str(all.get(i).getAsJsonObject(), "id"));
			boolean wanted = flag == 1 ? id < lastId : flag != 2 || id > lastId;
			if (wanted && (flag == 2 || lists.size() < count)) {
				lists.add(all.get(i));
			} else if (wanted) {
				older++;
			}
		}
		JsonObject response = lists(lists);
		response.addProperty("count", lists.size());
		response.addProperty("more", older > 0 ? 1 : 0);
		return response;
	}

	/** A message to the coach, as the platform sends it. */
	private void tell(JsonObject account, String txt) {
		JsonObject message = new JsonObject();
		message.addProperty("id", newId());
		message.addProperty("nick", "UU健身");
		message.addProperty("time", String.valueOf(now()));
		message.addProperty("txt", txt);
		account.getAsJsonArray("_messages").add(message);
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject byMobile(String mobile) {
		for (JsonObject account : accounts.values()) {
			if (str(account, "mobile").equals(mobile)) {
				return account;
			}
		}
		return null;
	}

	private void sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS " + mobile + " " + code);
	}

	private boolean codeHolds(String mobile, String code) {
		return code.length() > 0 && code.equals(smsCodes.get(mobile));
	}

	private JsonObject register(JsonObject request) {
		String mobile = str(request, "mobile");
		if (mobile.isEmpty() || byMobile(mobile) != null) {
			return status("0");
		}
		JsonObject account = new JsonObject();
		account.addProperty("uid", newId());
		account.addProperty("mobile", mobile);
		account.addProperty("password", str(request, "password"));
		account.addProperty("nick", "教练" + mobile.substring(Math.max(0, mobile.length() - 4)));
		account.addProperty("gender", "1");
		account.addProperty("level", "1");
		account.addProperty("shape", "1");
		account.addProperty("title", "初级教练");
		account.add("aptitude_url", new JsonArray());
		account.add("_messages", new JsonArray());
		for (JsonElement txt : seed.getAsJsonArray("messages")) {
			tell(account, txt.getAsString());
		}
		accounts.put(str(account, "uid"), account);
		smsCodes.remove(mobile);
		return status("1");
	}

	private JsonObject login(JsonObject info) {
		JsonObject account = byMobile(str(info, "mobile"));
		if (account == null || !str(account, "password").equals(str(info, "password"))) {
			return null;
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, str(account, "uid"));
		JsonObject response = status("1");
		for (String key : new String[] { "uid", "nick", "avatar", "mobile", "gender", "age", "level", "shape" }) {
			response.addProperty(key, str(account, key));
		}
		response.addProperty("sid", sid);
		response.addProperty("validtime", now() + 30 * 24 * 3600);
		return response;
	}

	private JsonObject profile(JsonObject account) {
		JsonObject data = new JsonObject();
		for (String key : new String[] { "name", "avatar", "nick", "title", "city", "worktime", "certified", "skill",
				"gender", "age", "intro", "idcard", "idcard_url", "aptitude" }) {
			data.addProperty(key, str(account, key));
		}
		String mobile = str(account, "mobile");
		data.addProperty("mobile", mobile.substring(Math.max(0, mobile.length() - 4)));
		data.add("aptitude_url", account.get("aptitude_url"));
		int doing = 0;
		int done = 0;
		for (JsonObject course : courses) {
			if (str(course, "_uid").equals(str(account, "uid"))) {
				if (course.has("_finished")) {
					done++;
				} else {
					doing++;
				}
			}
		}
		data.addProperty("doing", String.valueOf(doing));
		data.addProperty("done", String.valueOf(done));
		BigDecimal income = BigDecimal.ZERO;
		if (account.has("_money")) {
			for (JsonElement money : account.getAsJsonArray("_money")) {
				try {
					income = income.add(new BigDecimal(str(money.getAsJsonObject(), "money")));
				} catch (NumberFormatException e) {
					// a price that is no number earns nothing countable
				}
			}
		}
		data.addProperty("income", income.toPlainString());
		String profileOk = str(account, "profile_ok").isEmpty() ? "0" : "1";
		String idcardOk = str(account, "idcard_ok").isEmpty() ? "0" : "1";
		String aptitudeOk = str(account, "aptitude_ok").isEmpty() ? "0" : "1";
		data.addProperty("profile_ok", profileOk);
		data.addProperty("idcard_ok", idcardOk);
		data.addProperty("aptitude_ok", aptitudeOk);
		data.addProperty("verified", profileOk.equals("1") && idcardOk.equals("1") && aptitudeOk.equals("1") ? "1" : "0");
		return data;
	}

	/** Keeps an uploaded picture; answers the URL that serves it. */
	private String store(byte[] data) {
		String name = newId() + ".jpg";
		images.put(name, data);
		return base() + "/image/" + name;
	}

	private String absolute(String url) {
		return url.startsWith("/") ? base() + url : url;
	}
}
