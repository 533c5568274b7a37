/*
 * Shows the text of one MessageHistory received in the intent extras under message_history, with a
 * back button that leaves through backActivity.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;

/**
 * 通知详情
 */
public class NotificationDetailsActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_notification_details_title_back;// 返回
	private TextView tv_send_success_txt;//通知内容
	private MessageHistoryBean.MessageHistory mHistory;//消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires extras holding a MessageHistory under message_history, a different key from the
		// one MessageActivity reads. Only its txt field is shown, and the text view must already
		// be bound when super.onCreate returns.
		mHistory = (MessageHistoryBean.MessageHistory) getIntent().getExtras().getSerializable("message_history");
		tv_send_success_txt.setText(mHistory.txt);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_notification_details;
	}

	@Override
	protected void findViews() {
		bt_notification_details_title_back = (Button) findViewById(R.id.bt_notification_details_title_back);
		tv_send_success_txt = (TextView) findViewById(R.id.tv_send_success_txt);
	}

	@Override
	protected void setListensers() {
		bt_notification_details_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_notification_details_title_back:// 返回
			backActivity();
			break;
		default:
			break;
		}
	}
}
