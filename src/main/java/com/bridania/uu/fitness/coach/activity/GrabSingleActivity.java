/*
 * Lets the coach state terms for a course before requesting it, and posts them to the lesson-ask
 * endpoint. The course id comes from the "course_id" extra set by FindCourseGrabActivity. Two
 * checkboxes share one listener that switches whether the place and time fields are editable.
 * Pressing OK builds the request from every field and sends it, and a successful reply opens
 * GrabSingleScuccessActivity.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabSingleActivity extends BaseActivity implements View.OnClickListener {

	public Button btn_grab_single_back;
	public Button btn_grab_single_ok;
	public CheckBox cb_grab_single_place;
	public CheckBox cb_grab_single_time;
	public EditText et_grab_single_palce;
	public EditText et_grab_single_time;

	public EditText et_grab_single_price;
	public EditText et_grab_single_hope_student;
	
	private String mCourseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCourseId = getIntent().getExtras().getString("course_id");
	}

	/**
	 * Both checkboxes use this listener, which tells them apart by comparing the source view;
	 * other buttons are ignored. Checking a box enables its matching EditText, and unchecking it
	 * disables that field.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.equals(cb_grab_single_place)) {
				et_grab_single_palce.setEnabled(isChecked);
			} else if (buttonView.equals(cb_grab_single_time)) {
				et_grab_single_time.setEnabled(isChecked);
			}
		}
	};

	@Override
	protected int setContentView() {
		return R.layout.activity_grad_single;
	}

	@Override
	protected void findViews() {

		btn_grab_single_back = (Button) findViewById(R.id.btn_grab_single_back);
		btn_grab_single_ok = (Button) findViewById(R.id.btn_grab_single_ok);

		cb_grab_single_place = (CheckBox) findViewById(R.id.cb_grab_single_place);
		cb_grab_single_time = (CheckBox) findViewById(R.id.cb_grab_single_time);

		et_grab_single_palce = (EditText) findViewById(R.id.et_grab_single_palce);
		et_grab_single_time = (EditText) findViewById(R.id.et_grab_single_time);

		et_grab_single_price = (EditText) findViewById(R.id.et_grab_single_price);
		et_grab_single_hope_student = (EditText) findViewById(R.id.et_grab_single_hope_student);

	}

	@Override
	protected void setListensers() {

		btn_grab_single_back.setOnClickListener(this);
		btn_grab_single_ok.setOnClickListener(this);

		cb_grab_single_place.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cb_grab_single_time.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	@Override
	protected void initDataOnSucess(String result,String url) {
		// Only a successful reply is handled, by opening the success screen with no extras. A
		// failed reply leaves this screen as it is, with no message.
		if(GsonUtil.isSuccess(result)){
			gotoActivity(mContext, GrabSingleScuccessActivity.class,null);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grab_single_back:
			backActivity();
			break;
		case R.id.btn_grab_single_ok:
			sendLessonAsk();
			break;
		default:
			break;
		}

	}
	/*
	 * 提交教练对课程的申请条件
	 */
	private void sendLessonAsk() {
		String lessonAskUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_LESSON_ASK;
		initDataByPost(lessonAskUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getLessonAskJsonObject()));
	}
	/**
	 * The flags are sent as the strings "1" or "0" from the checkbox states. where_place and
	 * what_time carry the field text whether or not their box is checked. The price goes out as
	 * how_much and the hoped-for student count as how_many, both as raw text.
	 */
	private JSONObject getLessonAskJsonObject() {
        JSONObject request = new JSONObject();
        try {
			request.put("id", mCourseId);
			if(cb_grab_single_place.isChecked()){
				request.put("change_place", "1");
			}else{
				request.put("change_place", "0");
			}
			request.put("where_place", et_grab_single_palce.getText().toString());
			if(cb_grab_single_time.isChecked()){
				request.put("change_time", "1");
			}else{
				request.put("change_time", "0");
			}
			request.put("what_time", et_grab_single_time.getText().toString());
			request.put("how_many", et_grab_single_hope_student.getText().toString());
			request.put("how_much", et_grab_single_price.getText().toString());
		} catch (JSONException e) {
			// The exception is only printed, and the partly filled object is still sent.
			e.printStackTrace();
		}

        return request;
	
	}

}
