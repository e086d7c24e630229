/*
 * Models a weekly window as a weekday plus start and end minutes of the day. Windows are built
 * from JSON rule entries, from a comma-separated day list, or from an existing window with a later
 * end. An end below the start means the window crosses midnight, and windows under 30 minutes are
 * widened to a 30-minute span around their midpoint by getAdjustedStart and getMidMinute, which
 * the queries use instead of the stored times. Queries ask whether a weekday and time falls just
 * before the effective start, just after the effective end, or inside the span, and they check the
 * previous or next day when that look-around crosses midnight. Each public match query ends by
 * returning false or the result of isActiveOn, which rejects windows that fromJsonArray flagged as
 * out of range.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间窗口
 */
public class TimeWindow
{
    /**
     * Taken from the JSON "RC" field, or 0 for CSV windows; it is compared in equals and carried
     * over by shiftEnd.
     */
    private final int ruleCount;
    /**
     * For JSON windows this is the day after WeekCalendar.shiftDayOfWeek has run; it is not
     * range-checked.
     */
    private final int weekDay;
    /**
     * Minutes since midnight, from 0 to 1439; an end below the start means the window runs past
     * midnight.
     */
    private final int startMinute;
    private final int endMinute;

    /**
     * Set only by fromJsonArray; shiftEnd copies it by hand because the constructor leaves it
     * false.
     */
    private boolean outOfRange = false;

    /**
     * Rejects minutes outside 0 to 1439 with IllegalArgumentException; fromJson relies on this to
     * drop entries whose time parsed as -1.
     */
    private TimeWindow(int weekDay, int startMinute, int endMinute, int ruleCount)
    {
        checkMinute(startMinute);
        checkMinute(endMinute);
        this.weekDay = weekDay;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.ruleCount = ruleCount;
    }

    public static String formatMinutes(int hour, int minute)
    {
        return formatMinute(toMinutes(hour, minute));
    }

    /**
     * 格式化时间
     *
     * @param day    周几
     * @param hour   时
     * @param minute 分
     * @return “周几+时间”
     */
    public static String formatDayTime(int day, int hour, int minute)
    {
        return WeekCalendar.getDayName(day) + formatMinutes(hour, minute);
    }

    /**
     * Returns null for null input or any JSONException, including a missing BT, ET, RC, WD or WF
     * key, because fromJson reads those keys outside its own try; an entry whose day shift or time
     * is invalid is skipped instead.
     */
    public static List<TimeWindow> fromJsonArray(String jsonArrayString)
    {
        if (jsonArrayString == null)
            return null;
        try
        {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            List<TimeWindow> windows = new ArrayList<>();
            List<Integer> weekDays = new ArrayList<>();
            int count = 0;
            int totalWindowStart = 0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                TimeWindow window = fromJson(jsonArray.getJSONObject(i));
                if (window != null)
                {
                    windows.add(window);
                    // The raw WD is stored at the same index as its window, so the later pass can
                    // tell which windows shiftDayOfWeek moved to another day.
                    weekDays.add(jsonArray.getJSONObject(i).getInt("WD"));
                    if (window.weekDay == weekDays.get(weekDays.size() - 1))
                    {
                        totalWindowStart += window.startMinute;
                        count += 1;
                    }
                }
            }
            //取平均值判定
            if (count > 0)
            {
                // Example: unmoved windows start at 480 and 540, so the average is 510; a moved
                // window starting at 1200 differs by 690, which is over 360, so it is flagged,
                // while one starting at 600 differs by 90 and is kept. The distance is measured on
                // the 0 to 1439 line without wrapping at midnight; with no unmoved window nothing
                // is flagged.
                int averageWindowStart = totalWindowStart / count;
                for (int i = 0; i < windows.size(); i++)
                {
                    if (windows.get(i).weekDay != weekDays.get(i) && Math.abs(averageWindowStart - windows.get(i).startMinute) > 360)
                    {
                        windows.get(i).outOfRange = true;
                    }
                }
            }
            return windows;
        } catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A zero pause returns the same instance. Otherwise the end moves later and wraps past
     * midnight: an end of 1430 plus 30 gives 1460 % 1440 = 20, so the window now crosses midnight.
     * A result below zero, which only a negative pause can give, makes the constructor throw.
     */
    public static TimeWindow shiftEnd(TimeWindow window, int pauseMinutes)
    {
        if (pauseMinutes == 0)
            return window;
        //新窗口的结束时间是原窗口的结束时间加上暂停时长，超过1440需要减去1440
        int endMinute = (window.endMinute + pauseMinutes) % 1440;
        TimeWindow newWindow = new TimeWindow(window.weekDay, window.startMinute, endMinute, window.ruleCount);
        newWindow.outOfRange = window.outOfRange;
        return newWindow;
    }

