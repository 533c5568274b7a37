/*
 * Feedback screen. The commit button checks the input and posts it as a single txt field, and the
 * reply decides whether the screen closes. On success a success toast is shown and the activity
 * finishes with a slide animation; on failure only a failure toast appears, so the typed text
 * stays for another try.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UserCenterSuggestionBackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 返回键
	 */
	private Button btn_user_center_suggestion_back_title_back;

	/**
	 * 提交按钮
	 */
	private Button btn_user_center_suggestion_back_commit;

	/**
	 * 输入框
	 */
	private EditText et_user_center_suggestion_back_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_center_suggestion_back_title_back:
			backActivity();
			break;
		case R.id.btn_user_center_suggestion_back_commit:
			sendFeedBack();// 意见反馈
			break;
		default:
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_suggestion_back;
	}

	/** 查找View的初始化 **/
	@Override
	protected void findViews() {
		btn_user_center_suggestion_back_title_back = (Button) findViewById(R.id.btn_user_center_suggestion_back_title_back);
		btn_user_center_suggestion_back_commit = (Button) findViewById(R.id.btn_user_center_suggestion_back_commit);
		et_user_center_suggestion_back_input = (EditText) findViewById(R.id.et_user_center_suggestion_back_input);
	}

	/** 控件的事件绑定最好写在单独的方法当中 **/
	@Override
	protected void setListensers() {
		btn_user_center_suggestion_back_title_back.setOnClickListener(this);
		btn_user_center_suggestion_back_commit.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String result, String url) {
		// The url is not checked because this screen sends only one kind of request.
		Log.d("ret","result = "+result);
		if (GsonUtil.isSuccess(result)) {
			Toast.makeText(
					mContext,
					getString(R.string.user_center_suggestion_back_activity_success),
					Toast.LENGTH_SHORT).show();
			finish();// 提交成功才关闭界面，失败时只toast
			// Must come right after finish so the slide replaces the default exit animation.
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}else{
			Toast.makeText(
					mContext,
					getString(R.string.user_center_suggestion_back_activity_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendFeedBack() {
		String txt = et_user_center_suggestion_back_input.getText().toString();
		// TextUtils.isEmpty is true only for null or a zero-length string, so input of just spaces
		// is still sent.
		if (TextUtils.isEmpty(txt)) {
			Toast.makeText(
					mContext,
					getString(R.string.user_center_suggestion_back_activity_suggestion_hint),
					Toast.LENGTH_SHORT).show();
		} else {
			String feedBackUrl = ConstantValue.COMMONURI + ConstantValue.USER_FEEDBACK;
			// The feedback object is passed to GsonUtil.getJSONObjectForUSer, which builds the
			// final request body.
			initDataByPost(feedBackUrl,
					GsonUtil.getJSONObjectForUSer(getApplicationContext(),
							getFeedBackJsonObject(txt)));
		}
	}

	/**
	 * Builds {"txt": input}; a JSONException is only printed, and the object is returned as it
	 * stands, possibly without the field.
	 */
	private JSONObject getFeedBackJsonObject(String txt) {
		JSONObject request = new JSONObject();
		try {
			request.put("txt", txt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

}
