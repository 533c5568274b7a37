/*
 * Shows the details of one income record. The IncomeBean.IncomeBeanItem arrives serialized in the
 * launching intent, and onCreate copies its money, type, title, account and times into five text
 * views. The title back button is the only click handled, and it leaves through backActivity.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IncomeBean;

public class UserCenterIncomeDetailActivity extends BaseActivity implements
		OnClickListener {

	private Button bt_user_center_income_detail_title_back;
	private TextView tv_user_center_income_detail_income_money;
	private TextView tv_user_center_income_detail_type_content;
	private TextView tv_user_center_income_detail_course_name_content;
	private TextView tv_user_center_income_detail_source_content;
	private TextView tv_user_center_income_detail_enchange_time_content;
	
	/**
	 * Read only in onCreate to fill the views.
	 */
	private IncomeBean.IncomeBeanItem mIncomeBeanItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put the item under the key "user_center_my_income_item_date" as a
		// Serializable. A missing extra leaves the item null, and the setText calls below then
		// throw.
		mIncomeBeanItem = (IncomeBean.IncomeBeanItem) getIntent().getExtras()
				.getSerializable("user_center_my_income_item_date");
		// Each field goes into its view unchanged: title is shown as the course name, account as
		// the source and times as the exchange time.
		tv_user_center_income_detail_income_money.setText(mIncomeBeanItem.money);
		tv_user_center_income_detail_type_content.setText(mIncomeBeanItem.type);
		tv_user_center_income_detail_course_name_content.setText(mIncomeBeanItem.title);
		tv_user_center_income_detail_source_content.setText(mIncomeBeanItem.account);
		tv_user_center_income_detail_enchange_time_content.setText(mIncomeBeanItem.times);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_income_detail_title_back:
			backActivity();
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_income_detail;
	}

	@Override
	protected void findViews() {
		tv_user_center_income_detail_income_money = (TextView) findViewById(R.id.tv_user_center_income_detail_income_money);
		tv_user_center_income_detail_type_content = (TextView) findViewById(R.id.tv_user_center_income_detail_type_content);
		tv_user_center_income_detail_course_name_content = (TextView) findViewById(R.id.tv_user_center_income_detail_course_name_content);
		tv_user_center_income_detail_source_content = (TextView) findViewById(R.id.tv_user_center_income_detail_source_content);
		tv_user_center_income_detail_enchange_time_content = (TextView) findViewById(R.id.tv_user_center_income_detail_enchange_time_content);

		bt_user_center_income_detail_title_back = (Button) findViewById(R.id.bt_user_center_income_detail_title_back);
	}

	@Override
	protected void setListensers() {
		bt_user_center_income_detail_title_back.setOnClickListener(this);
	}

	
}
