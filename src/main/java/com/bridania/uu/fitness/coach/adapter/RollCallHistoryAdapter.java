/*
 * Lists past roll calls, each row showing a title, a class line and a details button. The class
 * line fills the tv_adapter_roll_call_history_class_format string with the record's clazz and
 * class_num, in that order. A tap on the button sends a Message through the WeakHandler given to
 * the constructor, with what set to RollCallHistoryActivity.MSG_ON_CLICK_DETAILS. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.activity.RollCallHistoryActivity;
import com.bridania.uu.fitness.coach.bean.CheckinHistoryBean;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import java.util.List;

/**
 * 描述：点名历史
 */
public class RollCallHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Receives the details clicks; the adapter only posts Messages to it and never reads anything
     * back.
     */
    private WeakHandler mWeakHandler;
    private List<CheckinHistoryBean.CheckinHistory> mCheckinHistories;

    public RollCallHistoryAdapter(Context context, WeakHandler weakHandler,
                                  List<CheckinHistoryBean.CheckinHistory> checkinHistories) {
        mContext = context;
        mWeakHandler = weakHandler;
        mCheckinHistories = checkinHistories;
    }

    @Override
    public int getCount() {
        return mCheckinHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCheckinHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_roll_call_history, null);
            mViewHolder = new ViewHolder();

            mViewHolder.bt_adapter_roll_call_history_details = (Button) convertView.findViewById(R.id.bt_adapter_roll_call_history_details);
            mViewHolder.tv_adapter_roll_call_history_name = (TextView) convertView.findViewById(R.id.tv_adapter_roll_call_history_name);
            mViewHolder.tv_adapter_roll_call_history_class = (TextView) convertView.findViewById(R.id.tv_adapter_roll_call_history_class);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the listener can capture it; a new listener is set on every bind, so a recycled
        // row's button reports the record it now shows.
        final CheckinHistoryBean.CheckinHistory checkinHistory = mCheckinHistories.get(position);
        mViewHolder.tv_adapter_roll_call_history_name.setText(checkinHistory.title);
        // The format string is read on each bind; String.format fills its placeholders in argument
        // order, clazz first and class_num second.
        mViewHolder.tv_adapter_roll_call_history_class.setText(String.format(mContext.getResources().getString(
                R.string.tv_adapter_roll_call_history_class_format), checkinHistory.clazz, checkinHistory.class_num));

        mViewHolder.bt_adapter_roll_call_history_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a Message from the platform's shared pool instead of
                // allocating one for every tap.
                Message msg = Message.obtain();
                // MSG_ON_CLICK_DETAILS carries only the cid, not the whole record, so the handler
                // reads obj as that id.
                msg.what = RollCallHistoryActivity.MSG_ON_CLICK_DETAILS;
                msg.obj = checkinHistory.cid;
                mWeakHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public Button bt_adapter_roll_call_history_details;
        public TextView tv_adapter_roll_call_history_name;
        public TextView tv_adapter_roll_call_history_class;
    }
}
