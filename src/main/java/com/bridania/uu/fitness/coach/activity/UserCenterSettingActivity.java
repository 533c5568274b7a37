/*
 * Settings screen that sends each row to its own screen and runs logout. Logout posts a request,
 * and only a success reply in initDataOnSucess removes the stored user data, clears the activity
 * back stack through the application object, broadcasts a logout intent and opens the login
 * screen. The phone number label is refilled from stored data on every resume.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.base.MyApplication;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;

import org.json.JSONObject;

/**
 * 设置
 */
public class UserCenterSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 返回键
	 */
	private Button bt_user_center_setting_setting_title_back;

	/**
	 * 注销按钮
	 */
	private Button btn_user_center_setting_logout;

	/**
	 * 关于我们
	 */
	private RelativeLayout rl_user_center_setting_about_us;

	/**
	 * 意见反馈
	 */
	private RelativeLayout rl_user_center_setting_suggest_back;

	/**
	 * 修改密码
	 */
	private RelativeLayout rl_user_center_setting_modify_passwd;

	/**
	 * Null until logout runs; it is set there and then used to recognise the logout reply.
	 */
	private String mLogutUrl;

	/**
	 * 手机绑定
	 */
	private RelativeLayout rl_user_center_setting_phone_bind;

	/**
	 * 电话号码
	 */
	private TextView tv_user_center_setting_phone_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not only at creation, so a number changed in the bind-mobile
		// screen shows when the user comes back.
		tv_user_center_setting_phone_number
				.setText(MyDataUtil.getMobile(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_setting_setting_title_back:
			backActivity();
			break;
		case R.id.rl_user_center_setting_phone_bind:
			gotoActivity(mContext, UserCenterBindMobileActivity.class, null);// 手机绑定
			break;
		case R.id.rl_user_center_setting_modify_passwd:
			gotoActivity(mContext, RevisePwdActivity.class, null);// 修改密码
			break;
		case R.id.rl_user_center_setting_suggest_back:
			gotoActivity(UserCenterSettingActivity.this,
					UserCenterSuggestionBackActivity.class, null);// 意见反馈
			break;
		case R.id.rl_user_center_setting_about_us:
			gotoActivity(UserCenterSettingActivity.this,
					UserCenterAboutUsActivity.class, null);// 关于我们
			break;
		case R.id.btn_user_center_setting_logout:
			logout();// 注销
			break;
		default:
			break;
		}
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// url.equals(null) is false, so no response matches here until logout has set the field.
		if (url.equals(mLogutUrl)) {// 注销
			// A failed logout reply leaves all stored data and the current screen as they were.
			if (GsonUtil.isSuccess(result)) {
				// 移除登录信息
				UserUtil.removeUser(getApplicationContext());
				MyDataUtil.removeMyData(mContext);
				clearTempActivity();
				// Any receiver registered for this exact action string is told of the logout; the
				// string has to match theirs character for character.
				Intent intent = new Intent("com.bridania.uu.fitness.coach.login_out");
				sendBroadcast(intent);
				// Opened last, after the stored data is removed, the stack is cleared and the
				// broadcast is sent.
				gotoActivity(mContext, LoginActivity.class, null);
			}
		}
	}

	/**
	 * 退出登录
	 **/
	private void clearTempActivity() {
		// 退出登录将栈中所有activity清除
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.clearTempActivityInBackStack();
	}

	/** 注销 **/
	private void logout() {
		// The url is stored in the field before posting so the reply can be matched against it in
		// initDataOnSucess.
		mLogutUrl = ConstantValue.COMMONURI + ConstantValue.USER_LOGOUT;
		// Posts an empty JSON object as the payload through GsonUtil.getJSONObjectForUSer.
		initDataByPost(mLogutUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						new JSONObject()));
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_setting;
	}

	/** 查找View的初始化 **/
	@Override
	protected void findViews() {
		// Every view found here gets a click listener in setListensers except the phone number
		// label, which is only written to.
		tv_user_center_setting_phone_number = (TextView) findViewById(R.id.tv_user_center_setting_phone_number);
		bt_user_center_setting_setting_title_back = (Button) findViewById(R.id.bt_user_center_setting_setting_title_back);
		btn_user_center_setting_logout = (Button) findViewById(R.id.btn_user_center_setting_logout);
		rl_user_center_setting_about_us = (RelativeLayout) findViewById(R.id.rl_user_center_setting_about_us);
		rl_user_center_setting_suggest_back = (RelativeLayout) findViewById(R.id.rl_user_center_setting_suggest_back);
		rl_user_center_setting_modify_passwd = (RelativeLayout) findViewById(R.id.rl_user_center_setting_modify_passwd);
		rl_user_center_setting_phone_bind = (RelativeLayout) findViewById(R.id.rl_user_center_setting_phone_bind);
	}

	/** 控件的事件绑定最好写在单独的方法当中 **/
	@Override
	protected void setListensers() {
		bt_user_center_setting_setting_title_back.setOnClickListener(this);
		btn_user_center_setting_logout.setOnClickListener(this);
		rl_user_center_setting_about_us.setOnClickListener(this);
		rl_user_center_setting_suggest_back.setOnClickListener(this);
		rl_user_center_setting_modify_passwd.setOnClickListener(this);
		rl_user_center_setting_phone_bind.setOnClickListener(this);
	}

}
