/*
 * Runs the first step of a password reset. The user enters a phone number and taps the code
 * button, which starts a 60-second countdown and posts a phone check; the check's response leads
 * on to an SMS request, whose uid is stored through UserUtil for step two. Tapping next passes the
 * typed code to ResetPwdStepTwoActivity. The countdown is a chain of handler messages (start, a
 * tick each second, end) sharing mCountDownTime, which onDestroy saves with a timestamp so a new
 * instance can resume a countdown still running. Step two's success broadcast finishes this
 * screen.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IsSuccess;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.SharedPreferencesUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdStepOneActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	private Button btn_reset_pwd_step_one_back;
	// 手机号码输入框
	private EditText et_reset_pwd_step_one_mobile;
	// 注册验证码输入框
	private EditText et_reset_pwd_step_one_validation_num;
	// 发送验证码
	private Button btn_reset_pwd_step_one_validation_num;
	// 下一步
	private ImageView iv_reset_pwd_step_one_next;

	// 检查手机号码的url
	private String mValidateUrl;
	// 发送验证码的url
	private String mSendSmsUrl;
	// 发送验证码60s倒计时
	private int mCountDownTime;

	// 获取验证码开始
	private static final int MSG_GET_VALIDATION_START = 1;
	// 获取验证码中
	private static final int MSG_GET_VALIDATION_ING = 2;
	// 获取验证码结束
	private static final int MSG_GET_VALIDATION_END = 3;
	// 倒计时60秒
	private static final int COUNT_DOWN_TIME = 60;

	/**
	 * Dispatches the three countdown messages. getValidationStart queues the first tick and
	 * getValidationIng requeues itself, so removing MSG_GET_VALIDATION_ING is how callers stop a
	 * running countdown.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 获取验证码开始
			case MSG_GET_VALIDATION_START:
				getValidationStart();
				break;

			// 获取验证码中
			case MSG_GET_VALIDATION_ING:
				getValidationIng();
				break;

			// 获取验证码结束
			case MSG_GET_VALIDATION_END:
				getValidationEnd();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Finishes this screen when step two broadcasts a successful reset, so it is not left in the
	 * stack under the login screen.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示上次是否正在获取验证码的状况
		initGetValidationButtonUi();
		// The action string must match the one ResetPwdStepTwoActivity sends; the receiver is
		// unregistered again in onDestroy.
		IntentFilter filter = new IntentFilter("com.bridania.uu.fitness.coach.login_finsh");
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_reset_pwd_step_one;
	}

	@Override
	protected void findViews() {
		btn_reset_pwd_step_one_back = (Button) findViewById(R.id.btn_reset_pwd_step_one_back);
		btn_reset_pwd_step_one_validation_num = (Button) findViewById(R.id.btn_reset_pwd_step_one_validation_num);
		iv_reset_pwd_step_one_next = (ImageView) findViewById(R.id.iv_reset_pwd_step_one_next);
		et_reset_pwd_step_one_mobile = (EditText) findViewById(R.id.et_reset_pwd_step_one_mobile);
		et_reset_pwd_step_one_validation_num = (EditText) findViewById(R.id.et_reset_pwd_step_one_validation_num);
	}

	@Override
	protected void setListensers() {
		btn_reset_pwd_step_one_back.setOnClickListener(this);
		btn_reset_pwd_step_one_validation_num.setOnClickListener(this);
		iv_reset_pwd_step_one_next.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String response, String url) {
		// mValidateUrl and mSendSmsUrl are only set when their requests are sent, so comparing the
		// url tells which response this is.
		if (url.equals(mValidateUrl)) {
			// 输入的手机号码已经存在
			if (!GsonUtil.isSuccess(response)) {
				// 发送验证码
				sendSendSms(et_reset_pwd_step_one_mobile.getText().toString());
			} else {
				// A validate response that GsonUtil.isSuccess accepts shows this toast and ends
				// the countdown instead of sending an SMS.
				ToastUtil.showToast(mContext, getResources().getString(R.string.reset_pwd_step_one_activity_mobile_no_have));
				// The pending tick is dropped first; otherwise it would keep counting down on the
				// button that END has just reset.
				mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
			}
			// 发送验证码的请求
		} else if (url.equals(mSendSmsUrl)) {
			// bean.response is read without a null check, so the SMS response must parse into an
			// IsSuccess that has a response object.
			IsSuccess bean = GsonUtil.json2bean(response, IsSuccess.class);
			// 发送验证码不成功
			if (!IsSuccess.SUCCESS.equals(bean.response.status)) {
				Toast.makeText(mContext, getResources().getString(R.string.reset_pwd_step_one_activity_num_no_success), Toast.LENGTH_SHORT).show();
				mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
			} else {
				// 发送成功，将返回的uid保存起来
				if (!TextUtils.isEmpty(bean.response.uid)) {
					// ResetPwdStepTwoActivity reads this uid in its onCreate and sends it with the
					// new password; an empty uid leaves any previously stored value in place.
					UserUtil.setUserUid(getApplicationContext(), bean.response.uid);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		String mobile = et_reset_pwd_step_one_mobile.getText().toString();
		String code = et_reset_pwd_step_one_validation_num.getText().toString();
		switch (v.getId()) {
		// 返回
		case R.id.btn_reset_pwd_step_one_back:
			backActivity();
			break;

		// 验证码
		case R.id.btn_reset_pwd_step_one_validation_num:
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(mContext, getResources().getString(R.string.reset_pwd_step_one_activity_mobile_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// The count is reset to the full 60 before START, so the first tick shows 59.
				mCountDownTime = COUNT_DOWN_TIME;
				// 开始倒计时发送验证码
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_START);
				// 隐藏键盘
				hideKeyboard();
				// The phone check is posted after the countdown has started; if the check or the
				// SMS request fails, initDataOnSucess sends END to re-enable the button.
				sendValidate(mobile);
			}
			break;

		// 下一步
		case R.id.iv_reset_pwd_step_one_next:
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(mContext, getResources().getString(R.string.reset_pwd_step_one_activity_mobile_null),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(mContext, getResources().getString(R.string.reset_pwd_step_one_activity_code_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// Only the code travels in the bundle; the uid reaches step two through UserUtil
				// instead.
				Bundle bundle = new Bundle();
				bundle.putString("code", et_reset_pwd_step_one_validation_num.getText().toString());
				gotoActivity(this, ResetPwdStepTwoActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}

	// 发送验证码
	private void sendSendSms(String mobile) {
		// Storing the url in the field lets initDataOnSucess match the response to this request.
		mSendSmsUrl = ConstantValue.COMMONURI + ConstantValue.USER_RESET_SEND_SMS;
		initDataByPost(mSendSmsUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getSendSmsJSONObject(mobile)));
	}

	private JSONObject getSendSmsJSONObject(String mobile) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			// The key is derived from the same mobile number by GsonUtil.getMd5AndReverse.
			jsonObject.put("key", GsonUtil.getMd5AndReverse(mobile));
		} catch (JSONException e) {
			// On a JSONException the exception is only printed and the object is returned with
			// whatever fields were already set.
			e.printStackTrace();
		}
		return jsonObject;
	}

	// 检查手机号码
	private void sendValidate(String mobile) {
		// As with the SMS url, the field is what initDataOnSucess compares against.
		mValidateUrl = ConstantValue.COMMONURI + ConstantValue.USER_VALIDATE;
		initDataByPost(mValidateUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getValidateJsonObject(mobile)));
	}

	private JSONObject getValidateJsonObject(String mobile) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timestamp and count are saved on every destroy, even when no countdown runs;
		// initGetValidationButtonUi filters those cases out.
		saveCurrentDownTime();
		// 删除其他的Message
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_START);
		// Clearing the queued countdown messages keeps the handler from touching this activity's
		// views after it is destroyed.
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_END);
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 获得按钮上次存储的状态，更新界面的UI
	 */
	private void initGetValidationButtonUi() {
		long lastTimeMills = getLastTimeMillis();
		long lastDownTime = getLastDownTime();
		// When the stored timestamp is 0, nothing is restored.
		if (lastTimeMills != 0) {
			long currentTimeMills = System.currentTimeMillis();
			// The long division truncates to whole seconds before the float conversion, e.g.
			// 15,900 ms elapsed gives 15.
			float currentSeconds = (currentTimeMills - lastTimeMills) / 1000;
			// This reduces to the saved count minus the elapsed seconds: 40 left at destroy and 15
			// s later gives 60 - 15 - 20 = 25.
			mCountDownTime = COUNT_DOWN_TIME - (int) currentSeconds - (COUNT_DOWN_TIME - (int) lastDownTime);
			// Only a countdown that was mid-way restarts: 25 passes and resumes, with the first
			// tick showing 24. A saved 60 (left by END) fails the last test, and a saved 0 gives a
			// count of at most 0.
			if (mCountDownTime > 1 && mCountDownTime < COUNT_DOWN_TIME - 1 && lastDownTime < COUNT_DOWN_TIME) {
				// 将获取验证码按钮置为不可用
				mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_START);
			}
		}
	}

	/**
	 * 保存当前的时间戳和倒计时
	 */
	private void saveCurrentDownTime() {
		SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(mContext);
		instance.putLong("retrieve_pwd_registered_validation_current_time_millis_key", System.currentTimeMillis());
		// This is the value the last tick left, or 60 after END.
		instance.putLong("retrieve_pwd_registered_validation_current_down_time_key", mCountDownTime);
	}

	/**
	 * @return 获取上次存储的时间戳
	 */
	private long getLastTimeMillis() {
		return SharedPreferencesUtil.getInstance(mContext).getLong("retrieve_pwd_registered_validation_current_time_millis_key");
	}

	/**
	 * @return 获取上次存储的倒计时
	 */
	private long getLastDownTime() {
		return SharedPreferencesUtil.getInstance(mContext).getLong("retrieve_pwd_registered_validation_current_down_time_key");
	}

	/**
	 * 获取验证码结束
	 */
	private void getValidationEnd() {
		// Restoring the full count means a later saveCurrentDownTime stores 60, which
		// initGetValidationButtonUi ignores.
		mCountDownTime = COUNT_DOWN_TIME;
		btn_reset_pwd_step_one_validation_num.setText("");
		btn_reset_pwd_step_one_validation_num.setEnabled(true);
		btn_reset_pwd_step_one_validation_num.setBackgroundResource(R.drawable.registered_validation_num_selector);
	}

	/**
	 * 获取验证码中
	 */
	private void getValidationIng() {
		// Removing any queued tick first keeps a single chain alive even if START is handled
		// twice.
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
		// From 60 the ticks show 59 down to 0, one per second, and the tick after 0 sends END, so
		// the button stays disabled for about 60 seconds.
		if (mCountDownTime > 0) {
			mCountDownTime--;
			btn_reset_pwd_step_one_validation_num.setText(mCountDownTime + "秒后重发");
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
		// The disabled button cannot be tapped again to restart the count while it runs.
		btn_reset_pwd_step_one_validation_num.setEnabled(false);
		btn_reset_pwd_step_one_validation_num.setBackground(mContext.getResources().getDrawable(R.drawable.registered_validation_num_ing));
		btn_reset_pwd_step_one_validation_num.setPadding(15, 0, 15, 0);
		// Queues the first tick at once; from then on the countdown requeues itself.
		mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_ING);
	}
}
