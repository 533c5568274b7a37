/*
 * Covers the login screen. A registered coach logs in and reaches MainActivity with the profile
 * shown, an empty password or a wrong one keeps the user on the screen, and a saved login skips
 * the screen. newCoach gives a mobile whose password is the one passed in, and the API calls go to
 * the test server.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.LoginActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.util.UserUtil;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class LoginTest extends AppTest {

	@Test
	public void logsInAndShowsTheProfile() throws Exception {
		String mobile = newCoach("abc123");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_pwd, "abc123");
		click(login, R.id.btn_login);
		// Login stores the mobile, finishes the screen and starts MainActivity with this intent,
		// which is reused below to open it.
		Intent next = waitForStart(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(mobile, UserUtil.getUserMobile(context));
		assertTrue(login.isFinishing());

		// The avatar is uploaded through the API after login but before MainActivity starts, with
		// a PNG from the app's resources as the image bytes, so the main screen has an avatar to
		// load.
		post(ConstantValue.USER_CHANGE_AVATAR, new JSONObject(), Files.readAllBytes(Paths.get("src/main/res/drawable/main_have_certificates.png")));
		MainActivity main = start(MainActivity.class, next);
		final ImageView avatar = view(main, R.id.iv_main_head_image);
		idleUntil(() -> avatar.getDrawable() != null);
		final ImageView verified = view(main, R.id.iv_main_verified_state);
		// A new coach is not verified, so the badge must come from the no-certificates drawable;
		// the check is polled until the background is set.
		idleUntil(() -> verified.getBackground() != null
				&& shadowOf(verified.getBackground()).getCreatedFromResId() == R.drawable.main_no_certificates);
		// A new coach has no lessons in progress and no income, and the level line is hidden.
		assertEquals("0", ((TextView) view(main, R.id.tv_main_doing_course)).getText().toString());
		assertEquals("0", ((TextView) view(main, R.id.tv_main_my_income_num)).getText().toString());
		assertEquals(View.GONE, view(main, R.id.tv_main_coach_level).getVisibility());
	}

	@Test
	public void emptyFieldsSendNothing() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// Only the mobile is typed, so the password stays empty.
		type(login, R.id.et_login_mobile, "13900000000");
		click(login, R.id.btn_login);
		assertEquals(string(R.string.login_activity_name_or_pwd_null), ShadowToast.getTextOfLatestToast());
		// The sleep and idle give any login request time to finish, so a null next activity and an
		// empty uid show that nothing was sent.
		Thread.sleep(300);
		idleUntil(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", UserUtil.getUserUid(context));
	}

	@Test
	public void wrongPasswordStays() throws Exception {
		String mobile = newCoach("abc123");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_pwd, "abc124");
		click(login, R.id.btn_login);
		// The server refuses the wrong password, the screen shows it as a toast and stays open.
		waitForToast(string(R.string.login_activity_login_no_success));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void validLoginOpensMainStraightAway() throws Exception {
		// With a stored login, LoginActivity starts MainActivity and finishes as soon as it is
		// created.
		loggedInCoach();
		LoginActivity login = start(LoginActivity.class);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
