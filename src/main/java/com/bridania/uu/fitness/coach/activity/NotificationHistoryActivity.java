/*
 * Shows a course's message history. On creation it posts the "course_id" extra from the launching
 * intent to the history endpoint, and the base class's success callback parses the reply and binds
 * its list to the list view through NotifitcationHistoryAdapter. The adapter is given this
 * activity's weak handler; a MSG_ON_CLICK_DETAILS message sent through it carries one
 * MessageHistory item and opens NotificationDetailsActivity with that item. The back button closes
 * the screen.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.NotifitcationHistoryAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bt_notification_history_title_back;

	private MyListView lv_notification_history;

	private String mCourseId;

	/**
	 * Message id the adapter sends through mWeakHandler when a list row's details are requested;
	 * msg.obj must hold the row's MessageHistory.
	 */
	public static final int MSG_ON_CLICK_DETAILS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras; if getExtras() returns null this line throws a
		// NullPointerException.
		mCourseId = this.getIntent().getExtras().getString("course_id");

		// The history is requested once per creation, and the list stays empty until the reply is
		// handled in initDataOnSucess.
		sendMessageHistory();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_notification_history;
	}

	@Override
	protected void findViews() {
		bt_notification_history_title_back = (Button) findViewById(R.id.bt_notification_history_title_back);
		lv_notification_history = (MyListView) findViewById(R.id.lv_notification_history);
	}

	@Override
	protected void setListensers() {
		bt_notification_history_title_back.setOnClickListener(this);
	}

	private void sendMessageHistory() {
		// The endpoint is the shared base URI plus the history path, and the body is wrapped by
		// GsonUtil.getJSONObjectForUSer before posting.
		String messageHistoryURL = ConstantValue.COMMONURI + ConstantValue.TEACHER_MESSAGE_HISTORY;
		initDataByPost(messageHistoryURL,
				GsonUtil.getJSONObjectForUSer(getApplicationContext(),
						getMessageHistory()));
	}

	private JSONObject getMessageHistory() {
		// The body is {"id": mCourseId}; if put throws, the error is printed and the object is
		// still returned.
		JSONObject request = new JSONObject();
		try {
			request.put("id", mCourseId);

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return request;
	}

	/**
	 * This screen posts only one request, so the url is not checked. The reply is parsed into
	 * MessageHistoryBean and response.lists feeds the adapter.
	 */
	protected void initDataOnSucess(String result, String url) {
		MessageHistoryBean messageHistoryBean = GsonUtil.json2bean(result,
				MessageHistoryBean.class);

		NotifitcationHistoryAdapter notifitcationHistoryAdapter = new NotifitcationHistoryAdapter(
				mContext, mWeakHandler, messageHistoryBean.response.lists);
		lv_notification_history.setAdapter(notifitcationHistoryAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_notification_history_title_back:
			backActivity();
			break;
		}

	}

	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ON_CLICK_DETAILS:
				Bundle bundle = new Bundle();
				// The cast fails with ClassCastException if msg.obj is not a MessageHistory.
				bundle.putSerializable("message_history",
						(MessageHistoryBean.MessageHistory) msg.obj);
				gotoActivity(mContext, NotificationDetailsActivity.class,
						bundle);
				break;
			}
			return false;
		}
	});
}
