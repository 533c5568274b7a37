/*
 * Formats timestamps for display: a relative age (now, minutes, hours or days) for items up to 30
 * days old and a calendar date beyond that, plus a plain date formatter for times given in
 * seconds.
 */
package com.bridania.uu.fitness.coach.util;

import android.content.Context;

import com.bridania.uu.fitness.coach.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil 
{
	public static String getReleaseTime(Context context, Calendar calendar)
    {
        String createDateStr = null;

        Calendar curCal = Calendar.getInstance();
        long curTime = curCal.getTimeInMillis();

        long createTime = calendar.getTimeInMillis();
        // 先判断大于1个月，大于1个月显示日期
        long diffday = (curTime-createTime)/(1000*60*60*24);

        // Example: 31 days shows the date, while exactly 30 still uses the day string with 30.
        if (diffday > 30)
        {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            createDateStr = sf.format(calendar.getTime());
        }
        else if (diffday < 1)
        {
            // Under a day, the largest whole unit wins: 90 minutes gives 1 hour and 59 seconds
            // gives the now text; a future time gives negative differences and also ends at the
            // now text.
            long diffhour = (curTime-createTime)/(1000*60*60);
            if (diffhour >= 1)
            {
                String fmt = context.getResources().getString(R.string.find_course_adapter_diff_hour);
                createDateStr = String.format(fmt, diffhour);
            }
            else
            {
                long diffMin = (curTime-createTime)/(1000*60);
                if (diffMin >= 1)
                {
                    String fmt = context.getResources().getString(R.string.find_course_adapter_diff_min);
                    createDateStr = String.format(fmt, diffMin);
                }
                else
                {
                    createDateStr = context.getResources().getString(R.string.find_course_adapter_now);
                }
            }
        }
        else
        {
            String fmt = context.getResources().getString(R.string.find_course_adapter_diff_day);
            createDateStr = String.format(fmt, diffday);
        }

        return createDateStr;
    }
	
	public static String timeMillis2Date(long endtime)
    {

        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // endtime is read as seconds since the epoch and multiplied by 1000; the math is done in
        // long, so it does not overflow int.
        String datestr = mDateFormat.format(endtime*1000);

        return datestr;
    }

}
