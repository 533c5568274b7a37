/*
 * Changes the password from a known old one. The old password, the new password and its repeat are
 * checked locally, then both passwords are posted as Utils.md5 hashes. The response status picks a
 * toast: success closes the screen, while a wrong old password or any other failure leaves it open
 * for another try.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class RevisePwdActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	private Button btn_revise_pwd_title_back;
	// 确定修改
	private Button btn_revise_pwd_ok;
	// 输入旧密码
	private EditText et_revise_pwd_input_old_pwd;
	// 输入新密码
	private EditText et_revise_pwd_new_pwd;
	// 再次输入新密码
	private EditText et_revise_pwd_again_input_new_pwd;

	@Override
	protected int setContentView() {
		return R.layout.activity_revise_pwd;
	}

	@Override
	protected void findViews() {
		btn_revise_pwd_title_back = (Button) findViewById(R.id.btn_revise_pwd_title_back);
		btn_revise_pwd_ok = (Button) findViewById(R.id.btn_revise_pwd_ok);
		et_revise_pwd_input_old_pwd = (EditText) findViewById(R.id.et_revise_pwd_input_old_pwd);
		et_revise_pwd_new_pwd = (EditText) findViewById(R.id.et_revise_pwd_new_pwd);
		et_revise_pwd_again_input_new_pwd = (EditText) findViewById(R.id.et_revise_pwd_again_input_new_pwd);
	}

	@Override
	protected void setListensers() {
		btn_revise_pwd_title_back.setOnClickListener(this);
		btn_revise_pwd_ok.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default handling does not also finish the
		// activity. This lets the push_left_in/push_right_out exit animation play, the same pair
		// the title back button uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void initDataOnSucess(String response, String url) {
		IsSuccess bean = GsonUtil.json2bean(response, IsSuccess.class);
		// 修改密码成功
		if (IsSuccess.SUCCESS.equals(bean.response.status)) {
			ToastUtil.showToast(mContext, getString(R.string.revise_pwd_activity_revise_pwd_success));
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// 旧密码输入错误
		} else if (IsSuccess.OLD_PWD_ERR.equals(bean.response.status)) {
			ToastUtil.showToast(mContext, getString(R.string.revise_pwd_activity_revise_pwd_old_pwd_err));
		} else {
			ToastUtil.showToast(mContext, getString(R.string.revise_pwd_activity_revise_pwd_not_success));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 返回
		case R.id.btn_revise_pwd_title_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

		// 确定修改
		case R.id.btn_revise_pwd_ok:
			// The keyboard is hidden whether or not the checks that follow pass.
			hideKeyboard();
			verifyPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// 软键盘未设为隐藏且有焦点时才隐藏
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// The focused view supplies the window token, so when nothing has focus the call is
			// skipped.
			if (getCurrentFocus() != null) {
				// 获取InputMethodManager对象
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 验证密码是否为数字或者字母混合，位数至少6位，然后还要验证两次输入密码是否相同，否则不提交
	 */
	private void verifyPwd() {
		String oldPwd = et_revise_pwd_input_old_pwd.getText().toString();
		String newPwd = et_revise_pwd_new_pwd.getText().toString();
		String againNewPwd = et_revise_pwd_again_input_new_pwd.getText().toString();
		// This is the same rule as in ResetPwdStepTwoActivity: at least 6 letters or digits,
		// mixing both kinds.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$";
		// The checks run in order and stop at the first failure. With old "abc123", a new "abc123"
		// passes the rule but is rejected as equal to the old one; a new "xyz789" with repeat
		// "xyz78" reaches the mismatch toast.
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.showToast(mContext, getString(R.string.revise_pwd_activity_old_pwd_null));
		} else if (!newPwd.matches(regex)) {
			// Two of these messages reuse the reset screen's string resources.
			ToastUtil.showToast(mContext, getString(R.string.reset_pwd_step_two_activity_pwd_not_fit_rule));
		} else if (newPwd.equals(oldPwd)) {
			ToastUtil.showToast(mContext, getString(R.string.revise_pwd_activity_new_equels_old));
		} else if (!newPwd.equals(againNewPwd)) {
			ToastUtil.showToast(mContext, getString(R.string.reset_pwd_step_two_activity_new_pwd_not_equals));
		} else {
			sendRevisePwd(oldPwd, newPwd);
		}
	}

	/**
	 * 发送修改密码的请求
	 * @param oldPwd
	 * @param newPwd
	 */
	private void sendRevisePwd(String oldPwd, String newPwd) {
		String reviseUrl = ConstantValue.COMMONURI + ConstantValue.USER_CHANG_PWD;
		initDataByPost(reviseUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getReviseJsonObject(oldPwd, newPwd)));
	}

	/**
	 * 获取修改密码的JSONObject
	 * 
	 * @param oldPwd
	 * @param newPwd
	 */
	private JSONObject getReviseJsonObject(String oldPwd, String newPwd) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Both passwords are sent as Utils.md5 hashes, not as the typed text.
			jsonObject.put("oldpassword", Utils.md5(oldPwd));
			jsonObject.put("newpassword", Utils.md5(newPwd));
			// The key is GsonUtil.getMd5AndReverse applied to the hash of the new password, not to
			// the raw text.
			jsonObject.put("key", GsonUtil.getMd5AndReverse(Utils.md5(newPwd)));
		} catch (JSONException e) {
			// On a JSONException the object is still returned and sent with whatever fields were
			// set.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
