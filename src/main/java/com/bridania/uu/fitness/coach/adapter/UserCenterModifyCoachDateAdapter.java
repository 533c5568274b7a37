/*
 * Supplies a date-picking wheel from a list of strings, reusing the same layout and text view as
 * the age wheel.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class UserCenterModifyCoachDateAdapter extends AbstractWheelTextAdapter{

    private ArrayList<String> dateList;

    public UserCenterModifyCoachDateAdapter(Context context, ArrayList<String> mDateList){
        super(context, R.layout.adapter_user_center_modify_age, 0);
        this.dateList = mDateList;
        setItemTextResource(R.id.user_center_modify_age);// 与修改年龄共用同一个布局
    }

    @Override
    public int getItemsCount() {
        return dateList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return dateList.get(index);
    }
    public void setData(ArrayList<String> mDateList){
        // Only the reference changes; the wheel reads the new list on its next call to
        // getItemsCount or getItemText.
        this.dateList = mDateList;
    }
}
