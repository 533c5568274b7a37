/*
 * Binds history course items to list rows, each row showing the item's title, times and price in
 * three TextViews. It uses the same ViewHolder recycling as the other adapters and has no click
 * handling.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.HistoryCourseBean;

import java.util.List;

/**
 * 描述：用户中心——历史课程的Adapter
 */
public class UserCenterHistoryCourseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so edits made by the caller appear after the adapter is refreshed.
     */
    private List<HistoryCourseBean.HistoryCourseItem> list;

    public UserCenterHistoryCourseAdapter(Context context, List<HistoryCourseBean.HistoryCourseItem> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the root's layout params, while the
            // ListView still attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_center_history_course, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tvCourse = (TextView) convertView.findViewById(R.id.tv_user_center_history_course_course_name_content);
            mViewHolder.tvIncome = (TextView) convertView.findViewById(R.id.tv_user_center_history_course_income_source_content);
            mViewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_user_center_history_course_money_number);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HistoryCourseBean.HistoryCourseItem item = list.get(position);
        mViewHolder.tvCourse.setText(item.title);
        // The income view is filled from item.times, and the money view from item.price.
        mViewHolder.tvIncome.setText(item.times);
        mViewHolder.tvMoney.setText(item.price);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        public TextView tvCourse;
        public TextView tvIncome;
        public TextView tvMoney;
    }
}
