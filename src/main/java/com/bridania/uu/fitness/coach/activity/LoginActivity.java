/*
 * Serves as the entry screen. On creation it jumps straight to MainActivity while the stored login
 * is still valid; otherwise it asks the server for version info and waits for the user. The login
 * button trims the mobile and password, hashes the password with MD5, nests both in a JSON request
 * and posts it, while the forgot-password and register buttons open their own screens. Replies to
 * both posts arrive in initDataOnSucess and are told apart by comparing the reply URL with the URL
 * saved when each request was sent. A broadcast with the login_finsh action finishes this screen
 * from elsewhere.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.AppVersion;
import com.bridania.uu.fitness.coach.bean.User;
import com.bridania.uu.fitness.coach.util.AppUpdateUtil;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private String mLoginUrl;
	private String mAppVersionUrl;
	private EditText et_login_mobile;// 手机号
	private EditText et_login_pwd;// 密码
	private TextView tv_login_forget;// 忘记密码
	private Button btn_login;// 登录按钮
	private Button btn_login_regiester_now;// 立即注册
	
	// 结束自己的广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册自己的广播接收者
		IntentFilter filter = new IntentFilter("com.bridania.uu.fitness.coach.login_finsh");
		registerReceiver(mBroadcastReceiver, filter);
		
		// 如果有效期大于当前时间, 说明登录状态未过期
		long validTime = UserUtil.getValidTime(getApplicationContext());
		// The stored valid time is in seconds, so the clock is divided by 1000 before comparing.
		// For example, a stored 1700 against a current 1699 seconds counts as still logged in.
		// Only the not-logged-in path checks for an app update.
		if (validTime > System.currentTimeMillis() / 1000) {
			gotoActivity(this, MainActivity.class, null);
			finish();
		} else {
			getAppVersion();
		}
	}

	
	@Override
	protected int setContentView() {
		return R.layout.activity_login;
	}

	@Override
	protected void findViews() {
		et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login_regiester_now = (Button) findViewById(R.id.btn_login_regiester_now);
	}

	@Override
	protected void setListensers() {
		tv_login_forget.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_login_regiester_now.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_forget:// 忘记密码
			gotoActivity(mContext, ResetPwdStepOneActivity.class, null);
			break;
		case R.id.btn_login:// 登陆
			login();
			break;
		case R.id.btn_login_regiester_now:// 立即注册
			gotoActivity(mContext, RegisteredActivity.class, null);
			break;
		}
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// 登录返回
		if (url.equals(mLoginUrl)) {
			User user = GsonUtil.json2bean(result, User.class);
			// Only a ret equal to User.LOGIN_SUCCESS counts as success. Any other code the server
			// returns in the body only shows the no-success toast.
			if(user.ret==User.LOGIN_SUCCESS){
				// 保存用户信息
				UserUtil.setUser(getApplicationContext(), user);
				// 进入主页
				gotoActivity(mContext, MainActivity.class, null);
				backActivity();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.login_activity_login_no_success), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(mAppVersionUrl)) {
			AppVersion appVersion = GsonUtil.json2bean(result, AppVersion.class);
			AppUpdateUtil.showDialog(this, appVersion);
		}
	}

	/**
	 * 获取App版本信息
	 */
	private void getAppVersion() {
		mAppVersionUrl = ConstantValue.COMMONURI + ConstantValue.CLIENT_CHECK_VERSION;
		initDataByPost(
				mAppVersionUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(), AppUpdateUtil.getAppVersionJsonObject(getApplicationContext())));

	}

	/**
	 * 登陆
	 */
	private void login() {
		mLoginUrl = ConstantValue.COMMONURI + ConstantValue.USER_LOGIN;
		String name = et_login_mobile.getText().toString().trim();
		String pwd = et_login_pwd.getText().toString().trim();
		// Both fields must be non-empty after trimming. Input made only of spaces therefore gets
		// the empty-field toast, and no request is sent.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			// 进行MD5加密
			String MD5pwd = Utils.md5(pwd);
			JSONObject loginJson = getLoginJson(name, MD5pwd);
			initDataByPost(mLoginUrl,
					GsonUtil.getJSONObjectForUSer(getApplicationContext(), loginJson));
		} else {
			ToastUtil.showToast(this, getString(R.string.login_activity_name_or_pwd_null));
		}
	}

	/*
	  返回json对象
	  { 
	  	"account_type": 1, 
	  	"account_info": { 
		  	"mobile": "登陆手机号", 
		  	"password": "MD5加密后的密码"
		}
	  }
	 */
	private JSONObject getLoginJson(String name, String MD5pwd) {
		// Builds the nested object shown above with account_type fixed at 1. If any put throws, it
		// prints the trace and returns null instead of a partly filled object.
		JSONObject request = new JSONObject();
		try {
			request.put("account_type", 1);// 账号类型
			// 传值信息
			JSONObject accountInfoJsonObject = new JSONObject();
			accountInfoJsonObject.put("mobile", name);// 手机号
			accountInfoJsonObject.put("password", MD5pwd);// 密码 (经过MD5加密)
			request.put("account_info", accountInfoJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			request = null;
		}
		return request;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
