/*
 * Composes a message for a course and a send time, posts them, and on success opens
 * SendSuccessActivity. The date and hour are picked in a bottom dialog with two wheels: one of 15
 * days starting with 今天, and one of whole hours from 08:00 to 22:00, narrowed to later hours when
 * today is chosen. The dialog rebuilds its lists each time it opens and clears them when it
 * closes. The chosen day and hour go into two TextViews, which the request builder and the success
 * handler read back and convert to dash- and dot-separated dates.
 */
package com.bridania.uu.fitness.coach.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.MyDayWheelTextAdapter;
import com.bridania.uu.fitness.coach.adapter.MyTimeWheelTextAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;
import com.bridania.uu.fitness.coach.util.Utils;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheel;
import com.bridania.uu.fitness.coach.wheelview.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息
 * 
 */
public class SendNotificationActivity extends BaseActivity implements OnClickListener {

    private Button btn_send_notification_back;
    private Button btn_send_notification_ok;

    private RelativeLayout rl_send_notification_time;

    private EditText et_send_message_input;

    private AbstractWheel wv_day;
    private AbstractWheel wv_time;

    private TextView tv_send_notification_date;
    private TextView tv_send_notification_time;

    private MyDayWheelTextAdapter dayWheelTextAdapter;
    private MyTimeWheelTextAdapter timeWheelTextAdapter;

