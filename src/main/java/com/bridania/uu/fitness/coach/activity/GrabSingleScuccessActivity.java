/*
 * Confirmation screen shown after a successful course request; its only action is a back button
 * that calls backActivity.
 */
package com.bridania.uu.fitness.coach.activity;

import android.view.View;
import android.widget.Button;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;

public class GrabSingleScuccessActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_grab_single_success_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grab_single_success_back:
			backActivity();
			break;

		// Clicks from any other view fall through to here and do nothing.
		default:
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_grab_single_success;
	}

	@Override
	protected void findViews() {

		btn_grab_single_success_back = (Button) findViewById(R.id.btn_grab_single_success_back);

	}

	@Override
	protected void setListensers() {
		btn_grab_single_success_back.setOnClickListener(this);
	}

}
