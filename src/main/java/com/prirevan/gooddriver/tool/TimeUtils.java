/*
 * Formats durations, timestamps and dates as text, mostly with Chinese unit words, through
 * independent static methods that share no state. Clock-style results zero-pad fields below 10.
 * Relative dates compare day numbers from DateUtils, and fixed patterns go through
 * DateUtils.formatDate.
 */
package com.prirevan.gooddriver.tool;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

public class TimeUtils {
	public static int getTimeZoneOffsetHours() {
		// getRawOffset leaves out daylight saving, and integer division truncates toward zero, so
		// an offset of +5:30 gives 5.
		int offsetMillis = TimeZone.getDefault().getRawOffset();
		return offsetMillis / 1000 / 60 / 60;
	}

	/**
	 * 将时间间隔按照 XX小时XX分XX秒来表示
	 * 
	 * @param timeInMills
	 *            时间间隔(秒)
	 * @return
	 */
	public static String formatDurationHourMinSec(float timeInMills) {
		// The argument is in seconds despite its name. Example: 3725.5 gives 62 minutes, so
		// "1小时2分" followed by 5.5 seconds passed to NumberFormatter.formatShortest1; zero hours or
		// minutes are omitted, but seconds never are.
		int minutes = (int) (timeInMills / 60);
		int hours = (minutes / 60);
		int mins = minutes % 60;
		String hoursString = (hours == 0) ? "" : hours + "小时";
		String minsString = (mins == 0) ? "" : mins + "分";
		String secsString = NumberFormatter.formatShortest1(timeInMills - minutes * 60) + "秒";
		String result = "" + hoursString + minsString + secsString;
		return result;
	}

