/*
 * Supplies a wheel with date strings from a list held by reference, each shown in the
 * time2_monthday text view of wheel_layout.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class MyDayWheelTextAdapter extends AbstractWheelTextAdapter{

    private ArrayList<String> mDates;

    public MyDayWheelTextAdapter(Context context, ArrayList<String> dates) {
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
        // index must lie between 0 and getItemsCount() minus one, or the list get throws.
        return mDates.get(index);
    }

}
