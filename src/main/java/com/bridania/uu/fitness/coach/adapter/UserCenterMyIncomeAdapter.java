/*
 * Shows income records, each row with course title, source type, exchange time, amount and status
 * as given in the list. It keeps one LayoutInflater from the constructor's context and recycles
 * rows through a ViewHolder stored in the view's tag.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.IncomeBean;

import java.util.List;

/**
 * 描述：     UserCenterMyIncomeAdapter 我的收益的Adapter
 */
public class UserCenterMyIncomeAdapter extends BaseAdapter {
    /**
     * Held by reference and never replaced, so the shown rows follow changes to the caller's list
     * after notifyDataSetChanged.
     */
    private List<IncomeBean.IncomeBeanItem> list;
    /**
     * Fetched once in the constructor so getView does not look up an inflater for every new row.
     */
    private LayoutInflater mInflater;

    public UserCenterMyIncomeAdapter(Context mContext, List<IncomeBean.IncomeBeanItem> list) {
        this.list = list;
        mInflater = LayoutInflater.from(mContext);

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the layout's root
            // parameters while leaving the ListView to attach the row itself.
            convertView = mInflater.inflate(R.layout.adapter_user_center_my_income, parent, false);
            mViewHolder.tvCourse = (TextView) convertView.findViewById(R.id.tv_user_center_my_income_course_name_content);
            mViewHolder.tvIncome = (TextView) convertView.findViewById(R.id.tv_user_center_my_income_income_source_content);
            mViewHolder.tvEnchangeTime = (TextView) convertView.findViewById(R.id.tv_user_center_my_income_exchange_time_content);
            mViewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_user_center_my_income_money_number);
            mViewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_user_center_my_income_state);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // All five fields are shown with no formatting, so the amount appears exactly as the
        // record holds it.
        IncomeBean.IncomeBeanItem mIncomeBeanItem = list.get(position);
        mViewHolder.tvCourse.setText(mIncomeBeanItem.title);
        mViewHolder.tvIncome.setText(mIncomeBeanItem.type);
        mViewHolder.tvEnchangeTime.setText(mIncomeBeanItem.times);
        mViewHolder.tvMoney.setText(mIncomeBeanItem.money);
        mViewHolder.tvState.setText(mIncomeBeanItem.status);


        return convertView;
    }

    static class ViewHolder {
        public TextView tvCourse;
        public TextView tvIncome;
        public TextView tvEnchangeTime;
        public TextView tvMoney;
        public TextView tvState;

    }
}
