/*
 * Estimates today's sunrise and sunset for a latitude and longitude and returns them as
 * "hour:minute" text in UTC+8. The date becomes days since 2000 and then Julian centuries. From
 * those come the Sun's anomaly, longitude, obliquity and declination, which combine into a time of
 * day in degrees, with 360 per day. A first estimate made at 180 degrees goes to a refine method,
 * which recomputes at the new time and recurses until two successive estimates differ by less than
 * 0.1 degree. All methods are static, and the only shared data are two constant month tables.
 */
package com.prirevan.gooddriver.tool;

import java.util.Calendar;

public class SolarTimeCalculator {
	/**
	 * Month lengths indexed 0 to 11; dayOfYear reads the first month-1 entries, so a month above
	 * 13 throws ArrayIndexOutOfBoundsException.
	 */
	private static int[] daysPerMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private static int[] daysPerMonthLeap = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * 根据公元年判断当年是否为闰年，年数能够被400整除，或者能够被4整除同时不能被100整除，则为闰年
	 *
	 * @param year
	 *            公元年
	 * @return true表示是闰年，false表示不是闰年
	 */
	public static boolean isLeapYear(int year) {
		return ((year % 400) == 0) || ((year % 100) != 0 && (year % 4) == 0);
	}

	/**
	 * 根据儒略世纪数计算太阳的平近点角(度数)
	 *
	 * @param julianCentury
	 *            儒略世纪数
	 * @return 太阳的平近点角
	 */
	public static double meanAnomaly(double julianCentury) {
		// The result is not reduced into 0 to 360; callers only take its sine, so whole turns do
		// not matter.
		return 357.528D + 35999.05D * julianCentury;
	}

	/**
	 * 根据儒略世纪数计算太阳的平黄经(度数)
	 *
	 * @param julianCentury
	 *            儒略世纪数
	 * @return 太阳的平黄经
	 */
	public static double meanLongitude(double julianCentury) {
		return 280.46D + (36000.77D * julianCentury);
	}

	/**
	 * 根据平黄经和平近点角计算太阳的黄经(度数)
	 *
	 * @param meanLongitude
	 *            平黄经
	 * @param meanAnomaly
	 *            平近点角
	 * @return 太阳的黄经
	 */
	public static double trueLongitude(double meanLongitude, double meanAnomaly) {
		// With meanAnomaly 90 the two sines are 1 and about 0, so the result is meanLongitude plus
		// 1.915.
		double d = Math.sin((meanAnomaly * Math.PI) / 180D);
		double sinDoubleAnomaly = Math.sin(((2D * meanAnomaly * Math.PI) / 180D));

		return meanLongitude + (1.9150000000000001D * d) + (0.02D * sinDoubleAnomaly);
	}

	/**
	 * 计算指定时刻的格林尼治时角(度数)
	 *
	 * @param time
	 *            时刻(度数)
	 * @param meanAnomaly
	 *            平近点角
	 * @param eclipticLongitude
	 *            太阳黄经
	 * @return 格林尼治时角
	 */
	public static double hourAngleAdjust(double time, double meanAnomaly, double eclipticLongitude) {
		// Starts from time minus 180, subtracts the same two anomaly terms that trueLongitude
		// adds, and adds terms in twice and four times the ecliptic longitude; remainder and
		// subtractTerms use this sum as the Greenwich hour angle.
		return (time - 180D) - (1.9150000000000001D * Math.sin((meanAnomaly * Math.PI) / 180D)) - (0.02D * Math.sin(((2D * meanAnomaly * Math.PI) / 180D)))
				+ (2.466D * Math.sin(((2D * eclipticLongitude * Math.PI) / 180D))) - (0.053D * Math.sin(((4D * eclipticLongitude * Math.PI) / 180D)));
	}

	/**
	 * 计算平均黄道倾角(度数)
	 *
	 * @param julianCentury
	 *            儒略世纪数
	 * @return 平均黄道倾角
	 */
	public static double obliquity(double julianCentury) {
		return (23.4393D - (0.01300D * julianCentury));
	}

	/**
	 * 计算太阳或月亮赤纬(度数)
	 *
	 * @param meanOblilquityOfEcliptic
	 *            平均黄道倾角
	 * @param apparentLongitude
	 *            太阳或月亮视黄经
	 * @return 太阳或月亮赤纬
	 */
	public static double solarDeclination(double meanOblilquityOfEcliptic, double apparentLongitude) {
		double radiansPerDegree = Math.PI / 180D;
		double degreesPerRadian = 180D / Math.PI;
		// With obliquity 23.4393 and longitude 90, asin returns 23.4393, the largest declination
		// this can yield.
		double radians = Math.asin((Math.sin(meanOblilquityOfEcliptic * radiansPerDegree) * Math.sin(apparentLongitude * radiansPerDegree)));
		return degreesPerRadian * radians;
	}

