/*
 * Shows the coach's income records. On creation it posts a request for the income list, parses the
 * reply into IncomeBean items, binds them to the list view through UserCenterMyIncomeAdapter, and
 * opens UserCenterIncomeDetailActivity with the tapped item. The list field is replaced by the
 * response callback and read by the item click handler, so clicks index the same data the adapter
 * was built from. An empty reply adds a centered no-data label over the screen.
 */
package com.bridania.uu.fitness.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.UserCenterMyIncomeAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.IncomeBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入
 */
public class UserCenterMyIncomeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 收入明细listview
	 */
	private MyListView lv_user_center_my_income_list;
	
	/**
	 * Rebuilt on every successful income response, around the newly parsed list.
	 */
	private UserCenterMyIncomeAdapter mUserCenterMyIncomeAdapter;
	
	/**
	 * Replaced as a whole by the parsed server list in initDataOnSucess, not appended to.
	 */
	private List<IncomeBean.IncomeBeanItem> list = new ArrayList<IncomeBean.IncomeBeanItem>();// 我的收入详情list
			
	private Context mContext = UserCenterMyIncomeActivity.this;

	/**
	 * 返回键
	 */
	private Button bt_user_center_my_income_title_back;

	/**
	 * Built once in onCreate, then compared with the callback's url to pick out the income reply
	 * from other responses.
	 */
	private String mMyIncomeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list view must already be found by findViews, so this line has to follow
		// super.onCreate; the list is loaded once here, with pull-to-refresh turned off.
		lv_user_center_my_income_list.enableRefresh(false);
		mMyIncomeUrl = ConstantValue.COMMONURI + ConstantValue.MY_INCOME;
		// Posts the user's request object with a null extra payload passed to
		// GsonUtil.getJSONObjectForUSer.
		initDataByPost(mMyIncomeUrl, GsonUtil.getJSONObjectForUSer(mContext,null));// 我的收入申请
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_center_my_income_title_back:
			backActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position is shifted down by one before indexing, so tapping position 1 sends list
		// entry 0; the item travels in the bundle as a Serializable.
		bundle.putSerializable("user_center_my_income_item_date",
				list.get(position - 1));
		gotoActivity(mContext, UserCenterIncomeDetailActivity.class, bundle);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_center_my_income;
	}


	/** 查找View的初始化 **/
	@Override
	protected void findViews() {
		lv_user_center_my_income_list = (MyListView) findViewById(R.id.lv_user_center_my_income_list);//收入明细listview
		bt_user_center_my_income_title_back = (Button) findViewById(R.id.bt_user_center_my_income_title_back);//返回键
	}
	
	/** 控件的事件绑定最好写在单独的方法当中 **/
	@Override
	protected void setListensers() {
		bt_user_center_my_income_title_back.setOnClickListener(this);
		lv_user_center_my_income_list.setOnItemClickListener(this);
	}

	@Override
	protected void initDataOnSucess(String result,String url) {
		super.initDataOnSucess(result,url);//网络获取数据成功时的回调
		// Only the income request is handled here; any other url does nothing after the base
		// callback.
		if (url.equals(mMyIncomeUrl)) {//我的收入申请
			IncomeBean mIncomeBean = GsonUtil.json2bean(result,
					IncomeBean.class);
			list = mIncomeBean.response.lists;
			// An empty list still gets an adapter below; noData only adds the label on top.
			if (list.size() == 0) {
				noData();
			}
			mUserCenterMyIncomeAdapter = new UserCenterMyIncomeAdapter(mContext,
					list);
			lv_user_center_my_income_list
					.setAdapter(mUserCenterMyIncomeAdapter);
		}
	}
	

	/** 暂无数据 **/
	private void noData() {
		// Wraps the label in its own frame so its center gravity can place it in the middle of the
		// area added by addContentView; the text is opaque grey at 24 sp.
		FrameLayout mFlNoData = new FrameLayout(mContext);
		TextView tvNoData = new TextView(mContext);
		tvNoData.setText("暂无数据");
		tvNoData.setTextColor(0xFFB1B1B1);
		tvNoData.setTextSize(24.0f);
		FrameLayout.LayoutParams mFlNoDataParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mFlNoDataParams.gravity = Gravity.CENTER;
		mFlNoData.addView(tvNoData, mFlNoDataParams);

		// addContentView layers the frame over the existing layout rather than replacing it, so
		// the list stays underneath.
		super.addContentView(mFlNoData,mFlNoDataParams);
	}

}
