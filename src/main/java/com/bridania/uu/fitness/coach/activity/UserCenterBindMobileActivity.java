/*
 * Binds a mobile number to the account in two requests. The code button sends an SMS code for the
 * typed number and starts a 60-second countdown on itself, and the OK button posts the number
 * together with the entered code. The number is saved in the mobile field at SMS time and reused
 * for the bind request, so the SMS step must come first. The countdown is driven by messages on a
 * WeakHandler: START disables the button, ING ticks once a second, and END restores it.
 * initDataOnSucess tells the two replies apart by comparing the url with the stored request urls.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterBindMobileActivity extends BaseActivity implements
		OnClickListener {
	
	/**
	 * Built in getSms and bindMobile and kept so that initDataOnSucess can match a reply to its
	 * request. Each stays null until its button is first tapped.
	 */
	private String mSmsUrl;
	private String mBindMobileUrl;
	private EditText et_bind_mobile_mobile;
	private EditText et_bind_mobile_validation_num;
	private Button btn_bind_mobile_validation_num;
	private Button btn_bind_mobile_ok;
	private Button btn_bind_mobile_back;
	/**
	 * Set from the mobile field when the SMS is requested. bindMobile sends this saved value, not
	 * what the field holds at the moment of binding.
	 */
	private String mobile;
	
	/**
	 * 开始获取验证码
	 */
	private static final int MSG_GET_VALIDATION_START = 1;
	
	/**
	 * 正在获取验证码，倒计时操作中
	 */
	private static final int MSG_GET_VALIDATION_ING = 2;
	
	/**
	 * 验证码倒计时结束
	 */
	private static final int MSG_GET_VALIDATION_END = 3;
	
	/**
	 * 倒计时时长
	 */
	private static final int COUNT_DOWN_TIME = 60;
	
	/**
	 * Seconds left on the countdown. It is reset to COUNT_DOWN_TIME both when an SMS is requested
	 * and when the countdown ends.
	 */
	private int mCountDownTime ;
	
	/**
	 * Dispatches the three countdown messages to their steps, and returns false for every message.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(
			new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_GET_VALIDATION_START:
						getValidationStart();
						break;
					case MSG_GET_VALIDATION_ING:
						getValidationIng();
						break;
					case MSG_GET_VALIDATION_END:
						getValidationEnd();
						break;
					}
					return false;
				}
			});
	

	
	
	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_bind_mobile;
	}

	@Override
	protected void findViews() {
		et_bind_mobile_mobile = (EditText) findViewById(R.id.et_bind_mobile_mobile);
		et_bind_mobile_validation_num = (EditText) findViewById(R.id.et_bind_mobile_validation_num);
		btn_bind_mobile_validation_num = (Button) findViewById(R.id.btn_bind_mobile_validation_num);
		btn_bind_mobile_ok = (Button) findViewById(R.id.btn_bind_mobile_ok);
		btn_bind_mobile_back = (Button) findViewById(R.id.btn_bind_mobile_back);
	}

	@Override
	protected void setListensers() {
		btn_bind_mobile_validation_num.setOnClickListener(this);
		btn_bind_mobile_ok.setOnClickListener(this);
		btn_bind_mobile_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_mobile_back:
			backActivity();
			break;
		case R.id.btn_bind_mobile_validation_num:
			getSms();
			break;
		case R.id.btn_bind_mobile_ok:
			bindMobile();
			break;
		}
	}

	/**
	 * Only the bind reply is acted on; the SMS reply is ignored here. On success the number is
	 * saved through MyDataUtil and the screen closes; otherwise a failure toast is shown.
	 */
	@Override
	protected void initDataOnSucess(String response, String url) {
		super.initDataOnSucess(response, url);
		if(!url.equals(mSmsUrl)){
			if(mBindMobileUrl.equals(url)){
				if(GsonUtil.isSuccess(response)){
					MyDataUtil.setMobile(mContext, mobile);
					backActivity();
				}else{
					ToastUtil.showToast(mContext, "绑定手机号码失败");
				}
			}
		}
	}

	/**
	 * An empty number shows a toast and sends nothing. Otherwise the countdown is queued and then
	 * the request is posted, so the countdown runs whatever the reply turns out to be.
	 */
	private void getSms() {
		mSmsUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_USER_SEND_SMS;
		mobile = et_bind_mobile_mobile.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			ToastUtil.showToast(mContext, "手机号码不能为空");
		}else{
			mCountDownTime = COUNT_DOWN_TIME;
			mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_START);
			
			initDataByPost(mSmsUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getSendSmsJSONObject(mobile)));
		}
	}

	/**
	 * The key field is derived from the mobile string through GsonUtil.getMd5AndReverse. A
	 * JSONException is only printed, which leaves a partly filled object.
	 */
	private JSONObject getSendSmsJSONObject(String mobile) {
		JSONObject mJSONObject= new JSONObject();
		try {
			mJSONObject.put("mobile", mobile);
			mJSONObject.put("key", GsonUtil.getMd5AndReverse(mobile));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject;
	}
	
	private void bindMobile() {
		mBindMobileUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_USER_BIND_MOBILE;
		String code = et_bind_mobile_validation_num.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			ToastUtil.showToast(mContext, "验证码不能为空");
		}else{
			// btn_bind_mobile_ok is passed along with this request, unlike the SMS request.
			initDataByPost(mBindMobileUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getBindMobileJSONObject(code)), btn_bind_mobile_ok);
		}
	}

	/**
	 * Pairs the number saved at SMS time with the typed code. mobile is still null if no SMS was
	 * requested first.
	 */
	private JSONObject getBindMobileJSONObject(String code) {
		JSONObject mJSONObject= new JSONObject();
		try {
			mJSONObject.put("mobile", mobile);
			mJSONObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject;
	}
	
	/**
	 * Restores the button after the countdown: it clears the text, enables the button and sets the
	 * selector background back. The counter is also reset for the next request.
	 */
	private void getValidationEnd() {
		mCountDownTime = COUNT_DOWN_TIME;
		btn_bind_mobile_validation_num.setText("");
		btn_bind_mobile_validation_num.setEnabled(true);
		btn_bind_mobile_validation_num.setBackgroundResource(R.drawable.registered_validation_num_selector);
	}
	
	/**
	 * 正在获取验证码，倒计时操作中
	 */
	private void getValidationIng() {
		// Removing any pending tick first keeps a single chain of ticks, so an extra ING message
		// cannot make the count run twice as fast.
		mWeakHandler.removeMessages(MSG_GET_VALIDATION_ING);
		// Example: from 60, the first tick shows "59秒后重发". The sixtieth tick shows "0秒后重发", and
		// the next one sends END, about 60 seconds after START.
		if(mCountDownTime > 0){
			mCountDownTime --;
			btn_bind_mobile_validation_num.setText(mCountDownTime + "秒后重发");
			Message mMessage = Message.obtain();
			mMessage.what = MSG_GET_VALIDATION_ING;
			mWeakHandler.sendMessageDelayed(mMessage, 1000);
		}else{
			mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_END);
		}
	}
	
	/**
	 * 开始获取验证码
	 */
	private void getValidationStart() {
		// Sets the in-progress background and a fixed 15-pixel horizontal padding, then queues the
		// first tick at once.
		btn_bind_mobile_validation_num.setEnabled(false);
		btn_bind_mobile_validation_num.setBackgroundResource(R.drawable.registered_validation_num_ing);
		btn_bind_mobile_validation_num.setPadding(15, 0, 15, 0);
		mWeakHandler.sendEmptyMessage(MSG_GET_VALIDATION_ING);
	}
}
