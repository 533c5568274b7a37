/*
 * Shows the coach's home dashboard: avatar, certification state and level, ongoing and finished
 * course counts, and income, with each tile opening its own screen. onCreate starts a version
 * check and paints the avatar cached by MyDataUtil. onResume posts the uid for fresh dashboard
 * data every time the screen comes back to the front. Both replies come through initDataOnSucess,
 * matched against the URL saved for each request; dashboard data is drawn by showData and then
 * saved through MyDataUtil, which is where the next onCreate reads its cached avatar.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.AppVersion;
import com.bridania.uu.fitness.coach.bean.MyDataBean;
import com.bridania.uu.fitness.coach.util.AppUpdateUtil;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;
import com.bridania.uu.fitness.coach.view.CircularImage;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private String mMyDataUrl;
	private String mAppVersionUrl;

	private Button bt_main_title_user;// 用户中心
	private RelativeLayout rl_main_find_course;// 查看课程通知
	private RelativeLayout rl_main_done_course;// 历史课程
	private RelativeLayout rl_main_doing_course;// 今日课程
	private LinearLayout ll_main_my_income;// 我的收入
	private RelativeLayout rl_main_course_ing;// 进行中的课程
	private RelativeLayout rl_main_my_message;// 我的消息
	private CircularImage iv_main_head_image;// 用户头像
	private ImageView iv_main_verified_state;// 认证状态
	private TextView tv_main_coach_level;// 教练等级
	private TextView tv_main_doing_course;// 进行中的课程
	private TextView tv_main_done_course;// 已结束的课程
	private TextView tv_main_my_income_num;// 我的收入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查版本更新
		getAppVersion();
		// 显示头像
		mBitmapUtils.display(iv_main_head_image, MyDataUtil.getAvatar(mContext));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs in onResume rather than onCreate, the counts and income refresh after
		// each return from a child screen such as income or history.
		mMyDataUrl = ConstantValue.COMMONURI + ConstantValue.MY_DATA;
		JSONObject json = new JSONObject();
		try {
			// Any failure while building the body is printed and ignored, so the request still
			// goes out with whatever the object holds.
			json.put("uid", UserUtil.getUserUid(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		initDataByPost(mMyDataUrl, GsonUtil.getJSONObjectForUSer(mContext, json));
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void findViews() {
		bt_main_title_user = (Button) findViewById(R.id.bt_main_title_user);
		rl_main_find_course = (RelativeLayout) findViewById(R.id.rl_main_find_course);
		rl_main_done_course = (RelativeLayout) findViewById(R.id.rl_main_done_course);
		rl_main_doing_course = (RelativeLayout) findViewById(R.id.rl_main_doing_course);
		ll_main_my_income = (LinearLayout) findViewById(R.id.ll_main_my_income);
		rl_main_course_ing = (RelativeLayout) findViewById(R.id.rl_main_course_ing);
		rl_main_my_message = (RelativeLayout) findViewById(R.id.rl_main_my_message);
		iv_main_head_image= (CircularImage) findViewById(R.id.iv_main_head_image);
		iv_main_verified_state = (ImageView) findViewById(R.id.iv_main_verified_state);
		tv_main_coach_level = (TextView) findViewById(R.id.tv_main_coach_level);
		tv_main_doing_course = (TextView) findViewById(R.id.tv_main_doing_course);
		tv_main_done_course = (TextView) findViewById(R.id.tv_main_done_course);
		tv_main_my_income_num = (TextView) findViewById(R.id.tv_main_my_income_num);
	}

	@Override
	protected void setListensers() {
		bt_main_title_user.setOnClickListener(this);
		rl_main_find_course.setOnClickListener(this);
		rl_main_course_ing.setOnClickListener(this);
		rl_main_my_message.setOnClickListener(this);
		ll_main_my_income.setOnClickListener(this);
		rl_main_done_course.setOnClickListener(this);
		rl_main_doing_course.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.bt_main_title_user):// 用户中心
			gotoActivity(mContext, UserCenterActivity.class, null);
			break;
		// This tile and rl_main_course_ing below both open CourseingActivity.
		case (R.id.rl_main_doing_course):// 今日课程
			gotoActivity(mContext, CourseingActivity.class, null);
			break;
		case (R.id.rl_main_done_course):// 历史课程
			gotoActivity(mContext, UserCenterHistoryCourseActivity.class, null);
			break;
		case (R.id.ll_main_my_income):// 我的收入
			gotoActivity(mContext, UserCenterMyIncomeActivity.class, null);
			break;
		case (R.id.rl_main_find_course):// 查看课程通知
			gotoActivity(mContext, FindCourseActivity.class, null);
			break;
		case (R.id.rl_main_course_ing):// 进行中的课程
			gotoActivity(mContext, CourseingActivity.class, null);
			break;
		case (R.id.rl_main_my_message):// 我的消息
			gotoActivity(mContext, MyMessageActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// mAppVersionUrl and mMyDataUrl are set in onCreate and onResume before their posts go
		// out, so each reply lands in the branch that matches its request. A reply for any other
		// URL is ignored.
		if (url.equals(mAppVersionUrl)) {// App版本信息
			AppVersion appVersion = GsonUtil.json2bean(result, AppVersion.class);
			AppUpdateUtil.showDialog(mContext, appVersion);
		} else if (url.equals(mMyDataUrl)) {// 我的数据
			MyDataBean mMyDataBean = GsonUtil.json2bean(result, MyDataBean.class);
			showData(mMyDataBean);
			// 保存数据
			MyDataUtil.setMyData(mContext, mMyDataBean.response);
		}
	}

	/**
	 * 获取App版本信息
	 */
	private void getAppVersion() {
		mAppVersionUrl = ConstantValue.COMMONURI + ConstantValue.CLIENT_CHECK_VERSION;
		initDataByPost(mAppVersionUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(), AppUpdateUtil.getAppVersionJsonObject(getApplicationContext())));
	}

	/**
	 * 设置页面显示数据
	 */
	private void showData(MyDataBean mMyDataBean) {
		// 显示头像
		mBitmapUtils.display(iv_main_head_image, mMyDataBean.response.avatar);
		// These three checks only fill in non-empty values. The blocks further down write the same
		// fields again with a 0 fallback, so those blocks decide what is finally shown.
		if (!TextUtils.isEmpty(mMyDataBean.response.doing)) {// 进行中的课程
			tv_main_doing_course.setText(mMyDataBean.response.doing);
		}
		if (!TextUtils.isEmpty(mMyDataBean.response.done)) {// 已经结束的课程
			tv_main_done_course.setText(mMyDataBean.response.done);
		}
		if (!TextUtils.isEmpty(mMyDataBean.response.income)) {// 我的收入
			tv_main_my_income_num.setText(mMyDataBean.response.income);
		}
		// 认证情况
		if ("1".equals(mMyDataBean.response.verified)) { // 1为认证
			iv_main_verified_state.setBackgroundResource(R.drawable.main_have_certificates);
			tv_main_coach_level.setText(mMyDataBean.response.title);
			tv_main_coach_level.setVisibility(View.VISIBLE);
		} else if ("0".equals(mMyDataBean.response.verified)) {// 0为未认证
			iv_main_verified_state.setBackgroundResource(R.drawable.main_no_certificates);
			tv_main_coach_level.setVisibility(View.GONE);
		}
		// 课程
		if (TextUtils.isEmpty(mMyDataBean.response.doing)) {// 进行中的课程
			tv_main_doing_course.setText("0");
		} else {
			tv_main_doing_course.setText(mMyDataBean.response.doing);
		}

		if (TextUtils.isEmpty(mMyDataBean.response.done)) {
			tv_main_done_course.setText("0");
		} else {
			tv_main_done_course.setText(mMyDataBean.response.done);
		}
		// 我的收入
		if (TextUtils.isEmpty(mMyDataBean.response.income)) {
			tv_main_my_income_num.setText("0");
		} else {
			tv_main_my_income_num.setText(mMyDataBean.response.income);
		}

	}
}
