/*
 * Base class for Robolectric tests that drive the app against a local CoachServer loaded with seed
 * data. The server is started once per JVM and its URL is published as the system property
 * coach.api. Before each test, the two app singletons are cleared by reflection so they are
 * rebuilt with the new test application. Helpers run the main looper until a condition holds,
 * start activities and work their views. Other helpers send requests in the envelope the app
 * itself builds, to create accounts, log in and take lessons.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bridania.uu.fitness.coach.bean.User;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.util.AppUpdateUtil;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import coachserver.CoachServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in server, started once for the test JVM, and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so one server outlives the test instances; the null check in startServer means it
	 * starts only once.
	 */
	static CoachServer server;

	/**
	 * Added to generated mobile numbers so that two accounts made in one run differ even when the
	 * nanoTime remainder repeats.
	 */
	static final AtomicInteger MOBILES = new AtomicInteger(1000);

	protected Context context;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new CoachServer(0, "stubs/seed.json");
			server.start();
			System.setProperty("coach.api", server.apiUrl());
		}
		context = RuntimeEnvironment.getApplication();
		// the app's singletons outlive one test's application
		for (String[] field : new String[][] { { "util.SharedPreferencesUtil", "mInstance" },
				{ "engine.XUtilsManager", "mInstance" } }) {
			// Setting the private static fields to null makes the next getInstance build against
			// this test's application, not one from an earlier test.
			java.lang.reflect.Field f = Class.forName("com.bridania.uu.fitness.coach." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Clears the static flag so no test starts with a dialog already marked as shown.
		AppUpdateUtil.isShowedDialog = false;
	}

	/** Runs the main looper until the condition holds, as the app's answers arrive on it. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Waits up to 10 s, idling and checking about every 20 ms; the final assert calls the
		// condition once more, so a late success still passes.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs tasks queued on the main looper, such as WeakHandler messages and request
			// callbacks posted there.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	protected static void waitForToast(final String text) throws Exception {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent waitForStart(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found.
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return start(activity, null);
	}

	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Activity activity, int id) {
		return (V) activity.findViewById(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected String string(int id) {
		return context.getString(id);
	}

	/** A request through the app's own envelope, straight to the server. */
	protected String post(String route, JSONObject request) throws Exception {
		return post(route, request, null);
	}

	/** With a picture, as the upload screens send it: multipart, the picture as "file". */
	protected String post(String route, JSONObject request, byte[] file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ConstantValue.COMMONURI + route).openConnection();
		conn.setDoOutput(true);
		// Built with the app's GsonUtil, so it carries the uid and sid of whatever user UserUtil
		// holds at the time.
		String json = GsonUtil.getJSONObjectForUSer(context, request).toString();
		if (file != null) {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		}
		OutputStream out = conn.getOutputStream();
		if (file == null) {
			// A form body with the single field "json", the same shape BaseActivity sends.
			out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		} else {
			// Multipart with boundary XyZ: a "json" part, then a "file" part named a.jpg holding
			// the bytes, then the closing boundary.
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"json\"\r\n\r\n" + json
					+ "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n").getBytes("UTF-8"));
			out.write(file);
			out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		}
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// Reads the reply byte by byte until -1 and decodes it as UTF-8.
		for (int b; (b = in.read()) >= 0;) {
			answer.write(b);
		}
		return answer.toString("UTF-8");
	}

	/** Takes the newest open lesson that has students and has started, or posts one starting then; answers the coach's course. */
	protected JSONObject takeLesson(String postedStart) throws Exception {
		if (postedStart != null) {
			// The name gets nanoTime so each posted lesson is unique; the remaining fields are
			// fixed.
			post(ConstantValue.TEACHER_LESSON_POST, new JSONObject().put("name", "课" + System.nanoTime()).put("intro", "介绍")
					.put("have_place", "1").put("address", "体育馆").put("start_time", postedStart).put("duration", "1小时")
					.put("price", "100").put("require_num", "5").put("notice", "无"));
		}
		JSONArray lessons = new JSONObject(post(ConstantValue.TEACHER_LESSON_LISTS, new JSONObject())).getJSONObject("response").getJSONArray("lists");
		for (int i = 0; i < lessons.length(); i++) {
			JSONObject detail = lessons.getJSONObject(i).getJSONObject("detail");
			// When a lesson was just posted, the first listed lesson is taken. Otherwise it takes
			// the first one with sign_num not "0" and a "yyyy-MM-dd HH:mm" start time before now.
			if (postedStart != null || (!"0".equals(detail.getString("sign_num"))
					&& new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(detail.getString("start_time")).before(new Date()))) {
				String id = lessons.getJSONObject(i).getString("id");
				// Gets the lesson, then asks for it with both change flags "0", then finds the
				// coach's course whose cid equals the lesson id.
				post(ConstantValue.TEACHER_LESSON_GET, new JSONObject().put("id", id));
				post(ConstantValue.TEACHER_LESSON_ASK, new JSONObject().put("id", id).put("change_place", "0").put("change_time", "0"));
				JSONArray courses = new JSONObject(post(ConstantValue.TEACHER_MY_LESSON, new JSONObject())).getJSONObject("response").getJSONArray("lists");
				for (int j = 0; j < courses.length(); j++) {
					if (courses.getJSONObject(j).getString("cid").equals(id)) {
						return courses.getJSONObject(j);
					}
				}
			}
		}
		// Reached when no lesson qualifies or the taken lesson never appears among the coach's
		// courses.
		throw new AssertionError("no open lesson left in the seed");
	}

	/** A new account on the server. */
	protected String newCoach(String password) throws Exception {
		// "139" + nanoTime % 10000 + counter; a remainder of 4321 and counter 1001 give
		// "13943211001", while a remainder of 7 gives the shorter "13971001".
		String mobile = "139" + System.nanoTime() % 10000 + MOBILES.incrementAndGet();
		// The SMS key is the reversed MD5 of the mobile, the same transform the envelope's sign
		// uses.
		post(ConstantValue.USER_SEND_SMS, new JSONObject().put("mobile", mobile).put("key", GsonUtil.getMd5AndReverse(mobile)));
		// The password is sent as its MD5 hex, never in plain text.
		post(ConstantValue.USER_REGISTER, new JSONObject().put("mobile", mobile).put("password", Utils.md5(password)));
		return mobile;
	}

	/** A new account, logged in as LoginActivity stores it. */
	protected String loggedInCoach() throws Exception {
		String mobile = newCoach("abc123");
		JSONObject info = new JSONObject().put("mobile", mobile).put("password", Utils.md5("abc123"));
		// Logs in with account_type 1 and the MD5 password; storing the parsed user makes later
		// post envelopes carry this account's uid and sid.
		User user = GsonUtil.json2bean(post(ConstantValue.USER_LOGIN, new JSONObject().put("account_type", 1).put("account_info", info)), User.class);
		UserUtil.setUser(context, user);
		return mobile;
	}
}
