/*
 * Holds shared static SimpleDateFormat instances and small helpers. The helpers parse a date
 * string with one pattern and format the resulting Date with another, or format a Date or
 * epoch-millisecond value directly. Each formatter is a single instance kept for the life of the
 * class, so a setting changed on one stays for all later callers. getDate_yyyyMMdd_GMT sets
 * sdf_yyyyMMdd to GMT+08, and getDate_yyyyMMdd_to_ then parses in whatever zone that formatter
 * holds at the time. Apart from that zone change and sdf_EE's fixed Locale.CHINA, formatters use
 * the default locale and time zone in effect when the class loads.
 */
package com.zenbetec.wetool.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUitl {
	/**
	 * Patterns containing 月 and 日 print those characters literally. EE gives the abbreviated
	 * weekday name in the default locale captured at construction, so weekday text follows the
	 * device language at class load.
	 */
	public static final SimpleDateFormat	sdf_MM_DD_z				= new SimpleDateFormat(
																			"M月dd日");
	public static final SimpleDateFormat	sdf_MM_DD_WW			= new SimpleDateFormat(
																			"MM月dd日,EE");
	public static final SimpleDateFormat	sdf_MM_DD_W				= new SimpleDateFormat(
																			"MM-dd EE");
	public static final SimpleDateFormat	sdf_YY_MM_DD_WW			= new SimpleDateFormat(
																			"yyyy-MM-dd(EE)");
	public static final SimpleDateFormat	sdf_YYMMDD_WW			= new SimpleDateFormat(
																			"yyyy-MM-dd EE");

	public static final SimpleDateFormat	sdf_MM_DD				= new SimpleDateFormat(
																			"MM-dd");
	public static final SimpleDateFormat	sdf_YYYY_MM_DD			= new SimpleDateFormat(
																			"yyyy-MM-dd");
	public static final SimpleDateFormat	sdf_YYYYMMDDHHMM		= new SimpleDateFormat(
																			"yyyy-MM-dd HH:mm");
	/**
	 * hh is the 1-12 clock hour and no AM/PM field is printed, so 15:30 and 03:30 both appear as
	 * 03:30; the same holds for sdf_hhMM.
	 */
	public static final SimpleDateFormat	sdf_YYYYMMDDhhMM		= new SimpleDateFormat(
																			"yyyy-MM-dd hh:mm");
	public static final SimpleDateFormat	sdf_MMDDHHMM			= new SimpleDateFormat(
																			"M月d日 HH:mm");
	public static final SimpleDateFormat	sdf_HHMM				= new SimpleDateFormat(
																			"HH:mm");
	public static final SimpleDateFormat	sdf_hhMM				= new SimpleDateFormat(
																			"hh:mm");
	public static final SimpleDateFormat	sdf_YYYYMMDDEEHHMM		= new SimpleDateFormat(
																			"yyyy-M-d EE HH:mm");

	public static final SimpleDateFormat	sdf_YYYYMMDDHHMMSS		= new SimpleDateFormat(
																			"yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat	sdf_YYYYMMDD			= new SimpleDateFormat(
																			"yyyy年MM月dd日");

	public static final SimpleDateFormat	sdf_YYYYMMDD_HHSS		= new SimpleDateFormat(
																			"yyyy年MM月dd日 HH:mm");

	public static final SimpleDateFormat	sdf_MMDD_HHSS			= new SimpleDateFormat(
																			"MM月dd日 HH:mm");

	/**
	 * Fixed to Locale.CHINA, so the weekday name is Chinese whatever the device language.
	 */
	public static final SimpleDateFormat	sdf_EE					= new SimpleDateFormat(
																			"EE",
																			Locale.CHINA);

	public static final SimpleDateFormat	sdf_YY_MM_DD			= new SimpleDateFormat(
																			"yyyy/MM/dd");

	public static final SimpleDateFormat	sdf_MM_DD_1				= new SimpleDateFormat(
																			"MM/dd");
	public static final SimpleDateFormat	sdf_yyyyMMdd			= new SimpleDateFormat(
																			"yyyyMMdd");
	public static final SimpleDateFormat	sdf_yyyyMMdd_hhmmss		= new SimpleDateFormat(
																			"yyyyMMdd_hhmmss");

	/**
	 * 从毫秒数转时间格式
	 */
	public static String getTimeFromMillisecond(Long millisecond) {
		// Minutes are not wrapped at the hour: 3,725,000 ms (62 min 5 s) gives "62:05". A null
		// argument throws NullPointerException when unboxed.
		long seconds = millisecond / 1000;
		// Locale.US keeps the digits ASCII on devices whose default locale uses other numerals.
		String dateString = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
		return dateString;
	}

	public static Date getDate_YYYY_MM_DD(String date_str)
			throws ParseException {
		// DateFormat.parse reads from the start and ignores trailing text, so "2021-03-05 09:07"
		// still yields midnight of 2021-03-05. The formatter is lenient by default, so
		// "2021-13-01" rolls over to 2022-01-01 instead of failing. Text it cannot read at the
		// start throws ParseException.
		return sdf_YYYY_MM_DD.parse(date_str);
	}

	public static Date getDate_YYYY_MM_DD_HH_MM(String date_str)
			throws ParseException {
		return sdf_YYYYMMDDHHMM.parse(date_str);
	}

	public static Date getDate_YYYY_MM_DD_HH_MM_SS(String date_str)
			throws ParseException {

		// The seconds are required here: "2021-03-05 09:07" throws ParseException with this
		// pattern, though it parses with sdf_YYYYMMDDHHMM.
		return sdf_YYYYMMDDHHMMSS.parse(date_str);
	}

	public static String getTime_HHMM(Date date) throws ParseException {
		return sdf_HHMM.format(date);
	}

	public static String getTime_hhMM(Date date) throws ParseException {
		return sdf_hhMM.format(date);
	}

	// 根据指定格式将日期转换成字符串
	public static String getDate_YYYY_MM_DD(Date date) throws ParseException {
		return sdf_YYYY_MM_DD.format(date);
	}

	// yyyy-MM-dd 转换成 M月dd日 yyyy-MM-dd传入
	public static String getDate_MM_DD_z(String date) throws ParseException {
		// Example: "2021-03-05" becomes "3月05日", because M is not padded but dd is.
		return sdf_MM_DD_z.format(getDate_YYYY_MM_DD(date));
	}

	// yyyy-MM-dd 转换成 MM月dd日,EE yyyy-MM-dd传入
	public static String getDate_MM_DD_WW(String date) throws ParseException {
		return sdf_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
	}

	// yyyy-MM-dd 转换成 MM-dd EE yyyy-MM-dd传入
	public static String getDate_MM_DD_W(String date) throws ParseException {
		return sdf_MM_DD_W.format(getDate_YYYY_MM_DD(date));
	}

	public static String getDate_YY_MM_DD_W(String date) throws ParseException {
		return sdf_YY_MM_DD_WW.format(getDate_YYYY_MM_DD(date));
	}

	public static String getDate_YYMMDD_W(String date) throws ParseException {
		return sdf_YYMMDD_WW.format(getDate_YYYY_MM_DD(date));
	}

	// yyyy-MM-dd 转换成 MM-dd yyyy-MM-dd传入
	public static String getDate_MM_DD(String date) throws ParseException {
		return sdf_MM_DD.format(getDate_YYYY_MM_DD(date));
	}

	// 返回用户可读的时间。
	public static String getDate_YYYYMMDDHHMM(String timestamp)
			throws ParseException {
		// The string holds epoch milliseconds, not a date, and non-digits throw
		// NumberFormatException. The output is in the default zone, so "0" gives 1970-01-01 00:00
		// only when that zone is UTC.
		long time = Long.parseLong(timestamp);
		return sdf_YYYYMMDDHHMM.format(new Date(time));
	}

	public static String getDate_YYYYMMDDHHMM(Date date) throws ParseException {
		return sdf_YYYYMMDDHHMM.format(date);
	}

	// 字符串到日期
	public static Date getDate_StoD_YYYYMMDDHHMM(String date_str)
			throws ParseException {
		return sdf_YYYYMMDDHHMM.parse(date_str);

	}

	// 字符串到字符串
	public static String getDate_StoS_YYYYMMDDHHMMSS(String date_str)
			throws ParseException {
		// Parses "yyyy-MM-dd HH:mm", ignoring any trailing seconds, and drops the year:
		// "2021-03-05 09:07" becomes "3月5日 09:07".
		return sdf_MMDDHHMM.format(getDate_StoD_YYYYMMDDHHMM(date_str));

	}

	public static String getTime_StoS_HHSS(String date_str)
			throws ParseException {
		// Keeps only the hour and minute, so "2021-03-05 19:07" gives "19:07"; the hhSS variant
		// below gives "07:07".
		return sdf_HHMM.format(getDate_StoD_YYYYMMDDHHMM(date_str));

	}

	public static String getTime_StoS_hhSS(String date_str)
			throws ParseException {
		return sdf_hhMM.format(getDate_StoD_YYYYMMDDHHMM(date_str));

	}

	// 字符串到字符串
	public static String getDate_Stos_YYYYMMDDEEHHMM(String date_str)
			throws ParseException {
		// Month and day lose their padding and a weekday name is inserted: "2021-03-05 09:07"
		// becomes "2021-3-5", the weekday, then "09:07".
		return sdf_YYYYMMDDEEHHMM.format(getDate_YYYY_MM_DD_HH_MM(date_str));

	}

	public static String getDate_DtoS_YYYYMMDDHHMMSS(Date date)
			throws ParseException {
		return sdf_YYYYMMDDHHMMSS.format(date);

	}

	public static String getDate_StoS_MMDD(String date_str)
			throws ParseException {
		return sdf_MM_DD_z.format(getDate_YYYY_MM_DD_HH_MM(date_str));

	}

	// 字符串到字符串
	public static String getTime_YYYYMMDDHHMMSS_StoS_HHSS(String date_str)
			throws ParseException {
		return sdf_HHMM.format(getDate_YYYY_MM_DD_HH_MM_SS(date_str));

	}

	// 字符串到字符串
	public static String getDate_StoS_YYYYMMDD(String date_str)
			throws ParseException {
		return sdf_YYYYMMDD.format(getDate_StoD_YYYYMMDDHHMM(date_str));

	}

	// yyyy-MM-dd HH:mm:ss 到 yyyy-MM-dd
	public static String getStoS_YYYYMMDDHHMMSS_to_YYYYMMDD(String date_str)
			throws ParseException {
		return sdf_YYYY_MM_DD.format(getDate_YYYY_MM_DD_HH_MM_SS(date_str));

	}

	// yyyy-MM-dd HH:mm 到 yyyy年MM月dd日 HH:mm
	public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(String date_str)
			throws ParseException {
		return sdf_YYYYMMDD_HHSS.format(getDate_YYYY_MM_DD_HH_MM(date_str));

	}

	// 日期到 yyyy年MM月dd日 HH:mm
	public static String getStoS_YYYYMMDDHHMM_to_YYYYMMDD_HHSS(Date date)
			throws ParseException {
		return sdf_YYYYMMDD_HHSS.format(date);

	}

	/**
	 * time is in epoch milliseconds; the caller's formatter decides pattern, locale and zone.
	 */
	public static String getTimeToS_DateByLong(long time, SimpleDateFormat sdf) {
		return sdf.format(new Date(time));
	}

	public static String getDate_EE(Date date) throws ParseException {
		return sdf_EE.format(date);
	}

	public static String getDate_YY_MM_DD(Date date) throws ParseException {
		return sdf_YY_MM_DD.format(date);
	}

	public static String getDate_MM_DD(Date date) throws ParseException {
		return sdf_MM_DD_1.format(date);
	}

	public static String getDate_yyyyMMdd_GMT(Date date) {
		// This changes the shared formatter for good, so after the first call every use of
		// sdf_yyyyMMdd, including getDate_yyyyMMdd_to_, works in GMT+08. Example: an instant at
		// 20:00 UTC on 4 March formats as the 5th.
		sdf_yyyyMMdd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		return sdf_yyyyMMdd.format(date);
	}

	public static String getDate_yyyyMMdd_to_(String date) {
		try {
			// Parses in whatever zone sdf_yyyyMMdd currently has. Copying that zone to the output
			// formatter keeps the day from shifting, so "20210305" becomes "2021-03-05".
			// Unreadable input returns null instead of throwing.
			Date d = sdf_yyyyMMdd.parse(date);
			SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
			out.setTimeZone(sdf_yyyyMMdd.getTimeZone());
			return out.format(d);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getDate_MM_DD_z(Date date) throws ParseException {
		return sdf_MM_DD_z.format(date);
	}
}
