/*
 * Converts between epoch milliseconds, Date objects and formatted strings using SimpleDateFormat
 * patterns, and turns timestamps into relative display labels. Each method builds its own
 * formatter or Calendar per call in the device's default time zone and locale, so no formatter is
 * shared between calls and calls can come in any order. Parse failures are caught and become a
 * fallback value that differs by method: -1, "0", 0 or an empty string. Number parsing of strings
 * with Long.parseLong is not caught.
 */
package com.dranebex.hfbapp.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lint flags SimpleDateFormat built without an explicit Locale. Every formatter here uses the
 * default locale and time zone, so the same millisecond value can format differently on
 * differently configured devices.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	/**
	 * Two-digit year. When parsing, SimpleDateFormat resolves the century relative to the current
	 * time.
	 */
	public static final String DATE_FORMAT_YMD = "yy-MM-dd";
	public static final String DATE_FORMAT_MD = "MM/dd";
	/**
	 * Puts a dash, not a space, between date and time, so strings in DATE_FORMAT_YMDHM form will
	 * not parse with this pattern.
	 */
	public static final String DATE_FORMAT_YMDHM_LINE = "yyyy-MM-dd-HH:mm";
	public static final String DATE_FORMAT_YY = "yyyy";
	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static final String DATE_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_HM = "HH:mm";
	/**
	 * 09-13 12:09
	 */
	public static final String DATE_FORMAT_MDHM = "MM-dd HH:mm";
	public static final String DATE_FORMAT_HMS = "HH:mm:ss";
	/**
	 * yyyy-MM-dd
	 */
	public static final String DATE_FORMAT_YYMD = "yyyy-MM-dd";
	/**
	 * yyyy年MM月dd日HH时mm分
	 */
	public static final String DATE_FORMAT_YYMDHM_CN = "yyyy年MM月dd日HH时mm分";
	/**
	 * yyyy年MM月dd日
	 */
	public static final String DATE_FORMAT_YYMD_CN = "yyyy年MM月dd日";
	/**
	 * 09月12日
	 */
	public static final String DATE_FORMAT_MD_CN = "MM月dd日";
	/**
	 * 通知的时间格式
	 */
	public static final String DATE_FORMAT_YYMDHM_NOTICE = "yyyy年:MM月:dd日 HH:mm";
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final String DATE_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * MM-dd
	 */
	public static final String DATE_FORMAT_MD_EN = "MM-dd";
	/**
	 * d
	 */
	public static final String DATE_FORMAT_DD = "d";
	/**
	 * MM
	 */
	public static final String DATE_FORMAT_MM = "MM";
	/**
	 * yyyy-MM
	 */
	public static final String DATE_FORMAT_YYM = "yyyy-MM";

	/**
	 * 
	 * 将当前时间格式化
	 * 
	 * @param dateFromat 格式
	 * @return 时间
	 */
	public static String getStringByFormat(String dateFromat) {
		/** 格式化时间 */
		SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
		// Captures the moment of the call. An invalid pattern makes the SimpleDateFormat
		// constructor above throw IllegalArgumentException.
		Date currentDate = new Date();
		return sdf.format(currentDate);

	}

	/**
	 * 
	 * 将时间转成毫秒，解析失败返回-1
	 * 
	 * @param data
	 *            时间
	 * @param fmt
	 *            格式
	 * @return 毫秒
	 */
	public static long parseFormatTime(String data, String fmt) {
		// Stays -1 unless parsing succeeds. SimpleDateFormat.parse reads only as much of the
		// string as the pattern needs, so trailing text after a match is ignored.
		long time = -1;
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		try {
			Date d = sdf.parse(data);
			time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;

	}

	/**
	 * The month is Calendar's zero-based field, so month 1 returns 29 in a leap year and 28
	 * otherwise. clear() drops today's day and time first; otherwise, when today is the 31st,
	 * setting February would roll over into March and return 31.
	 */
	public static int getLastDay(int year, int month) {
		Calendar c = Calendar.getInstance();

		c.clear();

		c.set(Calendar.YEAR, year);

		c.set(Calendar.MONTH, month);

		return c.getActualMaximum(Calendar.DAY_OF_MONTH);

	}

	/**
	 * 
	 * 将毫秒计数转成yyyy-MM-dd HH:mm
	 * 
	 * @param mill
	 * @return
	 */
	public static String changMillToString(long mill) {
		// Same output as the DATE_FORMAT_YMDHM pattern.
		Date date = new Date(mill);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return format.format(date);

	}

	/**
	 * 将毫秒计数转换成MM月dd日
	 * 
	 * @param mill
	 * @return
	 */
	public static String changMillToStringGetDate(long mill) {
		Date date = new Date(mill);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");

		return format.format(date);

	}

	/**
	 * Uses the same pattern as DATE_FORMAT_YYMD_CN.
	 */
	public static String changMillToStringGetYearDate(long mill) {
		Date date = new Date(mill);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}

	public static String changMillToStringGetTime(long mill) {
		Date date = new Date(mill);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");

		return format.format(date);

	}

	public static String changMillToStringGetTime(String data, String format) {

		// Throws NumberFormatException, uncaught, when data is not a plain decimal long.
		long mill = Long.parseLong(data);
		Date dateTime = new Date(mill);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

		return simpleDateFormat.format(dateTime);

	}

	/**
	 * formatAppTime calls this overload for every one of its comparisons and outputs.
	 */
	public static String changMillToStringGetTime(long data, String format) {
		Date dateTime = new Date(data);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

		return simpleDateFormat.format(dateTime);
	}

	/**
	 * 
	 * 将时间转换成毫秒
	 * 
	 * @param date
	 *            yyyy-MM-dd HH:mm
	 * @return
	 */
	public static String chengMillString(String date) {

		// On a ParseException this returns "0", not the -1 that parseFormatTime uses.
		long timeStemp = 0;
		try {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date mill = simpleDateFormat.parse(date);
			timeStemp = mill.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(timeStemp);

	}

	/**
	 * 将时间转成毫秒
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String chengMillString(String date, String format) {

		// Same as the one-argument form but with the caller's pattern, and also "0" on failure.
		long timeStemp = 0;
		try {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			Date mill = simpleDateFormat.parse(date);
			timeStemp = mill.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(timeStemp);

	}

	/**
	 * 将手机时间转成app时间
	 * 
	 * @param strDate
	 * @return
	 */
	public static String formatTime(String strDate) {

		// Splits on the markers 年, 月, 日, 时 and 分 in turn and keeps the digits as written, without
		// padding: "1年2月3日4时5分" gives "1-2-3 4:5". If a marker is missing, split returns one
		// element and indexing [1] throws ArrayIndexOutOfBoundsException.
		String year = strDate.split("年")[0];
		String month = strDate.split("年")[1].split("月")[0];
		String day = strDate.split("月")[1].split("日")[0];
		String hour = strDate.split("日")[1].split("时")[0];
		String minute = strDate.split("时")[1].split("分")[0];
		String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;
		return date;

	}

	/**
	 * 
	 * 将毫秒计数转成 今天：HH:mm  本月：MM-dd  其他：yyyy-MM-dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatAppTime(long time) {

		// Compares calendar-day and month strings, not millisecond distance. A time at 23:59
		// yesterday in the same month shows as MM-dd, and any time later today, including a future
		// one, shows as HH:mm.
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();

		if (changMillToStringGetTime(date.getTime(), "yyyy-MM-dd").equals(changMillToStringGetTime(time, "yyyy-MM-dd"))) {

			return changMillToStringGetTime(time, "HH:mm");

		} else if (changMillToStringGetTime(date.getTime(), "yyyy-MM").equals(changMillToStringGetTime(time, "yyyy-MM"))) {

			return changMillToStringGetTime(time, "MM-dd");

		} else {

			return changMillToStringGetTime(time, "yyyy-MM-dd");

		}

	}

	/**
	 * 日期比较，oneDate晚于twoDate返回1，早于返回-1，否则返回0
	 * 
	 * @param oneDate
	 * @param twoDate
	 * @param dateFormat
	 * @return
	 */
	public static int compareDate(String oneDate, String twoDate, String dateFormat) {

		// Stays 0 when either string fails to parse, the same value returned for equal dates.
		int result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		try {
			Date newDate = sdf.parse(oneDate);
			Date oldDate = sdf.parse(twoDate);

			if (newDate.getTime() > oldDate.getTime()) {

				result = 1;
			} else if (newDate.getTime() < oldDate.getTime()) {

				result = -1;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 把毫秒转换成几天
	 * 
	 * @param millTime
	 * @return
	 */
	public static int getDays(long millTime) {

		// Rounds partial days up: 86,400,000 gives 1, 86,400,001 gives 2, and 0 gives 0.
		final long oneDay = 1 * 24 * 60 * 60 * 1000L;

		int day = (int) (millTime / oneDay);
		if (millTime % oneDay == 0) {
			return day;
		} else {
			return day + 1;
		}
	}

	/**
	 * Both times are cut to whole minutes since the epoch before subtracting, and the difference
	 * picks a label. If the input does not match yyyy-MM-dd HH:mm:ss, the ParseException is caught
	 * and an empty string is returned.
	 */
	public static String getHumanTime(String time) {
		System.out.println("需要转化的时间：" + time);
		String s = "";
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {

			// 开始时间
			int pubM = (int) ((sd.parse(time).getTime() / 1000) / 60);// 转化成分钟
			System.out.println("转化后的时间：" + ((sd.parse(time).getTime() / 1000) / 60) / 60);// 转化成小时
			// 现在的时间
			Date curTime = new Date();// 目前时间
			int now = (int) ((curTime.getTime() / 1000) / 60);
			System.out.println("curTime：" + ((curTime.getTime() / 1000) / 60) / 60);

			int dayM = 24 * 60;
			System.out.println("(now-pubM)：" + (now - pubM) / 60);
			// Thresholds are in minutes: 4320 and above shows the date, 2880 to 4319 shows two
			// days ago, and 1440 to 2879 shows one day ago.
			if (dayM * 3 <= (now - pubM)) {// 3天及以上
				String format = "yyyy-MM-dd";
				SimpleDateFormat result = new SimpleDateFormat(format);
				s = result.format(sd.parse(time));// 显示时间
			} else if (dayM * 3 > (now - pubM) && (dayM * 2) <= (now - pubM)) {
				s = "两天前";
			} else if ((dayM * 2) > (now - pubM) && dayM <= (now - pubM)) {
				s = "一天前";
			} else if (dayM > (now - pubM) && (now - pubM) >= 60) {
				// Hours round up: 61 minutes gives ceil(61/60.0) = 2 hours ago, and 60 minutes
				// gives 1.
				s = (int) Math.ceil((now - pubM) / 60.0) + "小时前";
			} else if ((now - pubM) < 60 && (now - pubM) >= 5) {
				s = (int) Math.ceil((now - pubM)) + "分钟前";
			} else {
				// Differences under 5 minutes land here, and so do negative differences from
				// future times.
				s = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * The input is epoch milliseconds as a decimal string. The result is a today, yesterday or
	 * day-before label plus HH:mm, or the full DATE_FORMAT_YYMDHM_NOTICE text.
	 */
	public static String getNoticeTime(String time) {
		long starttime=System.currentTimeMillis();
		long endtime=Long.parseLong(time);
		long spasctime = starttime-endtime;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm"); 
		Date   curDate   =   new   Date(endtime);
        String str = formatter.format(curDate);
		String s="";
		Calendar day = Calendar.getInstance();
		// Truncates the current Calendar to today's midnight. Each add(DAY_OF_MONTH, -1) then
		// steps back one calendar day and crosses month and year ends.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long todayStart = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, -1);
		long yesterdayStart = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, -1);
		long beforeStart = day.getTimeInMillis();
		// spasctime>0 keeps a future time from today out of this branch. Such a time then fails
		// the two ranges below as well and gets the full notice format.
		if(spasctime>0&&endtime>=todayStart){//今天
		s="今天"+str;
		}else if(endtime<todayStart&&endtime>=yesterdayStart){//昨天
		s="昨天"+str;
		}else if(endtime<yesterdayStart&&endtime>=beforeStart){//前天
		s="前天"+str;
		}else{
        SimpleDateFormat matter = new SimpleDateFormat(DATE_FORMAT_YYMDHM_NOTICE); 
        Date   curdate   =   new   Date(endtime);
        s = matter.format(curdate);
		}
		
		return s;
	}
}