    /** 年月日 */
    private ArrayList<String> dates = new ArrayList<String>();
    /** 今天时分 */
    private ArrayList<String> toDayTimes = new ArrayList<String>();
    /** 时分 */
    private ArrayList<String> times = new ArrayList<String>();
    /** 课程ID */
    private String mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Extras must carry course_id; it is sent as the request's id.
        mCourseId = bundle.getString("course_id");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_send_notification;
    }

    @Override
    protected void findViews() {

        rl_send_notification_time = (RelativeLayout) findViewById(R.id.rl_send_notification_time);
        tv_send_notification_date = (TextView) findViewById(R.id.tv_send_notification_date);
        tv_send_notification_time = (TextView) findViewById(R.id.tv_send_notification_time);
        btn_send_notification_back = (Button) findViewById(R.id.btn_send_notification_back);
        btn_send_notification_ok = (Button) findViewById(R.id.btn_send_notification_ok);

        et_send_message_input = (EditText) findViewById(R.id.et_send_message_input);
    }

    @Override
    protected void setListensers() {

        btn_send_notification_back.setOnClickListener(this);
        rl_send_notification_time.setOnClickListener(this);
        btn_send_notification_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_send_notification_back:
            backActivity();
            break;
        case R.id.rl_send_notification_time: // 选择时间

            showDateDialog();
            break;
        case R.id.btn_send_notification_ok:

            // The message text is checked first, then both date and time; the time fields stay
            // empty until the dialog's OK button fills them.
            if (TextUtils.isEmpty(et_send_message_input.getText().toString())) {
                ToastUtil.showToast(mContext, getString(R.string.send_notification_edit_content_null));
            } else if (TextUtils.isEmpty(tv_send_notification_date.getText().toString())
                    || TextUtils.isEmpty(tv_send_notification_time.getText().toString())) {
                ToastUtil.showToast(mContext, getString(R.string.send_notification_date_null));
            } else {
                sendMessage();
            }
            break;
        }
    }

    @Override
    protected void initDataOnSucess(String result, String url) {
        // Only a successful reply leads on; otherwise the screen stays as it is.
        if (GsonUtil.isSuccess(result)) {

            Bundle bundle = new Bundle();
            bundle.putString("message_content", et_send_message_input.getText().toString());

            String date = tv_send_notification_date.getText().toString();
            // The label 今天 becomes today's date as yyyy.MM.dd; other labels such as N年5月1日 become
            // N.5.1, without zero padding.
            if (date.equals("今天")) {
                // 2014.05.02
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                date = dateFormat.format(System.currentTimeMillis());
            } else {

                // 2014年5月1日
                date = date.replace("年", ".").replace("月", ".").replace("日", "");
            }
            // Date and hour are joined by one space, giving e.g. N.5.1 09:00.
            bundle.putString("message_date", date + " " + tv_send_notification_time.getText().toString());

            gotoActivity(mContext, SendSuccessActivity.class, bundle);
        }
    }

    /** 发送消息 */
    private void sendMessage() {
        String sendMessageUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_MESSAGE_CREATE;
        initDataByPost(sendMessageUrl, GsonUtil.getJSONObjectForUSer(getApplicationContext(), getSendMessageJsonObject()));
    }

    /** 发送消息 请求参数 */
    private JSONObject getSendMessageJsonObject() {

        JSONObject request = new JSONObject();

        try {
            // 课程ID
            request.put("id", mCourseId);
            // 短信内容
            request.put("txt", et_send_message_input.getText().toString());
            // 时间
            String date = tv_send_notification_date.getText().toString();
            // Same conversion as in the success handler but with dashes: 今天 becomes today as
            // yyyy-MM-dd, and N年5月1日 becomes N-5-1, so only today's date is zero padded.
            if (date.equals("今天")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                date = dateFormat.format(System.currentTimeMillis());
            } else {
                date = date.replace("年", "-").replace("月", "-").replace("日", "");
            }
            // The time is the wheel's HH:00 text, so the sent value reads like yyyy-MM-dd HH:00.
            request.put("time", date + " " + tv_send_notification_time.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /** 显示选择 日期的 Dialog */
    private void showDateDialog() {
        // The dialog is shown first, and only then is its window anchored at the bottom, stretched
        // to the screen width and given the custom layout.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimation);
        int width = Utils.getWidthPixels(mContext);
        window.setLayout(width, LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_send_notification, null);
        window.setContentView(contentView);

        TextView tv_send_notification_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_send_notification_dialog_cancel);
        TextView tv_send_notification_dialog_ok = (TextView) contentView.findViewById(R.id.tv_send_notification_dialog_ok);

        // 日期与时间滚轮
        wv_day = (AbstractWheel) contentView.findViewById(R.id.wv_day);
        wv_time = (AbstractWheel) contentView.findViewById(R.id.wv_time);

        // Indexes are reset because the wheels start at item 0 on every open.
        mCurrentDayIndex = 0;
        mCurrentTimeIndex = 0;
        // Order matters: initToDayTimesData filters times, so initTimeData must fill it first.
        initDateData();

        initTimeData();

        initToDayTimesData();

        dayWheelTextAdapter = new MyDayWheelTextAdapter(mContext, dates);
        // The time wheel starts on today's hours because the day wheel starts on 今天.
        timeWheelTextAdapter = new MyTimeWheelTextAdapter(mContext, toDayTimes);
        wv_day.setViewAdapter(dayWheelTextAdapter);
        wv_time.setViewAdapter(timeWheelTextAdapter);

        // 滚轮事件
        MyOnWheelChangedListener changedListener = new MyOnWheelChangedListener();

        // Both wheels share one listener, which dispatches on the wheel's view id.
        wv_day.addChangingListener(changedListener);
        wv_time.addChangingListener(changedListener);

        // 按钮
        tv_send_notification_dialog_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        tv_send_notification_dialog_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text at mCurrentTimeIndex is checked against the full hour list; the
                // after-22:00 notice on today's wheel is not in times, so picking it only shows
                // that notice as a toast and keeps the dialog open.
                String time = timeWheelTextAdapter.getItemText(mCurrentTimeIndex).toString();
                if (!times.contains(time)) { // 今天发送消息时间已过
                    ToastUtil.showToast(mContext, time);
                    return;
                }
                tv_send_notification_date.setText(dayWheelTextAdapter.getItemText(mCurrentDayIndex));
                tv_send_notification_time.setText(time);

                mAlertDialog.dismiss();
            }
        });

        // dialog 消失的事件
        mAlertDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

                // Clearing on every dismiss keeps the next open from appending a second set of
                // days and hours to these field lists.
                clearDate();
            }
        });

    }

    /** 初始化 时间数据 近15日 */
    private void initDateData() {
        Calendar mCalendar = Calendar.getInstance();
        // Index 0 is labelled 今天; indexes 1 to 14 each advance the calendar by one day, so month
        // and year rollover come from Calendar, and the zero-based month gets +1.
        for (int i = 0; i < 15; i++) {
            String currentDate;
            if (i == 0) {
                currentDate = "今天";
            } else {
                // 当前日期的下一天
                mCalendar.add(Calendar.DATE, 1);
                String currentYear = String.valueOf(mCalendar.get(Calendar.YEAR));
                String currentMonth = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
                String currentDay = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
                currentDate = currentYear + "年" + currentMonth + "月" + currentDay + "日";
            }
            dates.add(currentDate);
        }
    }

    /**
     * 初始化 今日时间数据
     * 
     * 时间段：08：00 到 22：00
     */
    private void initToDayTimesData() {

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Before 08:00 every hour is offered for today.
        if (hour < 8) {
            for (int i = 0; i < times.size(); i++) {
                toDayTimes.add(times.get(i));
            }
        } else if (hour > 21) { // 超过22:00 第一天不准选
            // From 22:00 on (hour 22 or 23) today's list holds only this notice instead of hours.
            toDayTimes.add("今天发送消息时间已过，请选择其他日期");
        } else { // 大于8点小于22点

            // Between 08:00 and 21:59 only hours after the current one are kept: the flag turns on
            // at the entry matching the current hour, which itself is skipped. E.g. at 14:30 the
            // list is 15:00 to 22:00; at 21:10 it is just 22:00.
            boolean isCanSendTime = false;
            for (int i = 0; i < times.size(); i++) {

                String hourStr = String.format(Locale.CHINA, "%02d:", hour);
                if (times.get(i).contains(hourStr)) {
                    isCanSendTime = true;
                } else {
                    if (isCanSendTime) {
                        toDayTimes.add(times.get(i));
                    }
                }
            }
        }
    }

    /** 初始化 时间数据时间段：08：00 到 22：00 */
    private void initTimeData() {

        // Fifteen whole hours, 08:00 through 22:00; each must start with the zero-padded HH:
        // prefix that initToDayTimesData matches.
        times.add("08:00");
        times.add("09:00");
        times.add("10:00");
        times.add("11:00");
        times.add("12:00");
        times.add("13:00");
        times.add("14:00");
        times.add("15:00");
        times.add("16:00");
        times.add("17:00");
        times.add("18:00");
        times.add("19:00");
        times.add("20:00");
        times.add("21:00");
        times.add("22:00");
    }

    /**
     * Positions on the day and time wheels, updated by the wheel listener and read by the dialog's
     * OK button.
     */
    private int mCurrentDayIndex;
    private int mCurrentTimeIndex;

    private class MyOnWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
            case R.id.wv_day:
                onDayWheelChanged(newValue);
                break;
            case R.id.wv_time:
                onTimeWheelChanged(newValue);
                break;
            }
        }
    }

    /** day 滚轮改变事件 */
    private void onDayWheelChanged(int newValue) {
        // Changing the day resets the time wheel to its first item, so an index into the old hour
        // list is never used with the new one.
        wv_time.invalidateItemsLayout(false);
        wv_time.setCurrentItem(0);

        mCurrentDayIndex = newValue;
        mCurrentTimeIndex = 0;
        // Day 0 uses today's filtered hours; every other day gets the full list.
        if (newValue == 0) { // 今天
            timeWheelTextAdapter.setData(toDayTimes);
        } else {
            timeWheelTextAdapter.setData(times);
        }
    }

    /** Time 滚轮改变事件 */
    private void onTimeWheelChanged(int newValue) {
        mCurrentTimeIndex = newValue;
    }

    /** 消除时间数据 */
    private void clearDate() {
        dates.clear();
        toDayTimes.clear();
        times.clear();
    }
}
