/*
 * Checks the coach's income, history and settings screens against the test server. Helpers open
 * screens the way a user would, from MainActivity through the user centre, while check-ins are
 * posted straight to the API to earn income and finish lessons. Mobile binding, password change,
 * feedback, about-us and logout are each driven through their validation toasts and then confirmed
 * with a direct API call, such as logging in with the new details. Login state lives in
 * preferences, so the logout test puts the old session ids back only to show that the server now
 * rejects them.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.LoginActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.activity.RevisePwdActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterAboutUsActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterBindMobileActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterHistoryCourseActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterIncomeDetailActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterMyIncomeActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterSettingActivity;
import com.bridania.uu.fitness.coach.activity.UserCenterSuggestionBackActivity;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;
import com.bridania.uu.fitness.coach.view.AlignTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IncomeAndSettingsTest extends AppTest {

	/**
	 * Reads a TextView's text by id inside a parent, such as a list row or a window's root view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search for a TextView whose whole text equals the given string; for a view that
	 * is not a ViewGroup the loop condition fails at once and the branch ends. Used to find the
	 * empty-list text, which is not looked up by id.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Checks in one student for each class of the course; answers the course as my_lesson gave it. */
	private JSONObject callTheRoll(JSONObject course, int classes) throws Exception {
		// The course's face book lists its students, and the first one is the student checked in
		// each time.
		String student = new JSONObject(post(ConstantValue.TEACHER_FACE_BOOK, new JSONObject().put("cid", course.getString("cid"))))
				.getJSONObject("response").getJSONArray("lists").getJSONObject(0).getString("id");
		// Each post is one class's roll call with that single student, so classes posts count as
		// that many classes held; showsPastCourses passes the lesson's times to finish it.
		for (int i = 0; i < classes; i++) {
			post(ConstantValue.TEACHER_CHECKIN, new JSONObject().put("class_id", new JSONArray().put(student))
					.put("cid", course.getString("cid")).put("id", course.getString("id")));
		}
		return course;
	}

	/**
	 * Returns once the income stored from the profile is non-empty, so screens opened from main
	 * find the profile in preferences.
	 */
	private MainActivity mainWithProfile() throws Exception {
		MainActivity main = start(MainActivity.class);
		idleUntil(() -> !MyDataUtil.getIncome(context).isEmpty());
		return main;
	}

	/**
	 * Settings are reached along the user's path: main, its user button, then the user centre's
	 * settings row.
	 */
	private UserCenterSettingActivity openSettings() throws Exception {
		MainActivity main = mainWithProfile();
		click(main, R.id.bt_main_title_user);
		UserCenterActivity center = start(UserCenterActivity.class, shadowOf(main).getNextStartedActivity());
		click(center, R.id.rl_user_center_setting);
		return start(UserCenterSettingActivity.class, shadowOf(center).getNextStartedActivity());
	}

	/**
	 * Clicks the row, then starts the given screen with the intent the click produced.
	 */
	private <T extends Activity> T open(Activity from, int row, Class<T> opened) {
		click(from, row);
		return start(opened, shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void showsMyIncome() throws Exception {
		loggedInCoach();
		// Before any check-in there is no income, so the list shows only the empty text.
		UserCenterMyIncomeActivity empty = open(mainWithProfile(), R.id.ll_main_my_income, UserCenterMyIncomeActivity.class);
		idleUntil(() -> shows(empty.getWindow().getDecorView(), "暂无数据"));

		// One check-in earns one lesson's price: a price of 200 makes the stored income "200".
		JSONObject course = callTheRoll(takeLesson(null), 1);
		// A fresh MainActivity loads the profile again, so the stored income is polled until it
		// matches.
		MainActivity main = start(MainActivity.class);
		idleUntil(() -> MyDataUtil.getIncome(context).equals(course.getString("price")));
		click(main, R.id.bt_main_title_user);
		UserCenterActivity center = start(UserCenterActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals(course.getString("price"), ((TextView) view(center, R.id.tv_user_center_my_income_number)).getText().toString());

		UserCenterMyIncomeActivity income = open(center, R.id.rl_user_center_my_income, UserCenterMyIncomeActivity.class);
		final ListView list = view(income, R.id.lv_user_center_my_income_list);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(course.getString("title"), text(list.getAdapter().getView(1, null, list), R.id.tv_user_center_my_income_course_name_content));
		// The click passes no view; only the position picks the income entry.
		list.performItemClick(null, 1, 1);
		UserCenterIncomeDetailActivity detail = start(UserCenterIncomeDetailActivity.class, shadowOf(income).getNextStartedActivity());
		View root = detail.getWindow().getDecorView();
		assertEquals(course.getString("price"), text(root, R.id.tv_user_center_income_detail_income_money));
		assertEquals(course.getString("title"), text(root, R.id.tv_user_center_income_detail_course_name_content));
		assertFalse(text(root, R.id.tv_user_center_income_detail_type_content).isEmpty());
		assertFalse(text(root, R.id.tv_user_center_income_detail_source_content).isEmpty());
		assertFalse(text(root, R.id.tv_user_center_income_detail_enchange_time_content).isEmpty());
	}

	@Test
	public void showsPastCourses() throws Exception {
		loggedInCoach();
		UserCenterHistoryCourseActivity empty = open(mainWithProfile(), R.id.rl_main_done_course, UserCenterHistoryCourseActivity.class);
		idleUntil(() -> shows(empty.getWindow().getDecorView(), "暂无数据"));

		JSONObject course = takeLesson(null);
		// Checking in as many times as the lesson's times value ends it: it leaves my_lesson and
		// appears in the history list.
		callTheRoll(course, Integer.parseInt(course.getString("times")));
		assertFalse(post(ConstantValue.TEACHER_MY_LESSON, new JSONObject()).contains(course.getString("title")));
		UserCenterHistoryCourseActivity history = start(UserCenterHistoryCourseActivity.class);
		final ListView list = view(history, R.id.lv_user_center_history_course_list);
		idleUntil(() -> list.getAdapter() != null);
		// One finished lesson gives two rows, with the lesson at position 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(course.getString("title"), text(row, R.id.tv_user_center_history_course_course_name_content));
		assertEquals(course.getString("price"), text(row, R.id.tv_user_center_history_course_money_number));
	}

	@Test
	public void bindsANewMobile() throws Exception {
		String old = loggedInCoach();
		UserCenterSettingActivity settings = openSettings();
		// The settings row shows only the last four digits of the mobile: a number ending in 5678
		// reads "5678".
		assertEquals(old.substring(old.length() - 4), ((TextView) view(settings, R.id.tv_user_center_setting_phone_number)).getText().toString());
		UserCenterBindMobileActivity bind = open(settings, R.id.rl_user_center_setting_phone_bind, UserCenterBindMobileActivity.class);
		click(bind, R.id.btn_bind_mobile_validation_num);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// The clock supplies up to six changing trailing digits for the new number.
		final String mobile = "13500" + System.nanoTime() % 1000000;
		type(bind, R.id.et_bind_mobile_mobile, mobile);
		click(bind, R.id.btn_bind_mobile_validation_num);
		// Waits until the server holds a code for this number, which shows the code request was
		// sent.
		idleUntil(() -> server.smsCode(mobile) != null);
		click(bind, R.id.btn_bind_mobile_ok);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// A code that surely differs from the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		type(bind, R.id.et_bind_mobile_validation_num, "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
		click(bind, R.id.btn_bind_mobile_ok);
		waitForToast("绑定手机号码失败");
		type(bind, R.id.et_bind_mobile_validation_num, server.smsCode(mobile));
		click(bind, R.id.btn_bind_mobile_ok);
		// A successful bind closes the screen; a new settings screen then reads the stored number.
		idleUntil(bind::isFinishing);
		settings = start(UserCenterSettingActivity.class);
		assertEquals(mobile, ((TextView) view(settings, R.id.tv_user_center_setting_phone_number)).getText().toString());
		// The new number now logs in with the account's unchanged password "abc123".
		assertEquals(0, login(mobile, "abc123"));
	}

	/**
	 * Logs in through the API as the app does, with the MD5 of the password and account type 1,
	 * and returns ret; as the tests below show, 0 means success and 1 means the password was
	 * refused.
	 */
	private int login(String mobile, String password) throws Exception {
		JSONObject info = new JSONObject().put("mobile", mobile).put("password", Utils.md5(password));
		return new JSONObject(post(ConstantValue.USER_LOGIN, new JSONObject().put("account_type", 1).put("account_info", info))).getInt("ret");
	}

	@Test
	public void changesThePassword() throws Exception {
		String mobile = loggedInCoach();
		RevisePwdActivity revise = open(openSettings(), R.id.rl_user_center_setting_modify_passwd, RevisePwdActivity.class);
		// Each row holds the old password, the new one, its repeat and the expected toast. They
		// cover an empty old password, a new one that breaks the rule, a new one equal to the old,
		// and a repeat that does not match, and each is refused with its toast.
		Object[][] steps = { { "", "abc456", "abc456", R.string.revise_pwd_activity_old_pwd_null },
				{ "abc123", "abcdef", "abcdef", R.string.reset_pwd_step_two_activity_pwd_not_fit_rule },
				{ "abc123", "abc123", "abc123", R.string.revise_pwd_activity_new_equels_old },
				{ "abc123", "abc456", "abc457", R.string.reset_pwd_step_two_activity_new_pwd_not_equals } };
		for (Object[] step : steps) {
			type(revise, R.id.et_revise_pwd_input_old_pwd, (String) step[0]);
			type(revise, R.id.et_revise_pwd_new_pwd, (String) step[1]);
			type(revise, R.id.et_revise_pwd_again_input_new_pwd, (String) step[2]);
			click(revise, R.id.btn_revise_pwd_ok);
			assertEquals(string((Integer) step[3]), ShadowToast.getTextOfLatestToast());
		}
		// The new-password field keeps "abc456" from the last row, so only the old password and
		// the repeat are retyped; a wrong old password passes the local checks and is refused by
		// the server.
		type(revise, R.id.et_revise_pwd_input_old_pwd, "abc999");
		type(revise, R.id.et_revise_pwd_again_input_new_pwd, "abc456");
		click(revise, R.id.btn_revise_pwd_ok);
		waitForToast(string(R.string.revise_pwd_activity_revise_pwd_old_pwd_err));
		// With the right old password the change goes through and the screen closes.
		type(revise, R.id.et_revise_pwd_input_old_pwd, "abc123");
		click(revise, R.id.btn_revise_pwd_ok);
		waitForToast(string(R.string.revise_pwd_activity_revise_pwd_success));
		assertTrue(revise.isFinishing());
		assertEquals(0, login(mobile, "abc456"));
		// Afterwards the new password logs in and the old one is refused.
		assertEquals(1, login(mobile, "abc123"));
	}

	@Test
	public void sendsFeedback() throws Exception {
		loggedInCoach();
		UserCenterSuggestionBackActivity feedback = open(openSettings(), R.id.rl_user_center_setting_suggest_back, UserCenterSuggestionBackActivity.class);
		// Submitting empty feedback shows the hint toast and keeps the screen open.
		click(feedback, R.id.btn_user_center_suggestion_back_commit);
		assertEquals(string(R.string.user_center_suggestion_back_activity_suggestion_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_user_center_suggestion_back_input, "希望增加课程提醒");
		click(feedback, R.id.btn_user_center_suggestion_back_commit);
		waitForToast(string(R.string.user_center_suggestion_back_activity_success));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void showsAboutUs() throws Exception {
		loggedInCoach();
		UserCenterAboutUsActivity about = open(openSettings(), R.id.rl_user_center_setting_about_us, UserCenterAboutUsActivity.class);
		AlignTextView content = view(about, R.id.tv_user_center_about_us_content_info);
		assertTrue(content.getText().toString().contains("UU健身"));
		// isShown also needs every parent to be visible, not only the view itself.
		assertTrue(content.isShown());
	}

	@Test
	public void logsOut() throws Exception {
		loggedInCoach();
		// The session ids are kept so that after logout they can be put back to test the server.
		String uid = UserUtil.getUserUid(context);
		String sid = UserUtil.getUserSid(context);
		MainActivity main = mainWithProfile();
		UserCenterActivity center = open(main, R.id.bt_main_title_user, UserCenterActivity.class);
		UserCenterSettingActivity settings = open(center, R.id.rl_user_center_setting, UserCenterSettingActivity.class);
		click(settings, R.id.btn_user_center_setting_logout);
		assertEquals(LoginActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
		// Logout finishes every screen on the way back, not only settings, and starts the login
		// screen.
		assertTrue(settings.isFinishing() && center.isFinishing() && main.isFinishing());
		assertEquals("", UserUtil.getUserUid(context));
		assertEquals("", MyDataUtil.getMobile(context));
		// Putting the old ids back in preferences and calling my_data returns ret 1, so logout
		// also ended the session on the server, not only on the device.
		UserUtil.setUserUid(context, uid);
		UserUtil.setUserSid(context, sid);
		assertEquals(1, new JSONObject(post(ConstantValue.MY_DATA, new JSONObject())).getInt("ret"));
	}
}
