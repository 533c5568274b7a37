/*
 * Lists the roll-call history of a course: on creation it posts the course id taken from the
 * intent extras and shows each record of the reply in a list. The list adapter gets mWeakHandler,
 * and a message with what MSG_ON_CLICK_DETAILS carrying a cid string in obj opens
 * RollCallDetailsActivity with that value as course_cid. Only this one request is sent, so
 * initDataOnSucess parses every reply as history without checking the url.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.RollCallHistoryAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.CheckinHistoryBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名历史
 * 
 */
public class RollCallHistoryActivity extends BaseActivity implements OnClickListener {

    /** 查看点名详情 */
    public static final int MSG_ON_CLICK_DETAILS = 1;

    private MyListView lv_roll_call_history;
    private Button bt_roll_call_history_title_back;

    private String mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Extras must carry course_id; it is sent under the key id.
        mCourseId = bundle.getString("course_id");

        // The empty view shows while the list has no items.
        lv_roll_call_history.setEmptyView(findViewById(R.id.tv_my_message_empty));

        sendCheckinHistory();
    }

    /** 请求参数 */
    private JSONObject getCheckinHistory() {

        JSONObject request = new JSONObject();
        try {
            // 课程ID
            request.put("id", mCourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_roll_call_history;
    }

    @Override
    protected void findViews() {
        bt_roll_call_history_title_back = (Button) findViewById(R.id.bt_roll_call_history_title_back);
        lv_roll_call_history = (MyListView) findViewById(R.id.lv_roll_call_history);
    }

    @Override
    protected void setListensers() {

        bt_roll_call_history_title_back.setOnClickListener(this);
    }

    @Override
    protected void initDataOnSucess(String result, String url) {

        // Parsed without looking at url, because this screen posts only the history request.
        CheckinHistoryBean checkinHistoryBean = GsonUtil.json2bean(result, CheckinHistoryBean.class);

        // Passing the handler lets the adapter's rows report clicks back to this activity.
        RollCallHistoryAdapter rollCallHistoryAdapter = new RollCallHistoryAdapter(mContext, mWeakHandler,
                checkinHistoryBean.response.lists);
        lv_roll_call_history.setAdapter(rollCallHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_roll_call_history_title_back: // 返回
            backActivity();
            break;
        }
    }

    /** 请求点名历史 */
    private void sendCheckinHistory() {
        String checkinHistoryUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_CHECKIN_HISTORY;
        initDataByPost(checkinHistoryUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getCheckinHistory()));
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the handler
     * exists by the time the first reply builds the adapter.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
            case MSG_ON_CLICK_DETAILS:

                Bundle bundle = new Bundle();
                // message.obj must be a String; it is forwarded as course_cid, the key
                // RollCallDetailsActivity reads.
                bundle.putString("course_cid", (String) message.obj);
                gotoActivity(mContext, RollCallDetailsActivity.class, bundle);
                break;
            }
            return false;
        }
    });

}