    /**
     * Each comma-separated entry becomes one window from startHour:00 to endHour:59 with ruleCount
     * 0; hours 8 and 17 give 480 to 1079. Any entry that fails to parse, including the single
     * empty entry an empty string splits into, or an hour that leaves the 0 to 1439 range, makes
     * the whole result null.
     */
    public static List<TimeWindow> fromCsv(String csvString, int startHour, int endHour)
    {
        if (csvString == null)
            return null;
        try
        {
            String[] dayStrings = csvString.split(",");
            List<TimeWindow> windows = new ArrayList<>();
            for (String dayString : dayStrings)
            {
                int day = Integer.parseInt(dayString);
                windows.add(new TimeWindow(day, toMinutes(startHour, 0), toMinutes(endHour, 59), 0));
            }
            return windows;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * WF bits 4, 2 and 1 go to WeekCalendar.shiftDayOfWeek as three flags. A failed shift, or a
     * time that parses to -1 or past 1439, is caught here and gives null, which fromJsonArray
     * skips.
     */
    private static TimeWindow fromJson(JSONObject jsonObject) throws JSONException
    {
        String startString = jsonObject.getString("BT");
        String endString = jsonObject.getString("ET");
        int ruleCount = jsonObject.getInt("RC");
        int day = jsonObject.getInt("WD");
        int daySettings = jsonObject.getInt("WF");
        try
        {
            int weeklyDay = WeekCalendar.shiftDayOfWeek(day, (daySettings & 4) == 4, (daySettings & 2) == 2, (daySettings & 1) == 1);
            return new TimeWindow(weeklyDay, parseMinutes(startString), parseMinutes(endString), ruleCount);
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 从时间字符串解析为分钟数
     *
     * @param time hh:mm的形式
     * @return 分钟数，解析失败时为-1
     */
    private static int parseMinutes(String time)
    {
        try
        {
            if (time != null)
            {
                String[] timeStrings = time.split(":");
                return toMinutes(Integer.parseInt(timeStrings[0]), Integer.parseInt(timeStrings[1]));
            }
        } catch (Exception e)
        {
            return -1;
        }
        return -1;
    }

    /**
     * 格式化时间
     *
     * @param minute 分钟数
     * @return hh:mm的形式
     */
    private static String formatMinute(int minute)
    {
        return com.prirevan.gooddriver.tool.TimeUtils.formatMinutesAsClock(minute);
    }

    /**
     * 检查分钟数是否合法
     *
     * @param minute 分钟
     */
    private static void checkMinute(int minute)
    {
        // Valid values are 0 through 1439; 1440 itself is rejected.
        if (minute < 0 || minute >= 1440)
            throw new IllegalArgumentException("Illegal time " + minute + ",time must between 0 and 1440");
    }

    /**
     * 转换为分钟数
     *
     * @param hour   时
     * @param minute 分
     * @return 分钟数
     */
    private static int toMinutes(int hour, int minute)
    {
        // No range check is done here; an hour of 24 gives 1440.
        return hour * 60 + minute;
    }

    /**
     * @param weekDay 此刻日期是周几
     * @param hour    时
     * @param minute  分
     * @return 窗口是否在此刻之后的一小时内开始
     */
    public boolean matchesWithinHour(int weekDay, int hour, int minute)
    {
        return isInWindow(weekDay, hour, minute, 60);
    }

    public boolean matchesWithinHalfHour(int weekDay, int hour, int minute)
    {
        return isInWindow(weekDay, hour, minute, 30);
    }

    public boolean matchesAfterHour(int weekDay, int hour, int minute)
    {
        // True when the effective end from getMidMinute fell within the last 60 minutes, not
        // counting the current minute.
        return isInWindowBefore(weekDay, hour, minute, 60);
    }

    public boolean matchesAfterHalfHour(int weekDay, int hour, int minute)
    {
        return isInWindowBefore(weekDay, hour, minute, 30);
    }

    public boolean matchesAnyWindow(int weekDay, int hour, int minute)
    {
        // Only the hour before the effective start and the hour after the effective end are
        // tested: for 08:00-10:00 at 09:00 neither holds, so a time deep inside a long window
        // gives false.
        return matchesWithinHour(weekDay, hour, minute) || matchesAfterHour(weekDay, hour, minute);
    }

    /**
     * 同为工作日或同为休息日时，按该窗口自身的周几查询前后一小时
     *
     * @param weekDay 此刻日期是周几
     * @param hour    时
     * @param minute  分
     * @return 此刻是否在该时间窗口前后一小时内
     */
    public boolean matchesWithWeekdayFallback(int weekDay, int hour, int minute)
    {
        int thatDay;
        //同为工作日或同为休息日时使用窗口的周几
        if (WeekCalendar.isWorkday(weekDay))
            thatDay = WeekCalendar.isWorkday(this.weekDay) ? this.weekDay : weekDay;
        else
            thatDay = !WeekCalendar.isWorkday(this.weekDay) ? this.weekDay : weekDay;
        return matchesWithinHour(thatDay, hour, minute)
                || matchesAfterHour(thatDay, hour, minute);
    }

    public boolean matchesInside(int weekDay, int hour, int minute)
    {
        int time = toMinutes(hour, minute);
        int start = getAdjustedStart();
        int end = getMidMinute();
        // After adjustment the span can cross midnight even when the stored window does not:
        // 23:50-23:55 becomes 23:37-00:07. For 23:30-00:30, at 23:45 the window began today and at
        // 00:15 it began the day before. The end minute itself counts only in the branch that does
        // not cross midnight.
        if (start > end)
        {
            //跨天的窗口
            if (time >= start)
                return isActiveOn(weekDay);
            else if (time < end)
                return isActiveOn(WeekCalendar.previousDay(weekDay));
            return false;
        } else
        {
            return start <= time && time <= end && isActiveOn(weekDay);
        }
    }

    /**
     * 最终生效的开始时间
     * <p>窗口不足30分钟时会以中点补全成30分钟
     *
     * @return 调整后的开始时间
     */
    private int getAdjustedStart()
    {
        int start = startMinute;
        int end = endMinute;
        if (start > end)//23:30-2:30
        {
            // Example: 23:50-00:05 lasts 15 minutes; the end becomes 1445 and the start becomes
            // (1430+1445)/2 - 15 = 1422, which is 23:42.
            if ((end + 1440 - start) < 30)
            {
                end += 1440;
                start = (start + end) / 2 - 15;
            }
        } else
        {
            if ((end - start) < 30)
            {
                // Example: 08:00-08:10 gives 485 - 15 = 470, which is 07:50. For 00:00-00:10 the
                // result is -10, which is clamped to 0, and getMidMinute returns 30, so the span
                // stays 30 minutes long.
                start = (start + end) / 2 - 15;
                if (start < 0)
                    start = 0;
            }
        }
        return start;
    }

    /**
     * @param weekDay 此刻日期是周几
     * @param hour    时
     * @param minute  分
     * @param minutes 往前查询的分钟数
     * @return 窗口是否在此刻之前的指定分钟内结束
     */
    private boolean isInWindowBefore(int weekDay, int hour, int minute, int minutes)
    {
        int currentTime = toMinutes(hour, minute);
        // Despite the local name this is the effective end, and the test is whether it lies in
        // [now - minutes, now).
        int start = getMidMinute();
        //此刻往前推指定分钟数的时间
        int beforeHour = currentTime - minutes;
        // Example: at 00:20 with 60 minutes the range starts at -40. An end below 20 counts for
        // today; otherwise the range start moves to 1400, and an end from 23:20 on counts for the
        // previous day.
        if (beforeHour < 0) //跨天
        {

            if (start < currentTime)
            {
                return isActiveOn(weekDay);
            }
            //前一天
            beforeHour += 1440;
            if (start >= beforeHour)
                return isActiveOn(WeekCalendar.previousDay(weekDay));
            else
                return false;
        } else
        {
            return start >= beforeHour && start < currentTime && isActiveOn(weekDay);
        }
    }

    /**
     * @param weekDay 此刻日期是周几
     * @param hour    时
     * @param minute  分
     * @param minutes 往后查询的分钟数
     * @return 窗口是否在此刻之后的指定分钟内开始
     */
    private boolean isInWindow(int weekDay, int hour, int minute, int minutes)
    {
        int currentTime = toMinutes(hour, minute);
        // True when the adjusted start lies in (now, now + minutes].
        int start = getAdjustedStart();
        //此刻往后推指定分钟数的时间
        int afterHour = currentTime + minutes;
        // Example: at 23:30 with 60 minutes the range reaches 1470. A start after 1410 counts for
        // today, and a start at or before 30, which is 00:30, counts for the next day.
        if (afterHour >= 1440) //跨天
        {
            if (start > currentTime)
            {
                return isActiveOn(weekDay);
            }
            //晚一天
            if (start <= afterHour - 1440)
                return isActiveOn(WeekCalendar.nextDay(weekDay));
            else
                return false;
        } else
        {
            return start > currentTime && start <= afterHour && isActiveOn(weekDay);
        }
    }

    public final int getWeekDay()
    {
        return weekDay;
    }

    public boolean isActiveOn(int targetWeekDay)
    {
        if (outOfRange)
            return false;
        // The day is compared through WeekCalendar.isSameMagnitude, not plain equality.
        return WeekCalendar.isSameMagnitude(getWeekDay(), targetWeekDay);
    }

    /**
     * Returns the effective end: endMinute for windows of 30 minutes or more, otherwise the
     * midpoint plus 15, wrapped past midnight. 480-490 gives 485 + 15 = 500, and 1430-5 gives
     * (1430+1445)/2 + 15 = 1452, returned as 12. A midpoint below 15 returns 30 to match the start
     * clamped to 0.
     */
    public final int getMidMinute()
    {
        int start = startMinute;
        int end = endMinute;
        int mid;
        if (start > end)
        {
            if ((end + 1440 - start) >= 30)
                return end;
            end += 1440;
            mid = ((end + start) / 2 + 15);
            if (mid < 1440)
                return mid;
        } else
        {
            if ((end - start) >= 30)
                return end;
            mid = (end + start) / 2;
            if (mid - 15 < 0)
                return 30;
            mid += 15;
            if (mid < 1440)
                return mid;
        }
        return mid - 1440;
    }

    public boolean matchesAround(int hour, int minute)
    {
        // Works like matchesAnyWindow but always uses the window's own weekday.
        return matchesWithinHour(getWeekDay(), hour, minute)
                || matchesAfterHour(getWeekDay(), hour, minute);
    }

    @Override
    public boolean equals(Object candidate)
    {
        if (candidate instanceof TimeWindow)
        {
            if (this == candidate)
                return true;
            TimeWindow other = (TimeWindow) candidate;
            // outOfRange is not compared, so a flagged window equals an unflagged one with the
            // same four fields.
            if (weekDay != other.weekDay || startMinute != other.startMinute
                    || endMinute != other.endMinute || ruleCount != other.ruleCount)
                return false;
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        // Short windows print as their adjusted 30-minute span, not their stored times.
        return WeekCalendar.getDayName(getWeekDay()) + formatMinute(getAdjustedStart()) + "-" + formatMinute(getMidMinute());
    }
}
