/*
 * Lists the coach's past courses. onCreate posts one request for the history list, and
 * initDataOnSucess parses the reply into HistoryCourseBean and hands its lists to
 * UserCenterHistoryCourseAdapter on a MyListView with refresh turned off. An empty list also
 * places a centred "暂无数据" label over the screen. The only click handled is the title back button.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.UserCenterHistoryCourseAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.HistoryCourseBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import java.util.List;

public class UserCenterHistoryCourseActivity extends BaseActivity implements
		OnClickListener {

	private Context mContext;
	private UserCenterHistoryCourseAdapter mUserCenterHistoryCourseAdapter;
	private Button bt_user_center_history_course_title_back;
	private MyListView lv_user_center_history_course_list;
	private String mHistoryCourseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = UserCenterHistoryCourseActivity.this;
		// Pull-to-refresh is turned off, so the request posted below is the only load in the shown
		// code.
		lv_user_center_history_course_list.enableRefresh(false);

		mHistoryCourseUrl = ConstantValue.COMMONURI + ConstantValue.HISTORY_COURSE;
		initDataByPost(mHistoryCourseUrl, GsonUtil.getJSONObjectForUSer(mContext, null));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_history_course_title_back:
			backActivity();
			break;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_history_course;
	}

	@Override
	protected void findViews() {
		lv_user_center_history_course_list = (MyListView) findViewById(R.id.lv_user_center_history_course_list);
		bt_user_center_history_course_title_back = (Button) findViewById(R.id.bt_user_center_history_course_title_back);
	}

	@Override
	protected void setListensers() {
		bt_user_center_history_course_title_back.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String response, String url) {
		super.initDataOnSucess(response, url);
		// Replies for other urls are ignored. The parsed bean must have a non-null response and
		// lists, or the size check throws.
		if (url.equals(mHistoryCourseUrl)) {
			HistoryCourseBean mHistoryCourseBean = GsonUtil.json2bean(response,
					HistoryCourseBean.class);
			List<HistoryCourseBean.HistoryCourseItem> list = mHistoryCourseBean.response.lists;
			// An empty list still gets an adapter, so the list is set to an empty one while the
			// label shows on top of it.
			if(list.size() == 0){
				noData();
			}
			mUserCenterHistoryCourseAdapter = new UserCenterHistoryCourseAdapter(
					mContext, list);
			lv_user_center_history_course_list
					.setAdapter(mUserCenterHistoryCourseAdapter);
		}
	}
	
	/**
	 * Builds a wrap-content FrameLayout holding a grey 24sp label and adds it over the existing
	 * content with addContentView. The same centred params serve both for the label inside the
	 * frame and for the frame on the window. Each call adds another overlay, and nothing here
	 * removes it.
	 */
	private void noData() {
		FrameLayout mFlNoData = new FrameLayout(mContext);
		TextView tvNoData = new TextView(mContext);
		tvNoData.setText("暂无数据");
		tvNoData.setTextColor(0xffb1b1b1);
		tvNoData.setTextSize(24f);
		FrameLayout.LayoutParams mFlNoDataParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mFlNoDataParams.gravity = Gravity.CENTER;
		mFlNoData.addView(tvNoData, mFlNoDataParams);
		super.addContentView(mFlNoData, mFlNoDataParams);
	}
}
