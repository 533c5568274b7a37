/*
 * Shows the details of one course passed in through the launching intent and lets the coach
 * request it. onCreate fills the views from the serialized LessonListBean.Detail under
 * "course_grad" and keeps the "course_id" string. The description and notice have their variable
 * part restyled by getBuilder, which finds that part with getIndexs. The grab button posts the id,
 * and the reply handler either opens GrabSingleActivity with the same id or shows a failure toast.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.LessonListBean;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCourseGrabActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_course_apply_back;
	private Button btn_course_apply_grab;
	private TextView tv_find_course_grab_course_name;
	private TextView tv_find_course_grab_course_desc;
	private TextView tv_course_apply_place;
	private TextView tv_course_apply_course_time;
	private TextView tv_course_apply_lesson_time;
	private TextView tv_course_apply_course_price;
	private TextView tv_course_apply_student_count;
	private TextView tv_find_course_grad_notice;
	
	/**
	 * Course id from the launching intent; it is sent as "id" in the grab request and forwarded as
	 * "course_id" to the next screen.
	 */
	private String mCourseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	/**
	 * Needs the views already assigned by findViews and an intent carrying both extras. Detail
	 * fields go into the TextViews unchanged, and duration and times fill the two slots of the
	 * duration format string.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		
		LessonListBean.Detail mDetail = (LessonListBean.Detail) bundle.getSerializable("course_grad");
		mCourseId = bundle.getString("course_id");
		tv_find_course_grab_course_name.setText(mDetail.title);
		// The resource prefix is joined to the content, and getBuilder restyles each
		// non-overlapping occurrence of the content, normally just the part after the prefix.
		tv_find_course_grab_course_desc.setText(
				getBuilder(getString(R.string.find_course_grab_activity_desc)+mDetail.content,mDetail.content));
		tv_course_apply_place.setText(mDetail.address);
		Log.d("ret", "class_time = "+ mDetail.class_time);
		tv_course_apply_course_time.setText(mDetail.class_time);
		tv_course_apply_lesson_time.setText(
				String.format(getString(R.string.find_course_grab_activity_duration),mDetail.duration,mDetail.times));
		tv_course_apply_course_price.setText(
				String.format(getString(R.string.find_course_grab_activity_price),mDetail.price));
		tv_course_apply_student_count.setText(
				String.format(getString(R.string.find_course_grab_activity_require_num),mDetail.require_num));
		tv_find_course_grad_notice.setText(
				getBuilder(getString(R.string.find_course_grab_activity_notice) + mDetail.notice,mDetail.notice));
	}
	@Override
	protected int setContentView() {
		return R.layout.activity_find_course_grab;
	}

	@Override
	protected void findViews() {

		tv_find_course_grab_course_name = (TextView) findViewById(R.id.tv_find_course_grab_course_name);
		tv_find_course_grab_course_desc = (TextView) findViewById(R.id.tv_find_course_grab_course_desc);
		tv_course_apply_place = (TextView) findViewById(R.id.tv_course_apply_place);
		tv_course_apply_course_time = (TextView) findViewById(R.id.tv_course_apply_course_time);
		tv_course_apply_lesson_time = (TextView) findViewById(R.id.tv_course_apply_lesson_time);
		tv_course_apply_course_price = (TextView) findViewById(R.id.tv_course_apply_course_price);
		tv_course_apply_student_count = (TextView) findViewById(R.id.tv_course_apply_student_count);
		tv_find_course_grad_notice = (TextView) findViewById(R.id.tv_find_course_grad_notice);

		btn_course_apply_grab = (Button) findViewById(R.id.btn_course_apply_grab);
		btn_course_apply_back = (Button) findViewById(R.id.btn_course_apply_back);

	}

	@Override
	protected void setListensers() {

		btn_course_apply_back.setOnClickListener(this);
		btn_course_apply_grab.setOnClickListener(this);
	}

	/**
	 * Returns the start positions of non-overlapping occurrences of searchKey in source, from left
	 * to right. Example: with source "ab-ab" and key "ab", indexOf from 0 gives 0 and i jumps to
	 * 1, then the increment makes it 2. indexOf from 2 gives 3 and i jumps to 4, so the result is
	 * [0, 3]. With "aaa" and "aa" only [0] comes back, because the search resumes past the first
	 * match.
	 */
	private List<Integer> getIndexs(String source, String searchKey) {
		List<Integer> indexs = new ArrayList<Integer>();
		// an empty key would match at every position without advancing
		if (searchKey.length() == 0) {
			return indexs;
		}
		for (int i = 0; i < source.length(); i++) {
			int index = source.indexOf(searchKey, i);
			if (index >= i) {
				// Moves i to the last character of the match, so the loop increment starts the
				// next search right after it.
				i = searchKey.length() + index - 1;
			} else if (index == -1) {
				break;
			}
			indexs.add(index);
		}

		return indexs;
	}

	/**
	 * Each match from getIndexs gets two spans over [start, start + key length): the txt_black
	 * colour and the pixel size of find_course_grab_course_desc_txt_size. EXCLUSIVE_EXCLUSIVE
	 * keeps the spans from growing when text is inserted at their edges.
	 */
	private SpannableStringBuilder getBuilder(String text, String searchKey) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		List<Integer> indexs = getIndexs(text, searchKey);
		for (int i = 0; i < indexs.size(); i++) {
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.txt_black));
			builder.setSpan(greenSpan, indexs.get(i), indexs.get(i) + searchKey.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.find_course_grab_course_desc_txt_size)), indexs.get(i), indexs.get(i) + searchKey.length(), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	@Override
	protected void initDataOnSucess(String result,String url) {
		// On a reply that GsonUtil.isSuccess accepts, the id is passed on under "course_id", the
		// key GrabSingleActivity reads in its onCreate. Otherwise the coach stays on this screen
		// and sees a toast.
		if(GsonUtil.isSuccess(result)){

			Bundle bundle = new Bundle();
			bundle.putString("course_id",mCourseId);
			gotoActivity(mContext, GrabSingleActivity.class, bundle);
		}else{
			ToastUtil.showToast(mContext, getString(R.string.find_course_grab_activity_no_success));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_course_apply_back:
			backActivity();
			break;
		case R.id.btn_course_apply_grab:
			sendGradCourse();
			break;
		default:
			break;
		}
	}
	/**
	 * 申请抢课
	 */
	private void sendGradCourse() {
		// The endpoint is the shared base plus the lesson-get path. GsonUtil.getJSONObjectForUSer
		// wraps the body built below before initDataByPost sends it.
		String gradCourseUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_LESSON_GET;
		initDataByPost(gradCourseUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getGradCourseJsonObject()));
	}
	/**
	 * The body is just {"id": mCourseId}. A JSONException is only printed, and the object is
	 * returned as built so far.
	 */
	private JSONObject getGradCourseJsonObject() {
        JSONObject request = new JSONObject();
        try {
			request.put("id", mCourseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return request;
	}
	
}