	/**
	 * 计算太阳时角
	 *
	 * @param zenith
	 *            日出日落时太阳的高度角
	 * @param latitude
	 *            纬度
	 * @param declination
	 *            赤纬
	 * @return 太阳时角
	 */
	public static double hourAngle(double zenith, double latitude, double declination) {
		double degrees = 180D / Math.PI;
		double latitudeRadians = latitude * Math.PI / 180D;
		double declinationRadians = declination * Math.PI / 180D;
		// Zenith enters only through its sine. Example: latitude 0, declination 0 and zenith 0
		// give acos(0), which is 90 degrees. A quotient outside -1 to 1, as in polar day or night,
		// makes Math.acos return NaN, and that NaN carries through every later step.
		double hourAngle = Math.acos((Math.sin(zenith * Math.PI / 180D) - Math.sin(latitudeRadians) * Math.sin(declinationRadians))
				/ (Math.cos(latitudeRadians) * Math.cos(declinationRadians)));

		return hourAngle * degrees;
	}

	/**
	 * 计算自2000年起至指定日期的天数
	 *
	 * @param year
	 *            公元年
	 * @param month
	 *            月份
	 * @param day
	 *            指月份中的第多少天
	 * @return 天数
	 */
	public static int dayOfYear(int year, int month, int day) {
		int dayOfYear = 0;
		// Years before 2000 skip this loop, so only the days within that year count. Example: 1
		// March 2001 gives 366 for 2000, plus 31 and 28, plus 1, which is 426.
		for (int y = 2000; y < year; y++) {
			if (isLeapYear(y))
				dayOfYear += 366;
			else
				dayOfYear += 365;
		}
		if (isLeapYear(year)) {
			for (int m = 0; m < (month - 1); m++) {
				dayOfYear += daysPerMonthLeap[m];
			}
		} else {
			for (int m = 0; m < (month - 1); m++) {
				dayOfYear += daysPerMonth[m];
			}
		}
		dayOfYear += day;
		return dayOfYear;
	}

	/**
	 * 根据指定时间计算出其儒略世纪数
	 *
	 * @param dayOfYear
	 *            天数
	 * @param timeOfDay
	 *            时刻(度数，360表示一整天)
	 * @return 儒略世纪数
	 */
	public static double toJulianCentury(int dayOfYear, double timeOfDay) {
		// Dividing degrees by 360 gives a fraction of a day; day 426 at 180 degrees gives 426.5 /
		// 36525, about 0.01168.
		return (dayOfYear + timeOfDay / 360.0D) / 36525D;
	}

