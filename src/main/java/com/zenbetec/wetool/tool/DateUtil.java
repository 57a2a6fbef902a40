/*
 * Compares, tests and shifts calendar dates given as yyyy-MM-dd strings, and reads day and month
 * fields from millisecond timestamps. Some methods parse with the shared sdf field, and others go
 * through FormatUitl helpers. Parse failures in the comparison methods are logged and give 0 or
 * false. getNextDate2, getNextDate, getEndDate and isSameDay pass exceptions to the caller.
 */
package com.zenbetec.wetool.tool;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {
    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll over
     * rather than fail; parsing uses the default time zone.
     */
    static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public static long getDistanceDays(String beginDate,
                                       String endDate) {
        long time = 0;
        try {
            Date d1 = sdf.parse(beginDate);
            Date d2 = sdf.parse(endDate);
            // Takes the absolute difference, so the order of the two arguments does not matter.
            long diff = d1.getTime() > d2.getTime() ? d1.getTime()
                    - d2.getTime() : d2.getTime() - d1.getTime();
            // Rounding absorbs daylight-saving shifts: a 23-hour gap is 0.958 days and becomes 1;
            // dates nine days apart give 9.
            time = Math.round(diff / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            Log.e("ERROR", "", e);
        }
        return time;
    }

    public static boolean isBefore(String beginDate, String endDate) {
        try {
            // Both strings must pass Tool.isEmpty's check before parsing; otherwise the result is
            // false.
            if (!Tool.isEmpty(beginDate) && !Tool.isEmpty(endDate)) {
                Date d1 = sdf.parse(beginDate);
                Date d2 = sdf.parse(endDate);
                // The comparison is strict, so equal dates give false.
                return d1.before(d2);
            }
        } catch (ParseException e) {
            Log.e("DATA", "DateUtil.isBefore=Error");
        }
        return false;
    }

    public static boolean isBetween(String _begin, String _end, String _start) {
        try {
            Date _beginDate = sdf.parse(_begin);
            Date _endDate = sdf.parse(_end);
            Date _startDate = sdf.parse(_start);
            // The third argument is the date being tested. Equality with either bound returns true
            // before the strict checks, so the range includes both ends. If _begin is after _end,
            // only those equality cases can succeed.
            if (_endDate.equals(_startDate)) {
                return true;
            }
            if (_beginDate.equals(_startDate)) {
                return true;
            }
            return isBefore(_begin, _start) && isBefore(_start, _end);
        } catch (ParseException e) {
            Log.e("DATA", "DateUtil.isBetween=Error");
        }
        return false;
    }

    public static boolean isYesterday(String time) {
        try {
            Date d = FormatUitl.getDate_YYYY_MM_DD(time);
            Date newDate = FormatUitl.getDate_YYYY_MM_DD(getToday());
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(newDate);
            calendar.add(Calendar.DATE, -1);// 减少一天
            // Both sides pass through the same FormatUitl parser, so an exact match means time
            // names the day before today.
            if (calendar.getTime().compareTo(d) == 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    public static boolean isToday(String time) {
        try {
            Date d = FormatUitl.getDate_YYYY_MM_DD(time);
            if (FormatUitl.getDate_YYYY_MM_DD(getToday()).compareTo(d) == 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    public static boolean isToday(long time) {
        try {
            // Formatting the timestamp to a day string and parsing it back drops the time of day
            // before comparing with today.
            Date d = FormatUitl.sdf_YYYY_MM_DD.parse(FormatUitl.getTimeToS_DateByLong(time, FormatUitl.sdf_YYYY_MM_DD));
            if (FormatUitl.getDate_YYYY_MM_DD(getToday()).compareTo(d) == 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Same as getNextDate with i fixed at 1.
     */
    public static String getNextDate2(String dateStr) throws Exception {
        Date onDate = FormatUitl.getDate_YYYY_MM_DD(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(onDate);
        cal.add(Calendar.DATE, 1);
        Date untilDate = cal.getTime();
        String str = FormatUitl.getDate_YYYY_MM_DD(untilDate);
        return str;
    }

    /**
     * 把dateStr表示的日期向后推i天
     */
    public static String getNextDate(String dateStr, int i) throws Exception {
        Date onDate = FormatUitl.getDate_YYYY_MM_DD(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(onDate);
        // A negative i moves backward; Calendar carries over months and years, so adding 1 to a
        // month's last day gives the next month's first.
        cal.add(Calendar.DATE, i);
        Date untilDate = cal.getTime();
        String str = FormatUitl.getDate_YYYY_MM_DD(untilDate);
        return str;
    }

    /**
     * Matches getNextDate, but it always uses GregorianCalendar where Calendar.getInstance could
     * return a locale-specific calendar.
     */
    public static String getEndDate(String dateStr, int i) throws Exception {
        Date onDate = FormatUitl.getDate_YYYY_MM_DD(dateStr);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(onDate);
        calendar.add(Calendar.DATE, i);// 增加i天
        return FormatUitl.getDate_YYYY_MM_DD(calendar.getTime());

    }

    /**
     * 取系统当天日期
     */
    public static String getToday() {
        Date date = new Date();
        // A local formatter is used here, separate from the shared sdf field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = sdf.format(date);
        return todayStr;
    }

    public static boolean isSameDay(String dateStr, String nowDateStr)
            throws Exception {
        Date date1 = FormatUitl.getDate_YYYY_MM_DD(dateStr);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Date date2 = FormatUitl.getDate_YYYY_MM_DD(nowDateStr);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Calendar.compareTo compares exact instants, so only identical millisecond values count
        // as the same day.
        if (c1.compareTo(c2) == 0) {
            return true;
        }
        return false;
    }

    /* 当前时间毫秒 */
    public static long getSysTimeSecond() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /* 某月第几天 */
    public static int getTimeDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /* 第几月 */
    public static int getTimeMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /* 获得当前月 */
    public static int getCurMontn() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 根据date返回相应的时间（秒）
     */
    public static long getDateTime_GMT(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting the time zone after setTime keeps the instant, so the result is the date's epoch
        // seconds in any zone; integer division drops the milliseconds, so 1500 ms becomes 1.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return calendar.getTimeInMillis() / 1000L;
    }

}