	/**
	 * 将时间按照 分:秒 来表示
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatMillisAsMinSec(int millis) {
		int whole = millis / 1000;// 整数部分
		// Minutes are not capped at 60, so 3,725,000 ms gives "62:05".
		int mins = whole / 60;// 分钟
		int secs = whole % 60;// 秒
		String minsString = (mins <= 9 ? "0" + mins : "" + mins);
		String secsString = (secs <= 9 ? "0" + secs : "" + secs);
		return minsString + ":" + secsString;
	}

	/**
	 * 将时间按照 XX:XX:XX来表示
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatMillisAsHhMmSs(long millis) {
		// Example: 3,725,000 ms gives 1, 2 and 5, so "01:02:05"; hours past 99 print with more
		// digits.
		int hh = (int) (millis / 3600000);
		int mm = (int) ((millis % 3600000) / 60000);
		int ss = (int) (((millis % 3600000) % 60000) / 1000);
		String hhs = (hh <= 9 ? "0" + hh : "" + hh);
		String mms = (mm <= 9 ? "0" + mm : "" + mm);
		String sss = (ss <= 9 ? "0" + ss : "" + ss);
		return hhs + ":" + mms + ":" + sss;
	}

	/**
	 * 格式化时钟格式时间 不足10毫秒的部分将被舍去，比如296将被显示为"00:29"，不会被进位
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatMillisAsSecCentis(int millis) {
		int whole = millis / 1000;// 整数部分
		int fraction = millis % 1000;// 小数部分
		// Integer division drops the last millisecond digit: 12,345 gives 12 seconds and 34
		// hundredths, so "12:34".
		int centis = fraction / 10;
		String secsString = (whole <= 9 ? "0" + whole : "" + whole);
		String centisString = (centis <= 9 ? "0" + centis : "" + centis);
		return secsString + ":" + centisString;
	}

	/**
	 * 获取指定时间(Date)所属的星期
	 * 
	 * @param date
	 * @return
	 */
	public static String getChineseWeekday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar numbers the days from Sunday as 1 through Saturday as 7.
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		switch (weekDay) {
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		case 1:
			return "星期天";
		}
		return "星期六";
	}

	/**
	 * 将毫秒表示的时间间隔格式化为 X小时X分钟，不足一小时时只显示 X分钟
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatDurationChinese(long millis) {
		int seconds = (int) (millis / 1000);
		int minutes = seconds / 60;
		int hours = minutes / 60;
		// Example: 5,400,000 ms is 90 minutes, giving "1小时30分钟"; exactly one hour gives "1小时", and
		// under a minute gives "0分钟".
		minutes = minutes % 60;
		String result = "";
		if (hours > 0) {
			result = hours + "小时";
			if (minutes > 0) {
				result += minutes + "分钟";
			}
		} else {
			result = minutes + "分钟";
		}
		return result;
	}

	/**
	 * 格式化时钟格式时间,格式为"小时:分钟",如"00:35"
	 * 
	 * @param minutes
	 * @return
	 */
	public static String formatMinutesAsClock(int minutes) {
		// Hours are not wrapped at 24, so 1500 minutes gives "25:00".
		int hours = minutes / 60;
		int finalMinutes = minutes % 60;
		String hoursString = hours <= 9 ? "0" + hours : "" + hours;
		String minutesString = finalMinutes <= 9 ? "0" + finalMinutes : "" + finalMinutes;
		return hoursString + ":" + minutesString;
	}

	/**
	 * 将毫秒表示的时间间隔按照 时:分 来表示
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatSecondsAsClock(long timestamp) {
		// Takes milliseconds despite the name, and leftover seconds are dropped, so 3,725,000
		// gives "01:02".
		int seconds = (int) (timestamp / 1000);
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		return String.format("%02d:%02d", hour, minute);
	}

	// 格式化为紧凑的时间串，格式为 yyMMddHHmmssSSS
	public static String formatTimestampCompact(long timestamp) {
		String result = DateUtils.formatDate(new Date(timestamp), "yyMMddHHmmssSSS");
		return result;
	}

	/**
	 * 格式化时间字段为相对时间描述，精确到天，比如，今天，06月28日，2011年06月28日
	 * 
	 * @param date
	 * @return
	 */
	public static String formatRelativeDate(Date date) {
		if (null == date)
			return null;

		String result = null;
		Date now = new Date();
		// 精确到"天"
		int dayWhenDate = DateUtils.dayNumber(date.getTime());
		int dayNow = DateUtils.dayNumber(now.getTime());
		if (dayNow < dayWhenDate) {
			// 如果是晚于当前日期，那就要异常显示了，尽量不要落到这个分支
			result = DateUtils.formatDate(date, "yyyy年MM月dd日");
		} else if (dayNow == dayWhenDate) {
			result = "今天";
		} else if (dayNow - dayWhenDate == 1) {
			result = "昨天";
		} else if (dayNow - dayWhenDate == 2) {
			result = "前天";
		} else {
			if (isSameYear(date, now)) {
				result = DateUtils.formatDate(date, "MM月dd日");
			} else {
				result = DateUtils.formatDate(date, "yyyy年MM月dd日");
			}
		}
		return result;
	}

	/*
	 * 格式化时间,格式:日期 时:分
	 */
	public static String formatRelativeDateTime(Date date) {
		if (null == date)
			return null;

		String result = null;
		Date now = new Date();
		// 精确到"天"
		int dayWhenDate = DateUtils.dayNumber(date.getTime());
		int dayNow = DateUtils.dayNumber(now.getTime());
		// Same branches as formatRelativeDate, with the time as HH:mm added in each.
		if (dayNow < dayWhenDate) {
			// 如果是晚于当前日期，那就要异常显示了，尽量不要落到这个分支
			result = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
		} else if (dayNow == dayWhenDate) {
			result = "今天 " + DateUtils.formatDate(date, "HH:mm");
		} else if (dayNow - dayWhenDate == 1) {
			result = "昨天 " + DateUtils.formatDate(date, "HH:mm");
		} else if (dayNow - dayWhenDate == 2) {
			result = "前天 " + DateUtils.formatDate(date, "HH:mm");
		} else {
			if (isSameYear(date, now)) {
				result = DateUtils.formatDate(date, "MM-dd HH:mm");
			} else {
				result = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
			}
		}
		return result;
	}

	// 判断两个时间是否是同一年
	public static boolean isSameYear(Date date1, Date date2) {
		if (date1 == null || date2 == null)
			return false;
		// One Calendar serves both dates; the first year is read before setTime overwrites it.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		int year1 = c1.get(Calendar.YEAR);
		c1.setTime(date2);
		int year2 = c1.get(Calendar.YEAR);
		return year1 == year2;
	}

	/**
	 * 将时间戳按照 X点X分 来表示，整点时只显示 X点
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatClockTimeChinese(long timestamp) {
		// Parsing strips leading zeros, so 08:05 becomes "8点5分" and 14:00 becomes "14点".
		String[] times = DateUtils.formatDate(new Date(timestamp), "HH:mm").split(":");
		try {
			if (Integer.parseInt(times[1]) == 0) {
				return Integer.parseInt(times[0]) + "点";
			}
		} catch (Exception e) {
		}
		return Integer.parseInt(times[0]) + "点" + Integer.parseInt(times[1]) + "分";
	}

	/** A duration in milliseconds as hours and minutes, "HH:mm". */
	public static String formatShortDuration(long millis) {
		// Negative input is clamped to 0, and Locale.US keeps the digits ASCII; 5,400,000 gives
		// "01:30".
		long minutes = Math.max(0L, millis) / 60000;
		return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
