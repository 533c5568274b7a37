/*
 * Edits one text value and hands it back to the screen that opened it through setResult. The
 * inputText extra names which value is being edited, "userName" or "coachCertificate". It picks
 * the hint and also serves as the key of the result extra.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;

public class UserCenterModifyNameActivity extends BaseActivity implements
		OnClickListener {

	private Button bt_user_center_modify_name_title_back;
	private Button bt_user_center_modify_name_finish_title;
	private EditText et_user_center_modify_name;
	private String inputText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry "inputText", because a null value throws on equals. Only
		// "coachCertificate" changes the hint.
		inputText = getIntent().getExtras().getString("inputText");
		if(inputText.equals("coachCertificate")){
			et_user_center_modify_name.setHint("请输入证书名称..");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_modify_name_title_back:
			// The back button returns an empty string, while the finish button returns the field
			// text untrimmed.
			backToPreActivity("");
			break;
		case R.id.bt_user_center_modify_name_finish_title:
			backToPreActivity(et_user_center_modify_name.getText().toString());
			break;

		}
	}
	
	/**
	 * The back key also goes through backToPreActivity with an empty value, so even a cancel
	 * reports RESULT_OK with an empty string.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToPreActivity("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_modify_name;
	}

	@Override
	protected void findViews() {
		bt_user_center_modify_name_title_back = (Button) findViewById(R.id.bt_user_center_modify_name_title_back);
		bt_user_center_modify_name_finish_title = (Button) findViewById(R.id.bt_user_center_modify_name_finish_title);
		et_user_center_modify_name = (EditText) findViewById(R.id.et_user_center_modify_name);
	}

	@Override
	protected void setListensers() {
		bt_user_center_modify_name_title_back.setOnClickListener(this);
		bt_user_center_modify_name_finish_title.setOnClickListener(this);

	}
	
	/**
	 * If inputText matches neither known key, the intent carries no extra but is still returned
	 * with RESULT_OK. setResult is called before backActivity so the result is in place when the
	 * screen closes.
	 */
	private void backToPreActivity(String msg){
		Intent mIntent = new Intent();
		if(inputText.equals("userName")){
			mIntent.putExtra("userName", msg);
		}else if (inputText.equals("coachCertificate")) {
			mIntent.putExtra("coachCertificate", msg);
		}
		setResult(RESULT_OK, mIntent);
		backActivity();
	}

}
