/*
 * Lists the courses the coach can take on, fetched with a single POST when the screen opens;
 * refresh is off. initDataOnSucess accepts only the response whose URL matches the stored request
 * URL, loads its lessons into the adapter, and attaches the adapter. Tapping a lesson opens the
 * grab screen with that lesson's detail and id. The add image opens CourseApplyActivity to create
 * a new course.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.FindCourseAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.LessonListBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import org.json.JSONObject;

/**
 * 找课程
 */
public class FindCourseActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate before the request is sent, so it exists by the time the response or an
	 * item click uses it.
	 */
	private FindCourseAdapter mFindCourseAdapter;
	// 课程
	private MyListView lv_find_course;
	// 新建课程
	private ImageView iv_find_course_apply;
	// 返回按钮
	private Button btn_find_course_back;
	// 课程请求路径
	private String mFindCourseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with the application context rather than the activity.
		mFindCourseAdapter = new FindCourseAdapter(getApplicationContext());
		// 设置当没有数据的时候显示的布局
		lv_find_course.setEmptyView(findViewById(R.id.tv_my_message_empty));

		// 不支持刷新
		lv_find_course.enableRefresh(false);
		// 获取课程数据
		getFindCourseData();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_find_course;
	}

	@Override
	protected void findViews() {
		lv_find_course = (MyListView) findViewById(R.id.lv_find_course);
		iv_find_course_apply = (ImageView) findViewById(R.id.iv_find_course_apply);
		btn_find_course_back = (Button) findViewById(R.id.btn_find_course_back);
	}

	@Override
	protected void setListensers() {
		iv_find_course_apply.setOnClickListener(this);
		btn_find_course_back.setOnClickListener(this);
		lv_find_course.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * 获取数据
	 */
	@Override
	protected void initDataOnSucess(String result, String url) {
		// mFindCourseUrl is set in getFindCourseData before the request goes out, so this
		// comparison picks out that request's reply from any other callbacks.
		if (url.equals(mFindCourseUrl)) {
			LessonListBean lessonListBean = GsonUtil.json2bean(result,
					LessonListBean.class);
			// Lessons are set before the adapter is attached, so the list first draws with data.
			mFindCourseAdapter.setLessons(lessonListBean.response.lists);
			lv_find_course.setAdapter(mFindCourseAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_course_back:// 返回按钮
			backActivity();
			break;
		case R.id.iv_find_course_apply:// 新建课程
			// Passes no extras; the apply screen starts with an empty form.
			gotoActivity(this, CourseApplyActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取找课程的数据
	 */
	private void getFindCourseData() {
		// Stored in a field so initDataOnSucess can match the reply to this request.
		mFindCourseUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_LESSON_LISTS;
		initDataByPost(
				mFindCourseUrl,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						new JSONObject()));
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the list header, so positions are shifted by one: a tap at position 3
			// reads adapter item 2.
			if (position > 0) {// 第一个为添加头，所以大于0
				LessonListBean.Lesson lesson = (LessonListBean.Lesson) mFindCourseAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				// The grab screen gets the lesson's detail object under "course_grad" and its id
				// under "course_id".
				bundle.putSerializable("course_grad", lesson.detail);
				bundle.putString("course_id", lesson.id);
				gotoActivity(mContext, FindCourseGrabActivity.class, bundle);
			}
		}

	};
}
