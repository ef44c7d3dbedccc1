/*
 * Turns millisecond timestamps and second counts into display strings, and compares date strings.
 * Fixed patterns come from shared static SimpleDateFormat instances. Several methods instead build
 * zero-padded fields by hand from a Calendar in the default time zone. The duration methods split
 * seconds into hours, minutes and seconds.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.text.TextUtils;

import com.zennolix.forklift.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * Shared formatters. The public ones are used directly by callers, and isDateAfter parses with
     * dateFormat.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private static final SimpleDateFormat sHourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat shortTimeTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat sHourMinuteFormat2 = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat sDateHourMinuteFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * 获取指定时间的小时：分钟 ，如 15：00
     */
    public static String formatHour(long time) {
        String nextHour;
        // Minutes and seconds are dropped: a time at 09:45 yields "09:00".
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        nextHour = hour < 10 ? "0" + hour : String.valueOf(hour);
        return nextHour + ":00";
    }
    /**
     * 获取指定时间的 yyyy-MM-dd HH:mm:ss 格式字符串，时间无效时返回空格
     */
    public static String formatDateTime(long time) {
        // Zero and negative timestamps count as unset and give a single space rather than an epoch
        // date.
        if(time <= 0){
            return " ";
        }
        return dateTimeFormat.format(new Date(time));
    }

    /**
     * 获取指定时间的小时：分钟 ，如 15：00
     */
    public static String formatHourMinute(long time) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        String nextHour;
        nextHour = hour < 10 ? "0" + hour : String.valueOf(hour);

        int minute = mCalendar.get(Calendar.MINUTE);
        String nextMinute;
        nextMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
        return nextHour + ":" + nextMinute;
    }

    /**
     * 获取指定时间后一小时：分钟 ，如 15：00
     */
    public static String formatNextHour(long time) {
        String nextHour;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        // The hour is incremented as a plain int, not through the Calendar. For example, 14:20
        // gives "15:00".
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY) + 1;
        nextHour = hour < 10 ? "0" + hour : String.valueOf(hour);
        return nextHour + ":00";
    }

    /**
     * 获取指定时间的月份：日期 小时：分钟，如 11-11 11：20
     */
    public static String formatMonthDayHourMinute(long time) {
        String month;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        // Calendar.MONTH counts from zero, so one is added. For example, month index 10, day 5 at
        // 09:07 gives "11-05 09:07".
        int monthInt = mCalendar.get(Calendar.MONTH) + 1;
        month = monthInt < 10 ? "0" + monthInt : String.valueOf(monthInt);

        int dateInt = mCalendar.get(Calendar.DATE);
        String date = dateInt < 10 ? "0" + dateInt : String.valueOf(dateInt);

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        String hourInt = hour < 10 ? "0" + hour : String.valueOf(hour);

        int minute = mCalendar.get(Calendar.MINUTE);
        String minuteInt = minute < 10 ? "0" + minute : String.valueOf(minute);
        return month + "-" + date + " " + hourInt + ":" + minuteInt;
    }

    public static String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }

    public static String formatCompactDateTime(long time) {
        return compactDateTimeFormat.format(new Date(time));
    }

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));

    }

    public static String formatWithPattern(String pattern, long time) {
        // A new formatter is built per call, so any pattern SimpleDateFormat accepts can be
        // passed. An invalid pattern makes the constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    // 获取一个月前的时间字符串
    public static String getOneMonthAgo() {
        Date date = new Date();//设置时间为当前时间
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Calendar.add clamps the day when the earlier month is shorter, so day 31 becomes the
        // last day of the previous month.
        rightNow.add(Calendar.MONTH, -1);
        return dateTimeFormat.format(rightNow.getTime());
    }

    public static String formatDurationLocalized(Context context, int seconds) {
        // Example: 3725 seconds gives h = 1, temp = 125, m = 2, s = 5, and each non-zero part is
        // followed by its localized unit. An input of 0 falls through to the dedicated
        // zero-duration string.
        int h = seconds / 3600;
        int temp = seconds - h * 3600;
        int m = temp / 60;
        int s = temp - m * 60;

        String ret = (h == 0 ? "" : h + context.getString(R.string.unit_hour))
                + (m == 0 ? "" : m + context.getString(R.string.unit_minute))
                + (s == 0 ? "" : s + context.getString(R.string.unit_second));
        if (TextUtils.isEmpty(ret)) {
            ret = context.getString(R.string.duration_is_0_seconds);
        }

        return ret;
    }

    public static String formatDurationChinese(int seconds) {
        // Seconds are ignored here. 3725 gives "1小时2分", while anything under 60 seconds leaves the
        // string empty and returns "0秒".
        int h = seconds / 3600;
        int temp = seconds - h * 3600;
        int m = temp / 60;

        String ret = (h == 0 ? "" : h + "小时") + (m == 0 ? "" : m + "分") ;
        if (TextUtils.isEmpty(ret)) {
            ret = "0秒";
        }

        return ret;
    }

    /**
     * 日期转换 "yyyy/MM/dd" 的格式
     */
    public static String  formatDateSlash (Context context, long time){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        // Month and day are zero-padded but the year is not. For example, month index 2, day 5
        // gives "yyyy/03/05".
        int monthInt = mCalendar.get(Calendar.MONTH) + 1;
        String month = monthInt < 10 ? "0" + monthInt : String.valueOf(monthInt);

        int dateInt = mCalendar.get(Calendar.DATE);
        String date = dateInt < 10 ? "0" + dateInt : String.valueOf(dateInt);

        int yearInt =  mCalendar.get(Calendar.YEAR);
        String year = String.valueOf(yearInt);
        return year + "/" + month + "/" + date ;
    }


    /**
     * 判断格式为 yyyy-MM-dd 的 startTime 时间是否在 endTime 时间之後
     * @return true:之後   false:之前或参数错误
     */
    public static boolean isDateAfter(String startTime , String endTime){
        boolean result = false;
        Date startDate = null;
        Date endDate = null;
        // Both strings must match yyyy-MM-dd. If either parse throws, the stack trace is printed
        // and the null check below returns false.
        try {
            startDate = dateFormat.parse(startTime);
            endDate = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null || endDate == null) {
            return false;
        }

        // Strictly later only: equal dates give a difference of 0 and therefore false.
        if ( (startDate.getTime() - endDate.getTime()) >0){
            result =true;
        }else{
            result =false;
        }
        return result;

    }
}
