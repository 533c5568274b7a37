/*
 * Binds a list of courses to rows that show title, times, price and status, and turns row taps
 * into Messages sent through a WeakHandler, with what set to CourseingActivity's click constants.
 * The roll-call and notification buttons are enabled only when a course's status equals the
 * courseing_status_classes string, which the constructor reads once. The top area of every row
 * reports a details tap whatever the status. Rows are recycled through a ViewHolder stored as the
 * view's tag, so each bind resets every text, enabled state and listener it depends on.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.activity.CourseingActivity;
import com.bridania.uu.fitness.coach.bean.CoureingBean;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import java.util.List;

public class CourseingAdapter extends BaseAdapter{

    private Context mContext;
    private List<CoureingBean.Coureing> mCoureings;
    private WeakHandler mWeakHandler;
    /**
     * Status text that unlocks the two action buttons; it is read from resources once, so getView
     * compares against it without a lookup per row.
     */
    private String mCourseStatusClasses;

    public CourseingAdapter(Context context, WeakHandler weakHandler, List<CoureingBean.Coureing> coureings){
        mContext = context;
        mWeakHandler = weakHandler;
        mCoureings = coureings;
        mCourseStatusClasses = mContext.getResources().getString(R.string.courseing_status_classes);
    }

    @Override
    public int getCount() {
        return mCoureings.size();
    }

    /**
     * Swaps the backing list reference only; the ListView shows the new rows after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setData(List<CoureingBean.Coureing> coureings){
        mCoureings = coureings;
    }

    @Override
    public Object getItem(int position) {
        return mCoureings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids do not stay with a course across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertVeiw, ViewGroup parent) {
        ViewHolder mViewHolder;
        if(convertVeiw == null){
            // Inflated with a null parent, so the row is built without the parent's layout
            // parameters; the holder caches the seven child views so later binds of a recycled row
            // skip findViewById.
            convertVeiw = LayoutInflater.from(mContext).inflate(R.layout.adapter_courseing, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_adapter_courseing_name = (TextView) convertVeiw.findViewById(R.id.tv_adapter_courseing_name);
            mViewHolder.tv_adapter_courseing_date = (TextView) convertVeiw.findViewById(R.id.tv_adapter_courseing_date);
            mViewHolder.tv_adapter_courseing_money = (TextView) convertVeiw.findViewById(R.id.tv_adapter_courseing_money);
            mViewHolder.tv_adapter_courseing_status = (TextView) convertVeiw.findViewById(R.id.tv_adapter_courseing_status);
            mViewHolder.ll_tv_adapter_courseing_top = (LinearLayout) convertVeiw.findViewById(R.id.ll_tv_adapter_courseing_top);
            mViewHolder.bt_adapter_roll_call = (Button) convertVeiw.findViewById(R.id.bt_adapter_roll_call);
            mViewHolder.bt_adapter_send_notification = (Button) convertVeiw.findViewById(R.id.bt_adapter_send_notification);
            convertVeiw.setTag(mViewHolder);

        }else{
            mViewHolder = (ViewHolder) convertVeiw.getTag();
        }

        // Declared final so the click listeners below can capture this row's course; each bind
        // creates new listeners, so a recycled row reports its current course, not the one it
        // showed before.
        final CoureingBean.Coureing coureing = mCoureings.get(position);
        mViewHolder.tv_adapter_courseing_name.setText(coureing.title);
        mViewHolder.tv_adapter_courseing_date.setText(coureing.times);
        mViewHolder.tv_adapter_courseing_money.setText(coureing.price);
        mViewHolder.tv_adapter_courseing_status.setText(coureing.status);

        // Exact, case-sensitive match against the resource string: for a course whose status is
        // that string, both buttons are enabled and wired, and for any other status, including
        // null, both are disabled.
        if(!mCourseStatusClasses.equals(coureing.status)){
            mViewHolder.bt_adapter_roll_call.setEnabled(false);
            mViewHolder.bt_adapter_send_notification.setEnabled(false);
        }else{
            // recycled rows may have been disabled before
            mViewHolder.bt_adapter_roll_call.setEnabled(true);
            mViewHolder.bt_adapter_send_notification.setEnabled(true);
            // MSG_ON_CLICK_ROLL_CALL carries the whole course object, while MSG_ON_CLICK_NOTIFICATION
            // below carries only its id, so the handler must read obj according to what.
            mViewHolder.bt_adapter_roll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = CourseingActivity.MSG_ON_CLICK_ROLL_CALL;
                    msg.obj = coureing;
                    mWeakHandler.sendMessage(msg);
                }
            });

            mViewHolder.bt_adapter_send_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = CourseingActivity.MSG_ON_CLICK_NOTIFICATION;
                    msg.obj = coureing.id;
                    mWeakHandler.sendMessage(msg);
                }
            });
        }

        // Set on every bind, including recycled rows, so a tap always reports this row's course
        // with MSG_ON_CLICK_DETAILS.
        mViewHolder.ll_tv_adapter_courseing_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = CourseingActivity.MSG_ON_CLICK_DETAILS;
                msg.obj = coureing;
                mWeakHandler.sendMessage(msg);
            }
        });
        return convertVeiw;
    }

    public static class ViewHolder{
        public TextView tv_adapter_courseing_name;
        public TextView tv_adapter_courseing_date;
        public TextView tv_adapter_courseing_money;
        public TextView tv_adapter_courseing_status;
        public LinearLayout ll_tv_adapter_courseing_top;
        public Button bt_adapter_roll_call;
        public Button bt_adapter_send_notification;
    }
}
