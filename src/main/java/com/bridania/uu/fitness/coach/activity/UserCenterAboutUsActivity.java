/*
 * Displays a fixed about-us paragraph in an AlignTextView and closes the screen from either the
 * title back button or the hardware back key. The text lives in the mAboutUsInfo field and is set
 * once in onCreate, using the view bound in findViews.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.view.AlignTextView;

public class UserCenterAboutUsActivity extends BaseActivity implements
		OnClickListener {

	private AlignTextView tv_user_center_about_us_content_info;
	private Button btn_user_center_about_us_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_user_center_about_us_content_info.setText(mAboutUsInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_center_about_us_title_back:
			backActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_about_us;
	}

	@Override
	protected void findViews() {
		tv_user_center_about_us_content_info = (AlignTextView) findViewById(R.id.tv_user_center_about_us_content_info);
		btn_user_center_about_us_title_back = (Button) findViewById(R.id.btn_user_center_about_us_title_back);
	}

	@Override
	protected void setListensers() {
		btn_user_center_about_us_title_back.setOnClickListener(this);
	}

	/**
	 * Field initializers run before onCreate, so this text is ready when onCreate sets it. The
	 * leading spaces indent the first line.
	 */
	private String mAboutUsInfo = "        示例公司是一家从事运动健身的移动互联网公司，UU健身结合了移动互联网新技术和新的运动健身理念，给用户提供科学的健身指导和丰富的健身课程，帮助用户获得全新的健身体验。";

	/**
	 * Handles the back key here rather than in the superclass: it finishes the screen and plays
	 * the push_left_in/push_right_out transition. It returns true so the event is consumed, and
	 * every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
