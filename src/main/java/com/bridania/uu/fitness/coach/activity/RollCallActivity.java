/*
 * Lets a coach mark attendance for a course: on creation it posts the course cid to fetch the
 * roster, shows each entry in a grid, and lets taps toggle entries whose selected flag is still
 * "0". Each tap updates both the Detail's select flag and mSelectDetails, and the confirm button
 * checks mSelectDetails before posting the check-in. Both requests go through initDataByPost and
 * come back in initDataOnSucess, which tells them apart by comparing the returned url with the url
 * fields stored when each request was sent. After a successful check-in the submitted entries get
 * selected set to "1", which keeps them from being tapped again.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.RollCallAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.RollCallBean;
import com.bridania.uu.fitness.coach.bean.RollCallBean.Detail;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名
 * 
 */
public class RollCallActivity extends BaseActivity implements OnClickListener {

    /** 单个条目的操作 */
    public static final int MSG_ON_CLICK_DETAILS = 1;
    public static final int MSG_ON_CLICK_ROLL_CALL = 2;
    public static final int MSG_ON_CLICK_NOTIFICATION = 3;

    /** 选中 */
    public static final String SELECTED = "1";
    /** 未选中 */
    public static final String NO_SELECTED = "0";

    private Button bt_roll_call_title_back;
    private Button bt_roll_call_refresh;
    private Button bt_roll_call_ok;
    private GridView gv_roll_call;

    /**
     * Set just before each request is sent and compared with the url handed to initDataOnSucess to
     * tell the check-in reply from the roster reply.
     */
    private String mCheckinUrl;
    private String mFaceBookUrl;

    /** 课程ID */
    private String mCid;
    /** 每节课的ID */
    private String mId;

    /**
     * Roster from the latest roster reply; null until the first reply arrives and replaced on
     * every refresh.
     */
    private List<Detail> mDetails;
    private RollCallAdapter mRollCallAdapter;
    /** 选中的上课列表 */
    private List<Detail> mSelectDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are used right after super.onCreate, so they must already be bound by then;
        // the empty view shows while the grid's adapter has no items.
        gv_roll_call.setEmptyView(findViewById(R.id.tv_my_message_empty));
        bt_roll_call_title_back.setVisibility(View.GONE);
        
        // The starting intent must carry extras with course_cid and course_id; both go into the
        // check-in request, only the cid into the roster request.
        Bundle bundle = getIntent().getExtras();
        mCid = bundle.getString("course_cid");
        mId = bundle.getString("course_id");

