/*
 * Shows the members of a roll call, one row each, numbered from one and highlighted when the
 * member counts as checked. A checked row gets the roll_call_check_bg background, white text and a
 * visible check image; an unchecked row gets a white background, txt_black text and a hidden check
 * image. The list comes through setData and is read on every bind, so a change to a member's flags
 * appears on the next redraw.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.activity.RollCallActivity;
import com.bridania.uu.fitness.coach.bean.RollCallBean;

import java.util.List;

/**
 * 描述：点名界面的ListView的Adapter
 */
public class RollCallAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called, so setData must come before the list asks for getCount.
     */
    private List<RollCallBean.Detail> mDetails;

    public RollCallAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDetails.size();
    }

    public void setData(List<RollCallBean.Detail> details){
        mDetails = details;
    }

    @Override
    public Object getItem(int position) {
        return mDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder caches the root layout, both text views and
            // the check image.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_roll_call, null);
            mViewHolder = new ViewHolder();
            mViewHolder.ll_root_adapter_bg = (LinearLayout) convertView.findViewById(R.id.ll_root_adapter_bg);
            mViewHolder.tv_adapter_roll_call_id = (TextView) convertView.findViewById(R.id.tv_adapter_roll_call_id);
            mViewHolder.tv_adapter_roll_call_name = (TextView) convertView.findViewById(R.id.tv_adapter_roll_call_name);
            mViewHolder.iv_adapter_roll_call_check = (ImageView) convertView.findViewById(R.id.iv_adapter_roll_call_check);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        RollCallBean.Detail detail = mDetails.get(position);
        // A member counts as checked if either selected or select is SELECTED. Comparing from the
        // constant means null fields do not throw and count as unchecked.
        if(RollCallActivity.SELECTED.equals(detail.selected)||RollCallActivity.SELECTED.equals(detail.select)){

            // Both branches set the background, both text colors and the check image, because a
            // recycled row may still show the other state.
            mViewHolder.ll_root_adapter_bg.setBackgroundColor(mContext.getResources().getColor(R.color.roll_call_check_bg));
            mViewHolder.tv_adapter_roll_call_id.setTextColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.tv_adapter_roll_call_name.setTextColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.iv_adapter_roll_call_check.setVisibility(View.VISIBLE);

        }else{

            mViewHolder.ll_root_adapter_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.tv_adapter_roll_call_id.setTextColor(mContext.getResources().getColor(R.color.txt_black));
            mViewHolder.tv_adapter_roll_call_name.setTextColor(mContext.getResources().getColor(R.color.txt_black));
            // INVISIBLE keeps the image's space in the layout, so names stay aligned whether or
            // not a row is checked.
            mViewHolder.iv_adapter_roll_call_check.setVisibility(View.INVISIBLE);
        }
        // The shown number is the position plus one, not a member id: the first row shows 1 and
        // the tenth shows 10.
        mViewHolder.tv_adapter_roll_call_id.setText(String.valueOf(position+1));
        mViewHolder.tv_adapter_roll_call_name.setText(detail.name);


        return convertView;
    }

    public class ViewHolder {
        public LinearLayout ll_root_adapter_bg;
        public TextView tv_adapter_roll_call_id;
        public TextView tv_adapter_roll_call_name;
        public ImageView iv_adapter_roll_call_check;
    }
}
