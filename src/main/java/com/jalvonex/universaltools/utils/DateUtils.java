/*
 * Formats timestamps as "yyyy-MM-dd HH:mm" in the default locale and turns a date string into its
 * weekday name from a fixed table.
 */
package com.jalvonex.universaltools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" -> 星期几；无法解析时返回空串 */
    public static String getChineseWeekDay(String date) {
        if (date == null) {
            return "";
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing with the date-only pattern reads just the leading date and ignores any time
            // that follows it.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
            // table.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    public static String formatterDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time);
    }
}
