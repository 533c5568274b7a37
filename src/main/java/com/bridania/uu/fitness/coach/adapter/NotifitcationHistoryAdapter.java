/*
 * Feeds a list of message-history entries to a list view, one row per entry showing its nick and
 * its time, plus a details button. Rows are recycled through a ViewHolder kept in each row's tag.
 * Clicking the button does nothing in the adapter itself: it posts a message with what set to
 * MSG_ON_CLICK_DETAILS and the entry as obj through the shared WeakHandler, so the screen that
 * owns the handler decides what happens. The list is held by reference and read on every call, so
 * the caller's edits appear after the next notifyDataSetChanged.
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
import com.bridania.uu.fitness.coach.activity.NotificationHistoryActivity;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.util.WeakHandler;

import java.util.List;

/**
 * 描述：通知历史
 */
public class NotifitcationHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private WeakHandler mWeakHandler;
    /**
     * Kept as passed, not copied; getCount, getItem and getView all read this same list.
     */
    private List<MessageHistoryBean.MessageHistory> mMessageHistories;

    public NotifitcationHistoryAdapter(Context context, WeakHandler weakHandler,
                                       List<MessageHistoryBean.MessageHistory> messageHistories) {
        mContext = context;
        mWeakHandler = weakHandler;
        mMessageHistories = messageHistories;
    }

    @Override
    public int getCount() {
        return mMessageHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the row's root element
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notifitcation_history, null);
            mViewHolder = new ViewHolder();
            mViewHolder.bt_adapter_notifitcation_history_details = (Button) convertView.findViewById(R.id.bt_adapter_notifitcation_history_details);
            mViewHolder.tv_adapter_notifitcation_history_name = (TextView) convertView.findViewById(R.id.tv_adapter_notifitcation_history_name);
            mViewHolder.tv_adapter_notifitcation_history_class = (TextView) convertView.findViewById(R.id.tv_adapter_notifitcation_history_class);
            // The holder goes in the tag so that a recycled row skips the three findViewById
            // lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener can capture it; the listener is replaced on every bind, so a
        // recycled button always sends the entry it now shows.
        final MessageHistoryBean.MessageHistory messageHistory = mMessageHistories.get(position);
        mViewHolder.tv_adapter_notifitcation_history_name.setText(messageHistory.nick);
        // The view whose id ends in _class shows the entry's time.
        mViewHolder.tv_adapter_notifitcation_history_class.setText(messageHistory.time);
        mViewHolder.bt_adapter_notifitcation_history_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message goes to the main thread, and it is dropped there if the handler's
                // callback has already been collected.
                Message msg = Message.obtain();
                msg.what = NotificationHistoryActivity.MSG_ON_CLICK_DETAILS;
                msg.obj = messageHistory;
                mWeakHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public Button bt_adapter_notifitcation_history_details;
        public TextView tv_adapter_notifitcation_history_name;
        public TextView tv_adapter_notifitcation_history_class;
    }
}