	/**
	 * 计算日出时间
	 *
	 * @param time
	 *            本次计算出的时刻(度数)
	 * @param previousTime
	 *            上次计算出的时刻(度数)
	 * @return 修正后的日出时刻(度数)
	 */
	public static double refineSunriseTime(double time, double previousTime, double longitude, double latitude, int year, int month, int day) {
		// Recurses with the new estimate as time and the old one as previousTime until they are
		// within 0.1 degree, which is under half a minute; a NaN estimate fails this test and is
		// returned at once.
		if (Math.abs((time - previousTime)) >= 0.10000000000000001D) {
			double refined = remainder(
					time,
					hourAngleAdjust(time, meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time)),
							trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), time)),
									meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time)))),
					longitude,
					hourAngle(
							-0.83299999999999996D,
							latitude,
							solarDeclination(obliquity(toJulianCentury(dayOfYear(year, month, day), time)),
									trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), time)),
											meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time))))));
			// 返回递归修正后的结果
			time = refineSunriseTime(refined, time, longitude, latitude, year, month, day);
		}
		return time;
	}

	/**
	 * 计算日出时刻：时刻 - (格林尼治时角 + 经度 + 太阳时角)
	 *
	 * @param time
	 *            时刻(度数)
	 * @param greenwichHourAngle
	 *            格林尼治时角
	 * @param longitude
	 *            经度
	 * @param localHourAngle
	 *            太阳时角
	 * @return 日出时刻(度数)
	 */
	public static double remainder(double time, double greenwichHourAngle, double longitude, double localHourAngle) {
		// Sunrise subtracts the local hour angle, so for the same inputs it lands that many
		// degrees earlier than subtractTerms, which adds the angle back.
		return time - (greenwichHourAngle + longitude + localHourAngle);
	}

	/**
	 * 计算日落时间
	 *
	 * @param time
	 *            本次计算出的时刻(度数)
	 * @param previousTime
	 *            上次计算出的时刻(度数)
	 * @return 修正后的日落时刻(度数)
	 */
	public static double refineSunsetTime(double time, double previousTime, double longitude, double latitude, int year, int month, int day) {
		// Same 0.1 degree loop as refineSunriseTime, but each step uses subtractTerms, so it
		// converges on the evening crossing.
		if (Math.abs((time - previousTime)) >= 0.10000000000000001D) {
			double refined = subtractTerms(
					time,
					hourAngleAdjust(time, meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time)),
							trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), time)),
									meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time)))),
					longitude,
					hourAngle(
							-0.83299999999999996D,
							latitude,
							solarDeclination(obliquity(toJulianCentury(dayOfYear(year, month, day), time)),
									trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), time)),
											meanAnomaly(toJulianCentury(dayOfYear(year, month, day), time))))));
			// 返回递归修正后的结果
			time = refineSunsetTime(refined, time, longitude, latitude, year, month, day);
		}
		return time;
	}

	/**
	 * 计算日落时刻：时刻 - (格林尼治时角 + 经度 - 太阳时角)
	 *
	 * @param time
	 *            时刻(度数)
	 * @param greenwichHourAngle
	 *            格林尼治时角
	 * @param longitude
	 *            经度
	 * @param localHourAngle
	 *            太阳时角
	 * @return 日落时刻(度数)
	 */
	public static double subtractTerms(double time, double greenwichHourAngle, double longitude, double localHourAngle) {
		return time - (greenwichHourAngle + longitude - localHourAngle);
	}

	/**
	 * 获取当天的日出时间(东八区)，格式为"时:分"
	 *
	 * @return
	 */
	public static String getSunriseString(Double latitude, Double longitude) {
		// The date comes from the default time zone, while the result uses a fixed UTC+8 offset; a
		// null latitude or longitude throws NullPointerException on unboxing.
		Calendar date1 = Calendar.getInstance();
		double timeOfDay = 180.0D;
		int year = date1.get(Calendar.YEAR);
		int month = date1.get(Calendar.MONTH) + 1;
		int day = date1.get(Calendar.DAY_OF_MONTH);
		// 180 is also passed as previousTime, so refinement starts from this first estimate's
		// distance to 180.
		double bb = refineSunriseTime(remainder(timeOfDay, hourAngleAdjust(timeOfDay, meanAnomaly(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), meanAnomaly(toJulianCentury(dayOfYear(year, month, day), timeOfDay)))), longitude, hourAngle(-0.833D, latitude, solarDeclination(obliquity(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), meanAnomaly(toJulianCentury(dayOfYear(year, month, day),
				timeOfDay)))))), timeOfDay, longitude, latitude, year, month, day);
		// Converts at 15 degrees per hour, then adds 8 for UTC+8. Example: -37.5 degrees gives
		// 5.5, so "5:30"; minutes are truncated and not zero-padded.
		bb = (bb / 15D) + 8D;
		int hour = (int) bb;
		double mmin = (bb - hour);
		return hour + ":" + (int) (mmin * 60);
	}

	/**
	 * 获取当天的日落时间(东八区)，格式为"时:分"
	 * 
	 * @return
	 */
	public static String getSunsetString(Double latitude, Double longitude) {
		Calendar date1 = Calendar.getInstance();
		double timeOfDay = 180.0D;
		int year = date1.get(Calendar.YEAR);
		int month = date1.get(Calendar.MONTH) + 1;
		int day = date1.get(Calendar.DAY_OF_MONTH);
		// Same steps as getSunriseString, but through subtractTerms and refineSunsetTime.
		double bb = refineSunsetTime(subtractTerms(timeOfDay, hourAngleAdjust(timeOfDay, meanAnomaly(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), meanAnomaly(toJulianCentury(dayOfYear(year, month, day), timeOfDay)))), longitude, hourAngle(-0.833D, latitude, solarDeclination(obliquity(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), trueLongitude(meanLongitude(toJulianCentury(dayOfYear(year, month, day), timeOfDay)), meanAnomaly(toJulianCentury(dayOfYear(year, month, day),
				timeOfDay)))))), timeOfDay, longitude, latitude, year, month, day);
		bb = (bb / 15D) + 8D;
		int hour = (int) bb;
		double mmin = (bb - hour);
		return hour + ":" + (int) (mmin * 60);
	}
}
