/*
 * Shows whether a coach's three profile sections (basic info, identity verification, coaching
 * experience) are complete, and opens each section's editing screen when its row is tapped. Each
 * onResume posts the coach uid to the profile URL. The successful response arrives in
 * initDataOnSucess, which saves it through MyDataUtil and redraws. refrashUI reads only the saved
 * values, so the check marks and the commit button follow whatever MyDataUtil last stored.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.MyDataBean;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.MyDataUtil;
import com.bridania.uu.fitness.coach.util.UserUtil;

import org.json.JSONObject;

/**
 * 个人中心-->我要接单-->个人资料
 * 
 */
public class UserCenterMyDataActivity extends BaseActivity implements
		View.OnClickListener {
	private Button bt_user_center_my_data_title_back, btn_user_center_my_data_commit;
	private RelativeLayout rl_user_center_my_data_info,
			rl_user_center_my_data_experience, rl_user_center_my_data_authen;
	private ImageView iv_user_center_my_data_info,
			iv_user_center_my_data_experience, iv_user_center_my_data_authen;
	/**
	 * Used as the Context for the uid lookup, request wrapping, stored-data reads and one of the
	 * navigation calls.
	 */
	private Context mContext = UserCenterMyDataActivity.this;
	// 完成标志
	private boolean isProfileOk = false, isIdcardOk = false,
			isAptitudeOk = false;
	private String mMyDataUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化UI显示
		refrashUI();
	}
	@Override
	protected void onResume() {
		// The fetch runs on every resume, so returning from one of the three section screens
		// reloads their completion state.
		super.onResume();
		// 我的个人资料页面的URL
		mMyDataUrl = ConstantValue.COMMONURI + ConstantValue.MY_DATA;
		// 要提交的数据
		JSONObject json = new JSONObject();
		try {
			// 教练uid
			json.put("uid", UserUtil.getUserUid(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取某教练个人资料的请求
		initDataByPost(mMyDataUrl, GsonUtil.getJSONObjectForUSer(mContext, json));
	}
	/**
	 * 抽象出来的方法
	 */
	@Override
	protected void initDataOnSucess(String result, String url) {
		super.initDataOnSucess(result, url);
		// 获取信息
		MyDataBean mMyDataBean = GsonUtil.json2bean(result, MyDataBean.class);
		// 使用工具类来保存数据
		MyDataUtil.setMyData(mContext, mMyDataBean.response);
		// 刷新当前页面
		refrashUI();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_my_data_title_back:// 标题栏回退按钮
			backActivity();
			break;
		// The commit button sends nothing; like the back button, it just leaves the screen.
		case R.id.btn_user_center_my_data_commit:// 提交按钮，返回上一界面
			backActivity();
			break;
		case R.id.rl_user_center_my_data_info:// (1)基本资料
			gotoActivity(UserCenterMyDataActivity.this,UserCenterMyDataMyInfoActivity.class, null);
			break;
		case R.id.rl_user_center_my_data_authen:// (2)身份认证
			gotoActivity(mContext, IdCardVerificationActivity.class, null);
			break;
		case R.id.rl_user_center_my_data_experience:// (3)执教经历
			gotoActivity(UserCenterMyDataActivity.this, UserCenterCoachExperienceActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_my_data;
	}

	@Override
	protected void findViews() {
		bt_user_center_my_data_title_back = (Button) findViewById(R.id.bt_user_center_my_data_title_back);
		btn_user_center_my_data_commit = (Button) findViewById(R.id.btn_user_center_my_data_commit);
		rl_user_center_my_data_info = (RelativeLayout) findViewById(R.id.rl_user_center_my_data_info);
		rl_user_center_my_data_experience = (RelativeLayout) findViewById(R.id.rl_user_center_my_data_experience);
		rl_user_center_my_data_authen = (RelativeLayout) findViewById(R.id.rl_user_center_my_data_authen);
		iv_user_center_my_data_info = (ImageView) findViewById(R.id.iv_user_center_my_data_info);
		iv_user_center_my_data_authen = (ImageView) findViewById(R.id.iv_user_center_my_data_authen);
		iv_user_center_my_data_experience = (ImageView) findViewById(R.id.iv_user_center_my_data_experience);
	}

	@Override
	protected void setListensers() {
		bt_user_center_my_data_title_back.setOnClickListener(this);
		btn_user_center_my_data_commit.setOnClickListener(this);
		rl_user_center_my_data_info.setOnClickListener(this);
		rl_user_center_my_data_experience.setOnClickListener(this);
		rl_user_center_my_data_authen.setOnClickListener(this);
	}

	/**
	 * 完成UI界面显示的方法
	 */
	private void refrashUI() {
		// A section counts as done only when its stored value is exactly "1". Because "1" is the
		// receiver of equals, a null value simply counts as not done.
		if("1".equals(MyDataUtil.getProfileOk(mContext))){
			//设置打钩
			iv_user_center_my_data_info.setBackgroundResource(R.drawable.user_center_my_data_data_complete);
			//设置标记值
			isProfileOk = true;
		}
		if("1".equals(MyDataUtil.getIdcardOk(mContext))){
			//设置打钩
			iv_user_center_my_data_authen.setBackgroundResource(R.drawable.user_center_my_data_data_complete);
			//设置标记值
			isIdcardOk = true;
		}
		if("1".equals(MyDataUtil.getAptitudeOk(mContext))){
			//设置打钩
			iv_user_center_my_data_experience.setBackgroundResource(R.drawable.user_center_my_data_data_complete);
			//设置标记值
			isAptitudeOk = true;
		}
		//判断三项是否完成，若都完成，则提交按钮enable
		if(isProfileOk&&isIdcardOk&&isAptitudeOk){
			btn_user_center_my_data_commit.setEnabled(true);
			btn_user_center_my_data_commit.setBackgroundResource(R.drawable.user_center_my_data_commit_selector);
		}
	}
	
}
