/*
 * Supplies an age-picking wheel with strings from a list, each shown in the user_center_modify_age
 * view of adapter_user_center_modify_age; setData replaces the list.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 描述： 用户中心——修改年龄的Adapter
 */
public class UserCenterModifyAgeAdapter extends AbstractWheelTextAdapter {

    private ArrayList<String> ageList;

    public UserCenterModifyAgeAdapter(Context context, ArrayList<String> ageList) {
        super(context, R.layout.adapter_user_center_modify_age,0);
        this.ageList = ageList;
        setItemTextResource(R.id.user_center_modify_age);
    }

    @Override
    public int getItemsCount() {
        // An empty list gives a wheel with no items.
        return ageList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Returns the string exactly as stored; index must be between 0 and the size minus one.
        return ageList.get(index);
    }

    public void setData(ArrayList<String> ageList){
        this.ageList = ageList;
    }
}