        mRollCallAdapter = new RollCallAdapter(mContext);
        // Must exist before the roster request is sent, because the roster reply clears this list.
        mSelectDetails = new ArrayList<Detail>();
        sendFaceBook();
    }

    /** 签到请求参数 */
    private JSONObject getCheckinJsonObject() {

        JSONObject request = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // class_id is built from the select flags of the whole roster, not from
            // mSelectDetails; rollCall keeps the two in step. E.g. entries with ids 5, 7 and 9
            // where only 7 and 9 have select "1" give class_id [7, 9].
            for (int i = 0; i < mDetails.size(); i++) {
                Detail detail = mDetails.get(i);
                if (SELECTED.equals(detail.select)) {
                    jsonArray.put(detail.id);
                }
            }

            // 每节课
            request.put("class_id", jsonArray);
            // 课程ID
            request.put("cid", mCid);
            // 每节课的ID
            request.put("id", mId);

        } catch (JSONException e) {
            // On failure the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return request;
    }

    /** 点名列表请求参数 */
    private JSONObject getFaceBookJsonObject() {

        JSONObject request = new JSONObject();
        try {
            // 课程ID
            request.put("cid", mCid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_roll_call;
    }

    @Override
    protected void findViews() {
        bt_roll_call_title_back = (Button) findViewById(R.id.bt_roll_call_title_back);
        bt_roll_call_refresh = (Button) findViewById(R.id.bt_roll_call_refresh);
        bt_roll_call_ok = (Button) findViewById(R.id.bt_roll_call_ok);
        gv_roll_call = (GridView) findViewById(R.id.gv_roll_call);
    }

    @Override
    protected void setListensers() {
        bt_roll_call_title_back.setOnClickListener(this);
        bt_roll_call_refresh.setOnClickListener(this);
        bt_roll_call_ok.setOnClickListener(this);
        gv_roll_call.setOnItemClickListener(new MyOnItemClickListener());
    }

    /** 提交 签到 */
    private void sendCheckin() {
        mCheckinUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_CHECKIN;
        // The inner parameters are passed through GsonUtil.getJSONObjectForUSer with the
        // application context before posting.
        initDataByPost(mCheckinUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getCheckinJsonObject()));
    }

    /** 请求点名列表 */
    private void sendFaceBook() {
        mFaceBookUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_FACE_BOOK;
        initDataByPost(mFaceBookUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getFaceBookJsonObject()));
    }

    @Override
    protected void initDataOnSucess(String result, String url) {
        if (url.equals(mFaceBookUrl)) {

            RollCallBean rollCallBean = GsonUtil.json2bean(result, RollCallBean.class);
            // Every roster reply replaces mDetails and clears mSelectDetails, so picks made before
            // a refresh are dropped.
            mDetails = rollCallBean.response.lists;
            mSelectDetails.clear();

            mRollCallAdapter.setData(mDetails);
            // The same adapter instance is set again on each reply, with setData having swapped in
            // the new list.
            gv_roll_call.setAdapter(mRollCallAdapter);
            mRollCallAdapter.notifyDataSetChanged();

            // 没有数据就不能点名
            if (mDetails.size() > 0) {
                // Confirm only shows when the roster has at least one entry.
                bt_roll_call_ok.setVisibility(View.VISIBLE);
            } else {
                bt_roll_call_ok.setVisibility(View.GONE);
            }
        } else if (url.equals(mCheckinUrl)) {

            if (GsonUtil.isSuccess(result)) {

                // 将被选中的列表置为未选中状态
                for (int i = 0; i < mSelectDetails.size(); i++) {
                    // Each submitted entry flips select back to "0" and selected to "1", so
                    // MyOnItemClickListener will no longer pass it to rollCall.
                    Detail detail = mSelectDetails.get(i);
                    if (RollCallActivity.SELECTED.equals(detail.select)) {
                        detail.select = RollCallActivity.NO_SELECTED;
                        detail.selected = RollCallActivity.SELECTED;
                    }
                }

                // Cleared after the loop, so the next confirm needs fresh taps.
                mSelectDetails.clear();
                mRollCallAdapter.notifyDataSetChanged();
                ToastUtil.showToast(mContext, getString(R.string.roll_call_activity_success));
            } else {
                // On failure the select flags and mSelectDetails are left as they were, so
                // pressing confirm again resends the same entries.
                ToastUtil.showToast(mContext, getString(R.string.roll_call_activity_no_success));
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.bt_roll_call_title_back: // 取消
            backActivity();
            break;
        case R.id.bt_roll_call_refresh: // 刷新
            // Refreshing re-sends the roster request, and its reply discards the current picks.
            sendFaceBook();
            break;
        case R.id.bt_roll_call_ok:
            // Guarded on mSelectDetails, while the request itself is built from the select flags
            // in mDetails.
            if (mSelectDetails.size() > 0) {
                sendCheckin();
            } else {
                ToastUtil.showToast(mContext, getString(R.string.roll_call_activity_no_select_data));
            }
            break;
        }
    }

    /**
     * 选中单个item
     * 
     * @param position
     *            要选中的数据的下标
     */
    private void rollCall(int position) {
        // position indexes mDetails directly, which lines up because the adapter was given this
        // same list.
        Detail detail = mDetails.get(position);

        // Tapping a picked entry undoes the pick: its flag returns to "0" and the same object is
        // taken back out of mSelectDetails.
        if (SELECTED.equals(detail.select)) {
            detail.select = NO_SELECTED;
            mSelectDetails.remove(detail);
        } else {
            detail.select = SELECTED;
            mSelectDetails.add(detail);
        }

        // The list is set again before redrawing so the grid shows the changed flag.
        mRollCallAdapter.setData(mDetails);
        mRollCallAdapter.notifyDataSetChanged();
    }

    /** 单个选中的Item的事件 */
    private class MyOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only entries whose selected flag is "0" can be toggled; entries with "1", such as
            // those just submitted, ignore taps.
            if (NO_SELECTED.equals(mDetails.get(position).selected)) {
                rollCall(position);
            }
        }
    }
}
