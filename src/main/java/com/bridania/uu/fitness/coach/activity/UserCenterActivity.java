/*
 * Acts as the user-centre menu: it shows the stored income figure and routes taps on four rows to
 * the my-data, my-income, history-course and setting screens through gotoActivity. The title
 * button leaves via backActivity. The income is read from MyDataUtil only in onCreate, so the
 * figure shown is the one stored when this activity was created. This activity is the listener for
 * every clickable view, so onClick dispatches by view id.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.MyDataUtil;

public class UserCenterActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set to this activity in onCreate and used as the context for reading the stored income.
	 */
	private Context mContext ;
	private Button bt_user_center_title_back;
	private TextView tv_user_center_my_income_number;
	private RelativeLayout rl_user_center_my_data;
	private RelativeLayout rl_user_center_my_income;
	private RelativeLayout rl_user_center_history_course;
	private RelativeLayout rl_user_center_setting;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = UserCenterActivity.this;
		
		// An empty or null stored income falls back to "0"; otherwise the stored string is shown
		// as it is. MyDataUtil.getIncome is called twice, once for the test and once for the
		// value.
		if(TextUtils.isEmpty(MyDataUtil.getIncome(mContext))){
			tv_user_center_my_income_number.setText("0");
		}else{
			tv_user_center_my_income_number.setText(MyDataUtil.getIncome(mContext));
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center;
	}

	@Override
	protected void findViews() {
		bt_user_center_title_back = (Button) findViewById(R.id.bt_user_center_title_back);
		tv_user_center_my_income_number = (TextView) findViewById(R.id.tv_user_center_my_income_number);
		rl_user_center_my_data = (RelativeLayout) findViewById(R.id.rl_user_center_my_data);
		rl_user_center_my_income = (RelativeLayout) findViewById(R.id.rl_user_center_my_income);
		rl_user_center_history_course = (RelativeLayout) findViewById(R.id.rl_user_center_history_course);
		rl_user_center_setting = (RelativeLayout) findViewById(R.id.rl_user_center_setting);
	}

	@Override
	protected void setListensers() {
		bt_user_center_title_back.setOnClickListener(this);
		rl_user_center_my_data.setOnClickListener(this);
		rl_user_center_my_income.setOnClickListener(this);
		rl_user_center_history_course.setOnClickListener(this);
		rl_user_center_setting.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_title_back:
			backActivity();
			break;
		case R.id.rl_user_center_my_data:
			gotoActivity(UserCenterActivity.this, UserCenterMyDataActivity.class, null);
			break;
		case R.id.rl_user_center_my_income:
			gotoActivity(UserCenterActivity.this, UserCenterMyIncomeActivity.class, null);
			break;
		case R.id.rl_user_center_history_course:
			gotoActivity(UserCenterActivity.this, UserCenterHistoryCourseActivity.class, null);
			break;
		case R.id.rl_user_center_setting:
			gotoActivity(UserCenterActivity.this, UserCenterSettingActivity.class, null);
			break;
		}
	}

}
