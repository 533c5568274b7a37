/*
 * Supplies a wheel with time strings from a list, each shown in the time2_monthday view of
 * wheel_layout; setData swaps that list for another.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class MyTimeWheelTextAdapter extends AbstractWheelTextAdapter{

    private ArrayList<String> mDates;

    public MyTimeWheelTextAdapter(Context context, ArrayList<String> dates) {
        super(context, R.layout.wheel_layout, 0);
        mDates = dates;
        setItemTextResource(R.id.time2_monthday);
    }

    @Override
    public int getItemsCount() {
        return mDates.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return mDates.get(index);
    }

    /**
     * Only the reference changes; getItemsCount and getItemText read the new list from then on.
     */
    public void setData(ArrayList<String> dates){
        mDates = dates;
    }

}
