/*
 * Shows one running course's details from a serialized course object passed in the launch Intent.
 * From this screen the coach can go to roll-call history or notification history for that course.
 * onCreate reads the extra and then fills the text views in initData. The two action buttons are
 * switched on only when the course status matches the in-class status string. Each button passes
 * the course id under "course_id" to the activity it opens.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.CoureingBean;

/**
 * 课程详情界面
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	private Button btn_course_details_back;
	// 点名按钮
	private Button bt_course_details_roll_call;
	// 通知按钮
	private Button bt_course_details_notification;
	// 课程名称
	private TextView tv_course_details_name;
	// 课程时长
	private TextView tv_course_details_class_hour;
	// 课程定价
	private TextView tv_course_details_money;
	// 开课时间
	private TextView tv_course_details_time;
	// 地点
	private TextView tv_course_details_address;
	// 参与学员人数
	private TextView tv_course_details_num;
    // 课程状态
	private TextView tv_course_details_state;
	
	// 课程数据
	private CoureingBean.Coureing mCoureing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "course_dec" is the key CourseingActivity uses when it opens this screen; a launch
		// without extras or without that key leaves mCoureing null or fails here.
		mCoureing = (CoureingBean.Coureing) getIntent().getExtras().getSerializable("course_dec");
		// Must run after the extra is read, because initData reads mCoureing directly.
		initData();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_course_details;
	}

	@Override
	protected void findViews() {
		btn_course_details_back = (Button) findViewById(R.id.btn_course_details_back);
		bt_course_details_roll_call = (Button) findViewById(R.id.bt_course_details_roll_call);
		bt_course_details_notification = (Button) findViewById(R.id.bt_course_details_notification);
		tv_course_details_name = (TextView) findViewById(R.id.tv_course_details_name);
		tv_course_details_class_hour = (TextView) findViewById(R.id.tv_course_details_class_hour);
		tv_course_details_money = (TextView) findViewById(R.id.tv_course_details_money);
		tv_course_details_time = (TextView) findViewById(R.id.tv_course_details_time);
		tv_course_details_address = (TextView) findViewById(R.id.tv_course_details_address);
		tv_course_details_num = (TextView) findViewById(R.id.tv_course_details_num);
		tv_course_details_state = (TextView) findViewById(R.id.tv_course_details_state);
	}

	@Override
	protected void setListensers() {
		bt_course_details_roll_call.setOnClickListener(this);
		bt_course_details_notification.setOnClickListener(this);
		btn_course_details_back.setOnClickListener(this);
	}

	private void initData() {
		tv_course_details_name.setText(mCoureing.title);

		tv_course_details_class_hour.setText(mCoureing.class_time);

		tv_course_details_money.setText(mCoureing.price);

		tv_course_details_time.setText(mCoureing.times);

		tv_course_details_address.setText(mCoureing.address);

		// sign_num is inserted into a format string shared with the course-grab screen.
		tv_course_details_num.setText(String.format(getString(R.string.find_course_grab_activity_require_num), mCoureing.sign_num));
        tv_course_details_state.setText(mCoureing.status);

        // 只有"上课中"的时候，才能点名，发通知
        if(getString(R.string.courseing_status_classes).equals(mCoureing.status)){
            // The status is compared by exact text against a string resource. Any other status
            // leaves both buttons in whatever enabled state the layout gives them.
            bt_course_details_roll_call.setEnabled(true);
            bt_course_details_notification.setEnabled(true);
        }
     	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_course_details_back:// 返回
			backActivity();
			break;
		case R.id.bt_course_details_roll_call:// 点名/打卡
			Bundle hisotryBundle = new Bundle();
			// Both destinations get only the course id, under the same "course_id" key.
			hisotryBundle.putString("course_id", mCoureing.id);
			gotoActivity(mContext, RollCallHistoryActivity.class, hisotryBundle);
			break;
		case R.id.bt_course_details_notification:// 发布通知
			Bundle messageBundle = new Bundle();
			messageBundle.putString("course_id", mCoureing.id);
			gotoActivity(mContext, NotificationHistoryActivity.class, messageBundle);
			break;
		default:
			break;
		}
	}

}
