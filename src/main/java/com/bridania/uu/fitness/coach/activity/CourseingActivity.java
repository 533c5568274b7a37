/*
 * Lists the coach's courses that are currently in class, loaded with a single POST when the screen
 * opens; refresh is off. Each response builds a new CourseingAdapter that holds mWeakHandler. Taps
 * in the list rows come back as messages on that handler, which chooses a destination by message
 * code. The details and roll-call messages carry a course object, while the notification message
 * carries only the course id string.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.CourseingAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.CoureingBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONObject;

/**
 * 上课中的课程
 */
public class CourseingActivity extends BaseActivity implements View.OnClickListener {

	// 返回按钮
	private Button bt_courseing_title_back;
	// 课程
	private MyListView lv_courseing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不启用刷新功能
		lv_courseing.enableRefresh(false);

		// 显示Emptyview
		lv_courseing.setEmptyView(findViewById(R.id.tv_my_message_empty));

		// 发送和处理数据
		sendCourseing();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_courseing;
	}

	@Override
	protected void findViews() {
		bt_courseing_title_back = (Button) findViewById(R.id.bt_courseing_title_back);
		lv_courseing = (MyListView) findViewById(R.id.lv_courseing);
	}

	@Override
	protected void setListensers() {
		bt_courseing_title_back.setOnClickListener(this);
	}

	/**
	 * 发送数据，获取数据
	 */
	private void sendCourseing() {
		String courseingUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_MY_LESSON;
		// The request body is an empty JSON object passed through GsonUtil.getJSONObjectForUSer.
		initDataByPost(courseingUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), new JSONObject()));
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// 获取json中的数据
		CoureingBean coureingBean = GsonUtil.json2bean(result, CoureingBean.class);
		// A new adapter is built for every response; the course list is handed to it directly,
		// along with the handler it uses to report taps.
		CourseingAdapter mCourseingAdapter = new CourseingAdapter(mContext, mWeakHandler, coureingBean.response.lists);
		lv_courseing.setAdapter(mCourseingAdapter);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.bt_courseing_title_back:
			backActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * These codes are the msg.what values the adapter is expected to send; each one selects a
	 * branch in the handler below.
	 */
	public static final int MSG_ON_CLICK_DETAILS = 0x01;// 课程详情消息
	public static final int MSG_ON_CLICK_ROLL_CALL = 0x02; // 点名/打卡消息
	public static final int MSG_ON_CLICK_NOTIFICATION = 0x03;// 发布通知消息
	/**
	 * Created as a field initializer, so it exists before onCreate and is ready when
	 * initDataOnSucess builds the adapter.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			Bundle bundle = new Bundle();

			switch (msg.what) {
			// 课程详情
			case MSG_ON_CLICK_DETAILS:
				// Uses the "course_dec" key that CourseDetailsActivity reads back with
				// getSerializable.
				bundle.putSerializable("course_dec", (CoureingBean.Coureing) msg.obj);
				gotoActivity(mContext, CourseDetailsActivity.class, bundle);
				break;
			// 点名/打卡
			case MSG_ON_CLICK_ROLL_CALL:

				CoureingBean.Coureing coureing = (CoureingBean.Coureing) msg.obj;
				// Roll call needs both cid and id, unlike the other two destinations, which get
				// only the id.
				bundle.putString("course_cid", coureing.cid);
				bundle.putString("course_id", coureing.id);
				gotoActivity(mContext, RollCallActivity.class, bundle);
				break;
			// 发布通知
			case MSG_ON_CLICK_NOTIFICATION:
				// Here msg.obj must be a String course id, not a course object; any other type
				// causes a ClassCastException.
				bundle.putString("course_id", (String) msg.obj);
				gotoActivity(mContext, SendNotificationActivity.class, bundle);
				break;
			default:
				break;
			}

			return false;
		}

	});
}
