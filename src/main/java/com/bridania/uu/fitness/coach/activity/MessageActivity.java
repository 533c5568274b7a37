/*
 * Shows one message passed in from MyMessageActivity: its text, its sender nick and its time, with
 * a back button that leaves through backActivity.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.util.DateUtil;

/**
 * 消息 页面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

	private MessageHistoryBean.MessageHistory mMessageHistory;
	
	private TextView tv_message_txt;// 消息内容
	private TextView tv_message_txt_from_txt;// 消息来源
	private TextView tv_message_txt_time;// 消息时间
	private Button bt_message_title_back;// 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_message;
	}

	@Override
	protected void findViews() {
		tv_message_txt = (TextView) findViewById(R.id.tv_message_txt);
		tv_message_txt_from_txt = (TextView) findViewById(R.id.tv_message_txt_from_txt);
		tv_message_txt_time = (TextView) findViewById(R.id.tv_message_txt_time);
		bt_message_title_back = (Button) findViewById(R.id.bt_message_title_back);
	}

	@Override
	protected void setListensers() {
		bt_message_title_back.setOnClickListener(this);
	}

	private void initData() {
		// Needs the intent extras to hold a MessageHistory under my_message_content, the key
		// MyMessageActivity's item click uses. Without extras, getExtras returns null and this
		// line throws.
		mMessageHistory = (MessageHistoryBean.MessageHistory) getIntent().getExtras().getSerializable("my_message_content");
		// The eight leading spaces indent the first line of the text.
		tv_message_txt.setText("        " + mMessageHistory.txt);
		tv_message_txt_from_txt.setText(mMessageHistory.nick);
		// time arrives as a string and must parse as a long before DateUtil formats it; otherwise
		// Long.valueOf throws NumberFormatException.
		String date = DateUtil.timeMillis2Date(Long.valueOf(mMessageHistory.time));
		tv_message_txt_time.setText(date);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_message_title_back:
			backActivity();
			break;

		default:
			break;
		}
	}

}
