/*
 * Converts between date strings in several fixed patterns, java.util.Date values and epoch
 * milliseconds for display. Most String-to-String methods first parse the input with one of the
 * shared public static SimpleDateFormat fields declared below, then format the resulting Date with
 * another. The shape of input a method accepts is therefore set by the parser it picks, not by its
 * output pattern. Apart from sdf_EE, the formats use the device's default locale and time zone
 * from when the class loaded. getTimeFromMillisecond and getDate_yyyyMMdd_GMT instead set their
 * own zone on a separate instance.
 */
package com.dalvadex.sychat.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 格式化工具类,主要对日期进行格式化
 **/
public class FormatUitl {

    /**
     * Formats only the minute and second fields of UTC time, so hours are dropped:
     * 125000 ms gives "02:05", and so does 3725000 ms. A null argument fails on unboxing.
     */
    public static String getTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = simpleDateFormat.format(new Date(millisecond));
        return time;
    }

    /**
     * Parses the leading yyyy-MM-dd part in the default time zone, giving midnight of that day.
     * DateFormat.parse stops at the end of the pattern, so a string that also carries a time is
     * accepted and the time is dropped.
     */
    public static Date getDate_YYYY_MM_DD(String date) throws ParseException {
        return sdf_YYYY_MM_DD.parse(date);
    }

    /**
     * Needs a date and an HH:mm time separated by one space. A date-only string throws
     * ParseException, and trailing seconds are ignored.
     */
    public static Date getDate_YYYY_MM_DD_HH_MM(String date) throws ParseException {
        return sdf_YYYYMMDDHHMM.parse(date);
    }

    /**
     * Needs seconds too, so a yyyy-MM-dd HH:mm string throws ParseException here.
     */
    public static Date getDate_YYYY_MM_DD_HH_MM_SS(String date) throws ParseException {
        return sdf_YYYYMMDDHHMMSS.parse(date);
    }

    /**
     * Uses a 24-hour clock, so 14:30 formats as "14:30".
     */
    public static String getTime_HHMM(Date date) throws ParseException {
        return sdf_HHMM.format(date);
    }

    /**
     * Uses a 12-hour clock with no AM/PM marker, so 14:30 and 02:30 both give "02:30".
     */
    public static String getTime_hhMM(Date date) throws ParseException {
        return sdf_hhMM.format(date);
    }


    public static String getDate_YYYY_MM_DD(Date date) throws ParseException {
        return sdf_YYYY_MM_DD.format(date);
    }

    /**
     * The month has no zero padding but the day does: month 3, day 5 gives "3月05日".
     */
    public static String getDate_MM_DD_z(String date) throws ParseException {
        return sdf_MM_DD_z.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * EE is the short weekday name in the default locale, so the text after the comma depends on
     * the device language.
     */
    public static String getDate_MM_DD_WW(String date) throws ParseException {
        return sdf_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
    }


    public static String getDate_MM_DD_W(String date) throws ParseException {
        return sdf_MM_DD_W.format(getDate_YYYY_MM_DD(date));
    }

    public static String getDate_YY_MM_DD_W(String date) throws ParseException {
        return sdf_YY_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
    }

    public static String getDate_YYMMDD_W(String date) throws ParseException {
        return sdf_YYMMDD_WW.format(getDate_YYYY_MM_DD(date));
    }

    public static String getDate_MM_DD(String date) throws ParseException {
        return sdf_MM_DD.format(getDate_YYYY_MM_DD(date));
    }

    /**
     * The argument is epoch milliseconds as decimal text. Non-numeric text throws
     * NumberFormatException from Long.parseLong rather than ParseException.
     */
    public static String getDate_YYYYMMDDHHMM(String millions) throws ParseException {
        return sdf_YYYYMMDDHHMM.format(new Date(Long.parseLong(millions)));
    }

    public static String getDate_YYYYMMDDHHMM(Date date) throws ParseException {
        return sdf_YYYYMMDDHHMM.format(date);
    }

    public static Date getDate_StoD_YYYYMMDDHHMM(String date) throws ParseException {
        return sdf_YYYYMMDDHHMM.parse(date);
    }

    /**
     * 日历,M月d日 时间,24小时,mm分
     *
     * @param s
     * @return
     * @throws ParseException
     */
    public static String getDate_StoS_YYYYMMDDHHMMSS(String s) throws ParseException {
        // The input is parsed as yyyy-MM-dd HH:mm. The output has neither year nor seconds, and
        // month and day are unpadded.
        return sdf_MMDDHHMM.format(getDate_StoD_YYYYMMDDHHMM(s));
    }

    //时间,24小时,mm分
    public static String getTime_StoS_HHSS(String s) throws ParseException {
        return sdf_HHMM.format(getDate_StoD_YYYYMMDDHHMM(s));
    }

    public static String getTime_StoS_hhSS(String s) throws ParseException {
        // Takes the same input as the method above, but shows the hour on a 12-hour clock without
        // AM/PM.
        return sdf_hhMM.format(getDate_StoD_YYYYMMDDHHMM(s));
    }

    public static String getDate_Stos_YYYYMMDDEEHHMM(String s) throws ParseException {
        // In the output, month and day are unpadded and a short weekday name in the default locale
        // comes before the time.
        return sdf_YYYYMMDDEEHHMM.format(getDate_YYYY_MM_DD_HH_MM(s));
    }

    public static String getDate_DtoS_YYYYMMDDHHMMSS(Date s) throws ParseException {
        return sdf_YYYYMMDDHHMMSS.format(s);
    }

    public static String getDate_StoS_MMDD(String s) throws ParseException {
        // Drops the year and the time, yet the input still needs an HH:mm part or parsing fails.
        return sdf_MM_DD_z.format(getDate_YYYY_MM_DD_HH_MM(s));
    }


    public static String getTime_YYYYMMDDHHMMSS_StoS_HHSS(String date) throws ParseException {
        return sdf_HHMM.format(getDate_YYYY_MM_DD_HH_MM_SS(date));
    }

    public static String getDate_StoS_YYYYMMDD(String date) throws ParseException {
        return sdf_YYYYMMDD.format(getDate_StoD_YYYYMMDDHHMM(date));
    }

    public static String getStoS_YYYYMMDDHHMMSS_to_YYYYMMDD(String date) throws ParseException {
        return sdf_YYYY_MM_DD.format(getDate_YYYY_MM_DD_HH_MM_SS(date));
    }

    public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(String date) throws ParseException {
        return sdf_YYYYMMDD_HHSS.format(getDate_YYYY_MM_DD_HH_MM(date));
    }

    public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(Date date) throws ParseException {
        return sdf_YYYYMMDD_HHSS.format(date);
    }
    /**
     * Uses whatever time zone and locale the given format carries, so passing one of the shared
     * fields formats in the device zone.
     */
    public static String getTimeToS_DateByLong(long ms, SimpleDateFormat sdf) {
        Date date = new Date(ms);
        return sdf.format(date);
    }

    public static String getDate_EE(Date date) throws ParseException {
        // Unlike the other formats, sdf_EE is fixed to Locale.CHINA, so the weekday name is
        // Chinese on any device.
        return sdf_EE.format(date);
    }

    public static String getDate_YY_MM_DD(Date date) throws ParseException {
        return sdf_YY_MM_DD.format(date);
    }

    public static String getDate_MM_DD(Date date) throws ParseException {
        return sdf_MM_DD_1.format(date);
    }

    /**
     * These formats are public, static and mutable. A setTimeZone or applyPattern call by any
     * caller changes the result of every method that uses that field.
     */
    public static final SimpleDateFormat sdf_MM_DD_z = new SimpleDateFormat("M月dd日");
    public static final SimpleDateFormat sdf_MM_DD_WW = new SimpleDateFormat("MM月dd日,EE");
    public static final SimpleDateFormat sdf_MM_DD_W = new SimpleDateFormat("MM-dd EE");
    public static final SimpleDateFormat sdf_YY_MM_DD_WW = new SimpleDateFormat("yyyy-MM-dd(EE)");
    public static final SimpleDateFormat sdf_YYMMDD_WW = new SimpleDateFormat("yyyy-MM-dd EE");
    public static final SimpleDateFormat sdf_MM_DD = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat sdf_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdf_YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdf_YYYYMMDDhhMM = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    public static final SimpleDateFormat sdf_MMDDHHMM = new SimpleDateFormat("M月d日 HH:mm");
    public static final SimpleDateFormat sdf_HHMM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat sdf_hhMM = new SimpleDateFormat("hh:mm");
    public static final SimpleDateFormat sdf_YYYYMMDDEEHHMM = new SimpleDateFormat("yyyy-M-d EE HH:mm");
    public static final SimpleDateFormat sdf_YYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf_YYYYMMDD = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat sdf_YYYYMMDD_HHSS = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat sdf_MMDD_HHSS = new SimpleDateFormat("MM月dd日 HH:mm");
    public static final SimpleDateFormat sdf_EE = new SimpleDateFormat("EE", Locale.CHINA);
    public static final SimpleDateFormat sdf_YY_MM_DD = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat sdf_MM_DD_1 = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat sdf_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
   public static final SimpleDateFormat sdf_yyyyMMdd_hhmmss = new SimpleDateFormat("yyyyMMdd_hhmmss");

    public static String getDate_yyyyMMdd_GMT(Date date){
        // This is a copy of the shared field, so the GMT+08 zone set here does not affect other
        // uses, including the parse in getDate_yyyyMMdd_to_.
        SimpleDateFormat sdf_yyyyMMdd = (SimpleDateFormat) FormatUitl.sdf_yyyyMMdd.clone();
        // GMT+08 fixes the calendar day: an instant at 20:00 UTC already falls on the next day
        // here, whatever the device zone.
        sdf_yyyyMMdd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf_yyyyMMdd.format(date);
    }

    /**
     * Turns compact yyyyMMdd text into yyyy-MM-dd. Parsing and formatting happen in the same
     * default zone, so the day does not shift. Returns null instead of throwing when the text
     * cannot be parsed.
     */
    public static String getDate_yyyyMMdd_to_(String date) {
        String res = null;
        try {
            Date date1 = sdf_yyyyMMdd.parse(date);
            res = sdf_YYYY_MM_DD.format(date1);
        } catch (ParseException e) {
        }
        return res;
    }
    public static String getDate_MM_DD_z(Date date) throws ParseException {
        return sdf_MM_DD_z.format(date);
    }
}
