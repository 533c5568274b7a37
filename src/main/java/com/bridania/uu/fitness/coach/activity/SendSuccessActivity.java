/*
 * Shows a confirmation screen for a sent message: the message text and date arrive as intent
 * extras and are copied into two text views. The title back button leaves the screen through
 * backActivity. The layout id comes from setContentView, views are bound in findViews, and the
 * click listener is attached in setListensers.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;

public class SendSuccessActivity extends BaseActivity implements OnClickListener {

	private Button bt_send_success_title_back;
	private TextView tv_send_success_txt;
	private TextView tv_send_success_time;
	private String mContent;
	private String mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read with these exact keys, so the caller must put "message_content" and
		// "message_date" into the launching intent. If the intent carries no extras, getExtras
		// returns null and this line throws.
		Bundle mBundle = getIntent().getExtras();
		mContent = mBundle.getString("message_content");
		mDate = mBundle.getString("message_date");
		// The views are used here without being looked up, so findViews must already have bound
		// them by the time super.onCreate returns.
		tv_send_success_txt.setText(mContent);
		tv_send_success_time.setText(mDate);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_send_success;
	}

	@Override
	protected void findViews() {
		bt_send_success_title_back = (Button) findViewById(R.id.bt_send_success_title_back);
		tv_send_success_txt = (TextView) findViewById(R.id.tv_send_success_txt);
		tv_send_success_time = (TextView) findViewById(R.id.tv_send_success_time);

	}

	@Override
	protected void setListensers() {
		bt_send_success_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_success_title_back:
			backActivity();
			break;
		}
	}
}
