/*
 * Runs the second step of the password reset. A new password is checked against the rule and its
 * repeat, then posted with the uid that ResetPwdStepOneActivity stored and the code passed in the
 * "code" extra. A successful response broadcasts the action that closes step one, opens
 * LoginActivity and closes this screen. Any other status only shows a toast.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdStepTwoActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	private Button btn_reset_pwd_step_two_back;
	// 输入新密码
	private EditText et_reset_pwd_step_two_mobile;
	// 再次输入新密码
	private EditText et_reset_pwd_step_two_validation_num;
	// 验证码
	private String mCode;
	// 界面一中保存的用户id
	private String mSmsUId;
	// 下一步
	private ImageView iv_reset_pwd_step_two_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key "code" must match the one ResetPwdStepOneActivity puts. Both values are
		// read once here, so the uid is whatever UserUtil holds when this screen opens.
		mCode = getIntent().getExtras().getString("code");
		mSmsUId = UserUtil.getUserUid(getApplicationContext());
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_reset_pwd_step_two;
	}

	@Override
	protected void findViews() {
		iv_reset_pwd_step_two_next = (ImageView) findViewById(R.id.iv_reset_pwd_step_two_next);
		btn_reset_pwd_step_two_back = (Button) findViewById(R.id.btn_reset_pwd_step_two_back);
		et_reset_pwd_step_two_mobile = (EditText) findViewById(R.id.et_reset_pwd_step_two_mobile);
		et_reset_pwd_step_two_validation_num = (EditText) findViewById(R.id.et_reset_pwd_step_two_validation_num);
	}

	@Override
	protected void setListensers() {
		iv_reset_pwd_step_two_next.setOnClickListener(this);
		btn_reset_pwd_step_two_back.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String response, String url) {
		IsSuccess bean = GsonUtil.json2bean(response, IsSuccess.class);
		// 成功
		if (IsSuccess.SUCCESS.equals(bean.response.status)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_two_activity_reset_success));
			// 成功重置密码之后发送一个广播，通知之前的界面关闭
			Intent intent = new Intent("com.bridania.uu.fitness.coach.login_finsh");
			sendBroadcast(intent);
			gotoActivity(this, LoginActivity.class, null);
			backActivity();
			// 手机号码未注册
		} else if (IsSuccess.NO_PHONE.equals(bean.response.status)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_two_activity_reset_no_phone));
		} else {
			// Any status other than SUCCESS or NO_PHONE gets this generic toast, and the user
			// stays here to retry.
			ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_two_activity_reset_not_success));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.btn_reset_pwd_step_two_back:
			backActivity();
			break;

		// 下一步
		case R.id.iv_reset_pwd_step_two_next:
			verifyPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证密码是否为数字或者字母混合，位数至少6位，然后还要验证两次输入密码是否相同，否则不提交
	 */
	private void verifyPwd() {
		String pwd = et_reset_pwd_step_two_mobile.getText().toString();
		String againPwd = et_reset_pwd_step_two_validation_num.getText().toString();
		// Requires at least 6 ASCII letters or digits that are neither all digits nor all letters.
		// "abc123" passes; "123456", "abcdef" and "ab12" fail, and so does any symbol or space.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$";
		if (!pwd.matches(regex)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_two_activity_pwd_not_fit_rule));
			// 验证两次输入是否一致
		} else if (!pwd.equals(againPwd)) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_two_activity_new_pwd_not_equals));
		} else {
			// The repeat is only compared after the rule check passes, so a bad first entry
			// reports the rule toast even when the two entries differ.
			sendRevisePwd(pwd);
		}
	}

	private void sendRevisePwd(String pwd) {
		String resetPwdUrl = ConstantValue.COMMONURI + ConstantValue.USER_RESET_PWD;
		initDataByPost(resetPwdUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getResetJsonObject(pwd)));
	}

	private JSONObject getResetJsonObject(String pwd) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", mSmsUId);
			jsonObject.put("code", mCode);
			// The password is sent as Utils.md5 of the typed text, while the key is derived from
			// the code rather than the password.
			jsonObject.put("newpassword", Utils.md5(pwd));
			jsonObject.put("key", GsonUtil.getMd5AndReverse(mCode));
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned and sent.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
