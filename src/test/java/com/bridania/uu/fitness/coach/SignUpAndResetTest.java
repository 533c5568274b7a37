/*
 * Robolectric tests of sign-up and password reset. Each test types into the screens, presses
 * buttons and checks the toasts, then asks the login API whether a mobile and password now work.
 * SMS codes are read from the test server through server.smsCode, and newCoach sets up an already
 * registered mobile where a test needs one.
 */
package com.bridania.uu.fitness.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.bridania.uu.fitness.coach.activity.LoginActivity;
import com.bridania.uu.fitness.coach.activity.MainActivity;
import com.bridania.uu.fitness.coach.activity.RegisteredActivity;
import com.bridania.uu.fitness.coach.activity.ResetPwdStepOneActivity;
import com.bridania.uu.fitness.coach.activity.ResetPwdStepTwoActivity;
import com.bridania.uu.fitness.coach.bean.User;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpAndResetTest extends AppTest {

	/**
	 * Opens sign-up the way a user would, from the login screen, and checks that the Intent
	 * targets RegisteredActivity before starting it.
	 */
	private RegisteredActivity openSignUp() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login_regiester_now);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisteredActivity.class.getName(), next.getComponent().getClassName());
		return start(RegisteredActivity.class, next);
	}

	/**
	 * Logs in through the API with account_type 1 and the MD5 of the password, and returns the ret
	 * field. The tests treat 0 as accepted and 1 as refused.
	 */
	private int loginStatus(String mobile, String password) throws Exception {
		JSONObject info = new JSONObject().put("mobile", mobile).put("password", Utils.md5(password));
		return GsonUtil.json2bean(post(ConstantValue.USER_LOGIN, new JSONObject().put("account_type", 1).put("account_info", info)), User.class).ret;
	}

	@Test
	public void signsUpWithTheSmsCode() throws Exception {
		RegisteredActivity signUp = openSignUp();
		// The suffix comes from nanoTime, so each run most likely uses a mobile that isn't
		// registered yet.
		final String mobile = "13800" + System.nanoTime() % 1000000;
		type(signUp, R.id.et_registered_mobile, mobile);
		click(signUp, R.id.btn_registered_validation_num);
		idleUntil(() -> server.smsCode(mobile) != null);
		// Once the code has been sent, the send button stays disabled.
		assertFalse(view(signUp, R.id.btn_registered_validation_num).isEnabled());

		type(signUp, R.id.et_registered_validation_num, server.smsCode(mobile));
		type(signUp, R.id.et_registered_pwd, "abc123");
		click(signUp, R.id.iv_registered);
		assertEquals(MainActivity.class.getName(), waitForStart(signUp).getComponent().getClassName());
		assertFalse(UserUtil.getUserSid(context).isEmpty());
		// The new account logs in with the password chosen at sign-up.
		assertEquals(0, loginStatus(mobile, "abc123"));
	}

	@Test
	public void signUpRefusesWhatDoesNotHold() throws Exception {
		RegisteredActivity signUp = openSignUp();
		click(signUp, R.id.btn_registered_validation_num);
		// With the mobile empty, the toast shows at once, without any server call.
		assertEquals(string(R.string.reset_pwd_step_one_activity_mobile_null), ShadowToast.getTextOfLatestToast());

		String taken = newCoach("abc123");
		type(signUp, R.id.et_registered_mobile, taken);
		click(signUp, R.id.btn_registered_validation_num);
		waitForToast(string(R.string.reset_pwd_step_one_activity_mobile_exist));
		// After the exists-error, the send button comes back enabled so another mobile can be
		// tried.
		idleUntil(() -> view(signUp, R.id.btn_registered_validation_num).isEnabled());

		String mobile = "13700" + System.nanoTime() % 1000000;
		type(signUp, R.id.et_registered_mobile, mobile);
		click(signUp, R.id.iv_registered);
		assertEquals(string(R.string.reset_pwd_step_one_activity_code_null), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.et_registered_validation_num, "123456");
		// A letters-only password fails the rule, while "abc123", which mixes letters and digits,
		// passes it in these tests.
		type(signUp, R.id.et_registered_pwd, "abcdef");
		click(signUp, R.id.iv_registered);
		assertEquals(string(R.string.reset_pwd_step_two_activity_pwd_not_fit_rule), ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.et_registered_pwd, "abc123");
		click(signUp, R.id.iv_registered);
		waitForToast(string(R.string.reset_pwd_step_one_activity_code_error));
		assertNull(shadowOf(signUp).getNextStartedActivity());
		// A wrong code leaves the mobile unregistered, so logging in with it is refused.
		assertEquals(1, loginStatus(mobile, "abc123"));
	}

	@Test
	public void resetsThePassword() throws Exception {
		final String mobile = newCoach("old111");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_login_forget);
		ResetPwdStepOneActivity one = start(ResetPwdStepOneActivity.class, shadowOf(login).getNextStartedActivity());
		type(one, R.id.et_reset_pwd_step_one_mobile, mobile);
		click(one, R.id.btn_reset_pwd_step_one_validation_num);
		// Step one stores the user's uid as well as sending the code, and step two relies on that
		// uid, so the test waits for both.
		idleUntil(() -> server.smsCode(mobile) != null && !UserUtil.getUserUid(context).isEmpty());
		type(one, R.id.et_reset_pwd_step_one_validation_num, server.smsCode(mobile));
		click(one, R.id.iv_reset_pwd_step_one_next);
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(ResetPwdStepTwoActivity.class.getName(), next.getComponent().getClassName());

		ResetPwdStepTwoActivity two = start(ResetPwdStepTwoActivity.class, next);
		// These fields carry mobile and validation ids, but on this screen they hold the new
		// password and its repeat.
		type(two, R.id.et_reset_pwd_step_two_mobile, "new222");
		type(two, R.id.et_reset_pwd_step_two_validation_num, "new222");
		click(two, R.id.iv_reset_pwd_step_two_next);
		assertEquals(LoginActivity.class.getName(), waitForStart(two).getComponent().getClassName());
		assertEquals(string(R.string.reset_pwd_step_two_activity_reset_success), ShadowToast.getTextOfLatestToast());
		// A successful reset finishes the login screen it started from and opens a new one.
		assertTrue(login.isFinishing());
		assertEquals(0, loginStatus(mobile, "new222"));
		// After the reset only the new password works.
		assertEquals(1, loginStatus(mobile, "old111"));
	}

	@Test
	public void resetRefusesWhatDoesNotHold() throws Exception {
		ResetPwdStepOneActivity one = start(ResetPwdStepOneActivity.class);
		type(one, R.id.et_reset_pwd_step_one_mobile, "13600" + System.nanoTime() % 1000000);
		click(one, R.id.btn_reset_pwd_step_one_validation_num);
		// A mobile no coach owns gets the no-such-account toast.
		waitForToast(string(R.string.reset_pwd_step_one_activity_mobile_no_have));

		String mobile = newCoach("old111");
		post(ConstantValue.USER_RESET_SEND_SMS, new JSONObject().put("mobile", mobile).put("key", GsonUtil.getMd5AndReverse(mobile)));
		// Step two reads the uid from UserUtil, so it is set by hand here from the second
		// reset-SMS response.
		UserUtil.setUserUid(context, GsonUtil.json2bean(post(ConstantValue.USER_RESET_SEND_SMS,
				new JSONObject().put("mobile", mobile).put("key", GsonUtil.getMd5AndReverse(mobile))), User.class).response.uid);
		Bundle bundle = new Bundle();
		// The code given is always different from the server's: "111111" if the server sent
		// "000000", and "000000" otherwise.
		bundle.putString("code", "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
		ResetPwdStepTwoActivity two = start(ResetPwdStepTwoActivity.class, new Intent().putExtras(bundle));
		type(two, R.id.et_reset_pwd_step_two_mobile, "new222");
		type(two, R.id.et_reset_pwd_step_two_validation_num, "new223");
		click(two, R.id.iv_reset_pwd_step_two_next);
		// The password match is checked before the password rule and before any server call.
		assertEquals(string(R.string.reset_pwd_step_two_activity_new_pwd_not_equals), ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_reset_pwd_step_two_mobile, "222222");
		type(two, R.id.et_reset_pwd_step_two_validation_num, "222222");
		click(two, R.id.iv_reset_pwd_step_two_next);
		// A digits-only password fails the rule, just as a letters-only one does.
		assertEquals(string(R.string.reset_pwd_step_two_activity_pwd_not_fit_rule), ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_reset_pwd_step_two_mobile, "new222");
		type(two, R.id.et_reset_pwd_step_two_validation_num, "new222");
		click(two, R.id.iv_reset_pwd_step_two_next);
		// The passwords are valid, so the request reaches the server, which refuses the wrong
		// code.
		waitForToast(string(R.string.reset_pwd_step_two_activity_reset_not_success));
		assertNotNull(two);
		// The refused reset leaves the old password working.
		assertEquals(0, loginStatus(mobile, "old111"));
	}
}
