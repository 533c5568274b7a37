/*
 * Shows a read-only roster for one course: on creation it reads course_cid from the intent extras,
 * posts it to the same roster endpoint the roll-call screen uses, and fills a grid with the reply.
 * The grid is disabled so its items cannot be tapped, and the only control is the back button.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.RollCallAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.RollCallBean;
import com.bridania.uu.fitness.coach.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名详细信息
 * 
 */
public class RollCallDetailsActivity extends BaseActivity implements OnClickListener {

    private GridView gv_roll_call_history;
    private Button bt_roll_call_details_title_back;

    private RollCallAdapter mRollCallAdapter;

    private String mFaceBookUrl;

    private String mCourseCId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getIntent().getExtras();
        // Extras must contain course_cid; it is the only request parameter.
        mCourseCId = bundle.getString("course_cid");

        // Disabling the grid keeps taps from reaching its items; no item click listener is set
        // either.
        gv_roll_call_history.setEnabled(false);

        sendFaceBook();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_roll_call_details;
    }

    @Override
    protected void findViews() {
        gv_roll_call_history = (GridView) findViewById(R.id.gv_roll_call_history);
        bt_roll_call_details_title_back = (Button) findViewById(R.id.bt_roll_call_details_title_back);
    }

    @Override
    protected void setListensers() {
        bt_roll_call_details_title_back.setOnClickListener(this);
    }

    @Override
    protected void initDataOnSucess(String result, String url) {
        // Only the roster reply is handled, matched against the url stored in sendFaceBook before
        // the post.
        if (url.equals(mFaceBookUrl)) {

            RollCallBean rollCallBean = GsonUtil.json2bean(result, RollCallBean.class);

            // A new adapter is built for every reply rather than reused.
            mRollCallAdapter = new RollCallAdapter(mContext);
            mRollCallAdapter.setData(rollCallBean.response.lists);
            gv_roll_call_history.setAdapter(mRollCallAdapter);
        }
    }

    /** 请求点名列表 */
    private void sendFaceBook() {
        mFaceBookUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_FACE_BOOK;
        initDataByPost(mFaceBookUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getFaceBookJsonObject()));
    }

    /** 点名列表请求参数 */
    private JSONObject getFaceBookJsonObject() {

        JSONObject request = new JSONObject();
        try {
            // 课程ID
            request.put("cid", mCourseCId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_roll_call_details_title_back: // 返回
            backActivity();
            break;
        }
    }
}
