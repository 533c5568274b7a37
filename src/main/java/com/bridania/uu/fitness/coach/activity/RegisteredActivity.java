/*
 * Registers a new account by phone number through a chain of posts whose replies all come back to
 * initDataOnSucess, which tells them apart by comparing the url with the one stored when each
 * request was sent. The code button first checks that the number is unused, then asks for an SMS
 * code. The next button checks the password rule, then verifies the code, registers with the MD5
 * password, logs in, stores uid, sid and valid time, and opens MainActivity. A weak handler drives
 * a 60-second countdown on the code button through start, tick and end messages; the remaining
 * count is saved in onDestroy and restored on the next creation.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.User;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.SharedPreferencesUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_registered;
	private Button btn_registered_back;
	private Button btn_registered_validation_num;

	private EditText et_registered_mobile;
	private EditText et_registered_validation_num;
	private EditText et_registered_pwd;

	/**
	 * Handler message ids: START disables the button and begins ticking, ING shows one tick and
	 * schedules the next a second later, END restores the button.
	 */
	private static final int MSG_GET_VALIDATION_START = 1;
	private static final int MSG_GET_VALIDATION_ING = 2;
	private static final int MSG_GET_VALIDATION_END = 3;
	/**
	 * Seconds left on the code button. It is set to COUNT_DOWN_TIME on a new request and at the
	 * end, and decremented once per tick.
	 */
	private int mCountDownTime;
	private static final int COUNT_DOWN_TIME = 60;

	/**
	 * Each url field stays null until its request is first sent, so a reply can only match a step
	 * that has already started.
	 */
	private String mRegisterUrl;
	/**
	 * 登录url地址
	 */
	private String mLoginUrl;
	/**
	 * 验证码是否一致url
	 */
	private String mCheckSmsUrl;
	/**
	 * 发送验证码url
	 */
	private String mSendSmsUrl;
	/**
	 * 验证手机号是否存在URL
	 */
	private String mValidateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resumes a countdown left by an earlier instance of this screen, using the time and count
		// saved in onDestroy.
		initGetValidationButtonUi();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_registered;
	}

	@Override
	protected void findViews() {
		btn_registered_back = (Button) findViewById(R.id.btn_registered_back);

		btn_registered_validation_num = (Button) findViewById(R.id.btn_registered_validation_num);

		iv_registered = (ImageView) findViewById(R.id.iv_registered);

		et_registered_mobile = (EditText) findViewById(R.id.et_registered_mobile);
		et_registered_validation_num = (EditText) findViewById(R.id.et_registered_validation_num);
		et_registered_pwd = (EditText) findViewById(R.id.et_registered_pwd);
	}

	@Override
	protected void setListensers() {
		btn_registered_back.setOnClickListener(this);
		btn_registered_validation_num.setOnClickListener(this);

		iv_registered.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		if (url.equals(mValidateUrl)) {// 验证手机号是否存在
			if (!GsonUtil.isSuccess(result)) {// 手机号已存在
				ToastUtil
						.showToast(
								mContext,
								getResources()
										.getString(
												R.string.reset_pwd_step_one_activity_mobile_exist));
				// The number is taken, so the pending tick is dropped and END re-enables the
				// button at once instead of after the full countdown.
				mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
			} else {// 手机号可用，开始发送短信
				// The SMS request goes out only after the number is confirmed unused. The number
				// is read again from the field, so an edit made while waiting changes which number
				// gets the code.
				sendSendSms(et_registered_mobile.getText().toString());
			}
		} else if (url.equals(mSendSmsUrl)) {
			// On success nothing is done here; the countdown keeps running until it ends.
			if (!GsonUtil.isSuccess(result)) {// 验证码发送失败
				ToastUtil
						.showToast(
								mContext,
								getResources()
										.getString(
												R.string.reset_pwd_step_one_activity_num_no_success));
				mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
			}
		} else if (url.equals(mCheckSmsUrl)) {
			if (!GsonUtil.isSuccess(result)) {
				ToastUtil
						.showToast(
								mContext,
								getResources()
										.getString(
												R.string.reset_pwd_step_one_activity_code_error));
			} else {// 注册功能
				// Register receives the MD5 of the password, while login below receives the plain
				// text and hashes it itself, so both requests carry the same hash.
				register(Utils.md5(et_registered_pwd.getText().toString()));
			}
		} else if (url.equals(mRegisterUrl)) {
			if (!GsonUtil.isSuccess(result)) {// 注册失败
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.registered_activity_no_success), Toast.LENGTH_SHORT)
						.show();
			} else {// 注册成功
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.registered_activity_success), Toast.LENGTH_SHORT).show();
				login(et_registered_pwd.getText().toString());
			}

		} else if (url.equals(mLoginUrl)) {
			if (!GsonUtil.isSuccess(result)) {
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.login_activity_login_no_success), Toast.LENGTH_SHORT)
						.show();
			} else {
				// The session values are stored through UserUtil before MainActivity opens.
				User user = GsonUtil.json2bean(result, User.class);
				UserUtil.setUserUid(getApplicationContext(), user.response.uid);
				UserUtil.setUserSid(getApplicationContext(), user.response.sid);
				UserUtil.setValidTime(getApplicationContext(),
						user.response.validtime);
				// 登录成功跳转
				gotoActivity(this, MainActivity.class, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch, whichever view was clicked.
		String mobile = et_registered_mobile.getText().toString();
		String code = et_registered_validation_num.getText().toString();
		switch (v.getId()) {
		case R.id.btn_registered_back:// 关闭
			backActivity();
			break;
		case R.id.btn_registered_validation_num:// 获取验证码
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.reset_pwd_step_one_activity_mobile_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// The count is reset before START so the first tick shows 59.
				mCountDownTime = COUNT_DOWN_TIME;
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_START);
				hideKeyboard();

				/**
				 * 验证手机号码是否存在，如果存在，则提示用户手机号码已存在
				 */
				sendValidate(mobile);
			}
			break;
		case R.id.iv_registered:// 下一步
			if (TextUtils.isEmpty(mobile)) {// 判断 手机号不能为空
				ToastUtil
						.showToast(
								mContext,
								getResources()
										.getString(
												R.string.reset_pwd_step_one_activity_mobile_null));
			} else {
				if (TextUtils.isEmpty(code)) {// 判断 验证码不能为空
					ToastUtil
							.showToast(
									mContext,
									getResources()
											.getString(
													R.string.reset_pwd_step_one_activity_code_null));
				} else {// 校验密码
					verifyPwd();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The time and remaining count are saved first, then all three message kinds are removed
		// so no pending tick touches the views of a destroyed activity.
		saveCurrentDownTime();
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_START);
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_END);
	}

	private void login(String password) {
		mLoginUrl = ConstantValue.COMMONURI + ConstantValue.USER_LOGIN;
		// md5
		String MD5pwd = Utils.md5(password);
		JSONObject loginJson = getLoginJson(MD5pwd);

		initDataByPost(mLoginUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						loginJson));

	}

	private JSONObject getLoginJson(String MD5pwd) {
		// Body is {"account_type":1,"account_info":{"mobile":...,"password":MD5}}. If put throws,
		// null is returned and passed on to getJSONObjectForUSer.
		JSONObject request = new JSONObject();
		try {
			request.put("account_type", 1);

			JSONObject accountInfoJsonObject = new JSONObject();
			accountInfoJsonObject.put("mobile", et_registered_mobile.getText()
					.toString());
			accountInfoJsonObject.put("password", MD5pwd);
			request.put("account_info", accountInfoJsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
			request = null;
		}

		return request;
	}

	/**
	 * 校验密码格式，通过后验证验证码是否一致
	 */
	private void verifyPwd() {
		String password = et_registered_pwd.getText().toString();

		// 规则：至少6位，只能是字母和数字，且必须同时包含字母和数字
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$";
		// The two lookaheads reject passwords made only of digits or only of letters, and the
		// character class allows only ASCII letters and digits, at least 6 of them. For example,
		// "abc123" passes, while "123456", "abcdef" and "ab12" fail.
		if (TextUtils.isEmpty(password) || !password.matches(regex)) {
			Toast.makeText(
					mContext,
					getResources().getString(
							R.string.reset_pwd_step_two_activity_pwd_not_fit_rule),
					Toast.LENGTH_SHORT).show();
			return;
		} else { // 验证验证码与手机号
			sendCheckSms(et_registered_mobile.getText().toString(),
					et_registered_validation_num.getText().toString());
		}
	}

	/**
	 * 注册
	 * 
	 * @param password md5后的密码
	 */
	private void register(String password) {

		mRegisterUrl = ConstantValue.COMMONURI + ConstantValue.USER_REGISTER;

		initDataByPost(
				mRegisterUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getRegsterJsonObject(password)));

	}

	/**
	 * The body carries the hashed password, the mobile, device "android", the JPush registration
	 * ID of this install as uuid, and an empty location.
	 */
	private JSONObject getRegsterJsonObject(String password) {
		JSONObject request = new JSONObject();
		try {
			request.put("password", password);
			request.put("mobile", et_registered_mobile.getText().toString());
			request.put("device", "android");
			String registrationID = JPushInterface
					.getRegistrationID(getApplicationContext());
			request.put("uuid", registrationID);
			request.put("location", "");// 地址未定

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * 验证码是否一致url
	 */
	private void sendCheckSms(String mobile, String code) {
		// url请求
		mCheckSmsUrl = ConstantValue.COMMONURI + ConstantValue.USER_CHECK_SMS;
		initDataByPost(
				mCheckSmsUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getCheckSmsJSONObject(mobile, code)));
	}

	private JSONObject getCheckSmsJSONObject(String mobile, String code) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile", mobile);
			request.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 发送验证码
	 */
	private void sendSendSms(String phoneNum) {
		mSendSmsUrl = ConstantValue.COMMONURI + ConstantValue.USER_SEND_SMS;
		initDataByPost(
				mSendSmsUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getSendSmsJSONObject(phoneNum)));
	}

	private JSONObject getSendSmsJSONObject(String phoneNum) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile", phoneNum);
			// The key is derived from the same number by GsonUtil.getMd5AndReverse.
			request.put("key",
					GsonUtil.getMd5AndReverse(phoneNum));// 根据用户输入的手机号码生成
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// The keyboard is hidden only when the window's soft input mode is not
		// SOFT_INPUT_STATE_HIDDEN and some view has focus, because the window token is taken from
		// the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void sendValidate(String mobile) {
		mValidateUrl = ConstantValue.COMMONURI + ConstantValue.USER_VALIDATE;
		initDataByPost(
				mValidateUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getValidateJsonObject(mobile)));
	}

	private JSONObject getValidateJsonObject(String mobile) {
		JSONObject request = new JSONObject();
		try {
			request.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 初始化验证码 button 状态
	 */
	private void initGetValidationButtonUi() {
		long lastTimeMillis = getLastTimeMillis();
		long lastDownTime = getLastDownTime();
		// A stored time of 0 skips restoring, leaving the button in its layout state.
		if (lastTimeMillis != 0) {
			long currentTimeMillis = System.currentTimeMillis();
			// The millisecond gap is divided as a long, so whole seconds are kept before the float
			// conversion.
			float gapSecond = (currentTimeMillis - lastTimeMillis) / 1000;
			// This reduces to lastDownTime minus the elapsed seconds. For example, with 40 seconds
			// saved and a reopen 15 seconds later: 60 - 15 - (60 - 40) = 25.
			mCountDownTime = COUNT_DOWN_TIME - (int) gapSecond
					- (COUNT_DOWN_TIME - (int) lastDownTime);
			// A result of 1 or less, of 59 or more, or a saved count of 60 or more, leaves the
			// button idle. A finished countdown saves 60, because getValidationEnd resets the
			// count, so it is never resumed.
			if (mCountDownTime <= 1 || mCountDownTime >= 59 || lastDownTime >= COUNT_DOWN_TIME) {
				return;
			}
			mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_START);
		}

	}

	/**
	 * 保存当前时间和剩余倒计时
	 */
	private void saveCurrentDownTime() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
		sp.putLong("registered_validation_current_time_millis_key",
				System.currentTimeMillis());
		sp.putLong("registered_validation_current_down_time_key", mCountDownTime);
	}

	/**
	 * 上次时间
	 */
	private long getLastTimeMillis() {
		return SharedPreferencesUtil.getInstance(mContext).getLong(
				"registered_validation_current_time_millis_key");
	}

	/**
	 * 上次剩余倒计时
	 */
	private long getLastDownTime() {
		return SharedPreferencesUtil.getInstance(mContext).getLong(
				"registered_validation_current_down_time_key");
	}

	/**
	 * 获取验证码结束
	 */
	private void getValidationEnd() {
		// Resetting to COUNT_DOWN_TIME makes a later save record 60, which
		// initGetValidationButtonUi treats as no countdown to resume.
		mCountDownTime = COUNT_DOWN_TIME;
		btn_registered_validation_num.setText("");
		btn_registered_validation_num.setEnabled(true);
		btn_registered_validation_num
				.setBackgroundResource(R.drawable.registered_validation_num_selector);
	}

	/**
	 * 获取验证码正在进行中
	 */
	private void getValidationIng() {
		// Any pending tick is removed first, so a second START or a restore cannot run two tick
		// chains at once.
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
		if (mCountDownTime > 0) {
			// The count is decremented before it is shown. Starting from 60, the labels run 59
			// down to 0, and the tick after 0 sends END, about 61 seconds after START.
			btn_registered_validation_num.setText((--mCountDownTime)
					+ "\u79d2\u540e\u91cd\u53d1");
			Message msg = Message.obtain();
			msg.what = MSG_GET_VALIDATION_ING;
			mWeakHandler.sendMessageDelayed(msg, 1000);
		} else {
			mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
		}
	}

	/**
	 * 获取验证码开始
	 */
	private void getValidationStart() {
		btn_registered_validation_num.setEnabled(false);
		btn_registered_validation_num
				.setBackgroundResource(R.drawable.registered_validation_num_ing);
		btn_registered_validation_num.setPadding(15, 0, 15, 0);
		mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_ING);
	}

	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VALIDATION_START:// 获取验证码开始
				getValidationStart();
				break;
			case MSG_GET_VALIDATION_ING:// 获取验证码进行中
				getValidationIng();
				break;
			case MSG_GET_VALIDATION_END:// 获取验证码结束
				getValidationEnd();
				break;
			default:
				break;
			}

			// Returning false lets the message go on to the handler's own handling after the
			// callback.
			return false;
		}
	});
}
