/*
 * Fills message history rows with each entry's text and a formatted time. The list is given in the
 * constructor or replaced by setData, and views are recycled through a ViewHolder kept in the
 * row's tag.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.util.DateUtil;

import java.util.ArrayList;

/**
 * 描述：     MyMessageAdapter 消息信息界面中ListView的展示的Adapter
 */
public class MyMessageAdapter extends BaseAdapter {
    public class ViewHolder {
        public TextView tv_my_message_txt;
        public TextView tv_my_message_time;
    }
    private Context mContext;
    private ArrayList<MessageHistoryBean.MessageHistory> mAllMyMessageListItems;

    public MyMessageAdapter(Context context, ArrayList<MessageHistoryBean.MessageHistory> allMyMessageListItems) {
        mContext = context;
        mAllMyMessageListItems = allMyMessageListItems;
    }

    @Override
    public int getCount() {
        return mAllMyMessageListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllMyMessageListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means no row is available for reuse, so one is inflated and its two
        // text views are cached in a new holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_message,null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_my_message_txt = (TextView) convertView.findViewById(R.id.tv_my_message_txt);
            mViewHolder.tv_my_message_time = (TextView) convertView.findViewById(R.id.tv_my_message_time);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind sets both texts, so nothing from a recycled row's previous message remains.
        MessageHistoryBean.MessageHistory mMessageHistory = mAllMyMessageListItems.get(position);
        mViewHolder.tv_my_message_txt.setText(mMessageHistory.txt);
        // The time field is turned into a Long and passed to DateUtil.timeMillis2Date, whose
        // output string is shown as it is.
        String date = DateUtil.timeMillis2Date(Long.valueOf(mMessageHistory.time));
        mViewHolder.tv_my_message_time.setText(date);
        return convertView;
    }

    /**
     * Replaces the list reference only; the visible rows change after notifyDataSetChanged.
     */
    public void setData(ArrayList<MessageHistoryBean.MessageHistory> list) {
        mAllMyMessageListItems = list;
    }
}
