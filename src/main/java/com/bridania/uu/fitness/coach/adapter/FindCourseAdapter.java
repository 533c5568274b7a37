/*
 * Shows lessons as rows with name, start time, address, price and a release label computed from
 * the lesson's time field. The list arrives through setLessons, and rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.bridania.uu.fitness.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.bean.LessonListBean;
import com.bridania.uu.fitness.coach.util.DateUtil;

import java.util.Calendar;
import java.util.List;

public class FindCourseAdapter extends BaseAdapter{

     private Context mContext;
     /**
      * Null until setLessons runs, so setLessons must be called before the adapter is attached to
      * a list that asks for getCount.
      */
     private List<LessonListBean.Lesson> mLessons;

    public void setLessons(List<LessonListBean.Lesson> lessons) {
        mLessons = lessons;
    }

    public FindCourseAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        return mLessons.size();
    }

    @Override
    public Object getItem(int position) {
        return mLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if(convertView == null){
            // Inflated without a parent; the holder keeps the five text views so recycled rows
            // skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_course,null);
            mViewHolder = new ViewHolder();
            mViewHolder.find_course_name = (TextView) convertView.findViewById(R.id.find_course_name);
            mViewHolder.find_course_time = (TextView) convertView.findViewById(R.id.find_course_time);
            mViewHolder.tv_find_course_address = (TextView) convertView.findViewById(R.id.tv_find_course_address);
            mViewHolder.tv_find_course_release = (TextView) convertView.findViewById(R.id.tv_find_course_release);
            mViewHolder.tv_find_course_price = (TextView) convertView.findViewById(R.id.tv_find_course_price);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Start time, address and price come from the nested detail object, which must be non-null
        // for every lesson.
        LessonListBean.Lesson mLesson = mLessons.get(position);
        mViewHolder.find_course_name.setText(mLesson.name);
        mViewHolder.find_course_time.setText(mLesson.detail.start_time);
        mViewHolder.tv_find_course_address.setText(mLesson.detail.address);
        mViewHolder.tv_find_course_price.setText(mLesson.detail.price);
        // The time field is treated as seconds: multiplying by 1000L yields milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000, which would not fit in an int.
        // DateUtil.getReleaseTime then turns that calendar into the label text.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mLesson.time * 1000L);
        mViewHolder.tv_find_course_release.setText(DateUtil.getReleaseTime(mContext,calendar));

        return convertView;
    }

    public static class ViewHolder{
        public TextView find_course_name;
        public TextView find_course_time;
        public TextView tv_find_course_address;
        public TextView tv_find_course_release;
        public TextView tv_find_course_price;
    }
}
