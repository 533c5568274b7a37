/*
 * Edits the user's introduction: the field opens filled from the user_intro extra, and on finish
 * the edited text goes back to the caller as the introduce extra with RESULT_OK.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;

/**
 * 个人简介
 */
public class userCenterIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bt_user_center_introduce_title_back;// 返回键

	private Button bt_user_center_introduce_finish_title;// 完成键

	private EditText et_user_center_introduce;// 介绍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which shows an empty field.
		et_user_center_introduce.setText(getIntent().getStringExtra(
				"user_intro"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_introduce_title_back:
			// Leaving through back sets no result, so the caller gets the default RESULT_CANCELED
			// and no introduce extra.
			backActivity();
			break;
		case R.id.bt_user_center_introduce_finish_title:// 完成
			// The result is set before backActivity runs, so it is in place while the screen is
			// still open.
			Intent intent = new Intent();
			intent.putExtra("introduce", et_user_center_introduce.getText()
					.toString());
			setResult(RESULT_OK, intent);
			backActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_introduce;
	}

	/** 查找View的初始化 **/
	@Override
	protected void findViews() {
		bt_user_center_introduce_title_back = (Button) findViewById(R.id.bt_user_center_introduce_title_back);
		bt_user_center_introduce_finish_title = (Button) findViewById(R.id.bt_user_center_introduce_finish_title);
		et_user_center_introduce = (EditText) findViewById(R.id.et_user_center_introduce);
	}

	/** 控件的事件绑定最好写在单独的方法当中 **/
	@Override
	protected void setListensers() {
		bt_user_center_introduce_title_back.setOnClickListener(this);
		bt_user_center_introduce_finish_title.setOnClickListener(this);
	}

}
