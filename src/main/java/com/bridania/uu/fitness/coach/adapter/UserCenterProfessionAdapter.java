/*
 * Shows profession types, one row each with the type name and a tick image that is visible only
 * while the bean's isSelected flag is set. Selection lives in the beans, not in the adapter, which
 * never changes it. A caller toggles a bean's flag and refreshes the adapter to move the tick.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.ProfessionTypeBean;

import java.util.List;

/**
 * 描述：用户中心——专业领域选择的Adapter
 */
public class UserCenterProfessionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the beans' isSelected flags are read on every bind.
     */
    private List<ProfessionTypeBean> mProfessionList;

    public UserCenterProfessionAdapter(Context context, List<ProfessionTypeBean> professionList) {
        mContext = context;
        mProfessionList = professionList;
    }

    @Override
    public int getCount() {
        return mProfessionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProfessionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's root layout params are
            // honoured.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_center_profession_type, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_profession_type_item = (TextView) convertView.findViewById(R.id.tv_profession_type_item);
            mViewHolder.iv_profession_type_item = (ImageView) convertView.findViewById(R.id.iv_profession_type_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ProfessionTypeBean professionTypeBean = mProfessionList.get(position);
        // Visibility is set on every bind, so a recycled row never keeps a tick from an earlier
        // bean.
        mViewHolder.tv_profession_type_item.setText(professionTypeBean.mTypeName);
        // 选中的显示对勾
        mViewHolder.iv_profession_type_item.setVisibility(professionTypeBean.isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_profession_type_item;
        public ImageView iv_profession_type_item;
    }
}
