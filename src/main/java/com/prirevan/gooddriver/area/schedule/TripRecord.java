/*
 * One past trip with start and end times, addresses and positions, read from and written to JSON,
 * plus a mutable score. updateScoreAt rates the trip against a timed position by multiplying
 * factors for day kind, time of day, distance in days, and where the position lies relative to the
 * trip's end and start; TripGroup sums those scores. Static filters pick trips by start position,
 * by a week-minute window, or by same-kind day and time of day, and classifyDistance sorts two
 * points into within 300 m, within 30 km, or farther. Times of day come from Calendar in the
 * default time zone.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.calendar2.WeekCalendar;
import com.prirevan.gooddriver.route.RouteTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripRecord extends JsonModel
{
    private Date endTime;
    private Date startTime;
    private GeoPoint startPosition = null;
    private String startAddress;
    private GeoPoint endPosition = null;
    private String endAddress;
    private long id;
    private int userId;
    /**
     * Holds the result of the latest updateScoreAt call and stays 0 until one is made; group
     * totals read it, so every score reflects the most recent TimedPoint.
     */
    private float score = 0F;

    /**
     * Score is the product of bridge, day, time and date factors, each at most 1: a same-magnitude
     * day, 30 minutes and 7 days apart, starting within 300 m of the trip start, gives 1 × 1 × 0.8
     * × 0.8 = 0.64.
     */
    private void updateScore(GeoPoint scheduleStop, Date scheduleTime)
    {
        // 将实际时间转换为周时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(scheduleTime);
        int scheduleDayOfWeek = WeekCalendar.abs(WeekCalendar.getDayOfWeek(calendar));
        int scheduleMinuteOfWeek = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

        calendar.setTime(getStartTime());
        int tripDayOfWeek = WeekCalendar.abs(WeekCalendar.getDayOfWeek(calendar));
        int tripMinuteOfWeek = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

        // 1.日的类型不一样，则大大降低得分
        float dayScore = 0;
        // Day factor is 1 when WeekCalendar.isSameMagnitude holds, 0.5 when only isSameDayKind
        // holds, and 0.1 otherwise.
        if (WeekCalendar.isSameMagnitude(scheduleDayOfWeek, tripDayOfWeek))
            dayScore = 1;
        else
        {
            if (WeekCalendar.isSameDayKind(scheduleDayOfWeek, tripDayOfWeek))
                dayScore = 0.5F;
            else
                dayScore = 0.1F;
        }

        // 2.时的差距不一样，则大大降低得分
        int minuteDifference = Math.abs(scheduleMinuteOfWeek - tripMinuteOfWeek);
        // Folds the time-of-day gap around midnight into 0..720: 23:30 against 00:10 is 1400 raw
        // and 40 folded.
        if (minuteDifference > 24 * 60 / 2)
            minuteDifference = 24 * 60 - minuteDifference;

        // 每相差30分钟，得分乘以0.8
        double timeScore = 0;
        // Example: 90 minutes apart gives 0.8^3 = 0.512.
        timeScore = Math.pow(0.8F, ((float) minuteDifference / 30F));

        // 3.日期相差越远，得分越低
        int dayDifference = (int) ((getStartTime().getTime() - scheduleTime.getTime()) / 1000 / 60 / 60 / 24);

        // 每相差7天，得分乘以0.8
        double randomScore = 0;
        // The day count is truncated toward zero and its sign dropped, so 14 days in either
        // direction gives 0.8^2 = 0.64.
        randomScore = Math.pow(0.8F, (Math.abs((float) dayDifference) / 7F));
        
        // 4.按当前位置与行程终点、起点的距离调整得分
        float bridgeScore = 0;
        // A position already near the trip's end scores 0.1; otherwise within 300 m of the start
        // scores 1, within 30 km scores 0.2, and farther scores 0.1.
        if (isNear(scheduleStop, getEndPosition()))
        {
            bridgeScore = 0.1F;
        }
        else
        {
            switch (classifyDistance(scheduleStop, getStartPosition()))
            {
                case 0:
                    bridgeScore = 0.2F;
                    break;
                case 1:
                    bridgeScore = 1F;
                    break;
                case -1:
                    bridgeScore = 0.1F;
                    break;
            }
        }

        score = (float) ((double) (bridgeScore * dayScore) * timeScore * randomScore);
    }
    
    public void updateScoreAt(TimedPoint timedPoint)
    {
        // 计算得分
        updateScore(timedPoint.getPosition(), timedPoint.getTime());
    }

    /**
     * 距离分类：≤ 300m 返回 1，≤ 30km 返回 0，否则返回 -1。
     */
    public static int classifyDistance(GeoPoint p1, GeoPoint p2)
    {
        // Both thresholds are inclusive: exactly 300 m returns 1 and exactly 30 000 m returns 0.
        double distance = p1.distanceTo(p2);
        if (distance <= 300)
            return 1;
        if (distance <= 30000)
            return 0;
        return -1;
    }

    /**
     * 筛选起点在指定位置附近的行程
     */
    public static List<TripRecord> filterByStart(List<TripRecord> allTrips, GeoPoint startPosition)
    {
        // A null list gives null; otherwise a new, possibly empty list of trips starting within
        // 300 m of the given point.
        if (allTrips == null)
            return null;
        List<TripRecord> sameDestinationTrips = new ArrayList<>();
        for (TripRecord trip : allTrips)
        {
            if (isNear(startPosition, trip.getStartPosition()))
                sameDestinationTrips.add(trip);
        }
        return sameDestinationTrips;
    }

    public static List<TripRecord> filterByTimeWindow(List<TripRecord> allTrips, TimedPoint timedPoint)
    {
        if (allTrips == null)
            return null;
        List<TripRecord> timeWindowTrips = new ArrayList<>();
        for (TripRecord trip : allTrips)
        {
            // Keeps trips starting within 60 minutes of the time on the circular week scale,
            // whatever their date, so trips from any past week qualify.
            int circularDiff = trip.weekMinuteDiff(timedPoint.getTime());
            if (circularDiff <= 60)
                timeWindowTrips.add(trip);
        }
        return timeWindowTrips;
    }

    /**
     * 筛选 30 天内、日期类型相符且时刻相差不超过 90 分钟的行程
     */
    public static List<TripRecord> filterByHourGap(List<TripRecord> allTrips, TimedPoint timedPoint)
    {
        if (allTrips == null)
            return null;
        List<TripRecord> timeWindowTrips = new ArrayList<>();
        for (TripRecord trip : allTrips)
        {
            int gap = trip.hourDiff(timedPoint.getTime());
            // hourDiff signals rejection with -1, so only gaps from 0 to 90 minutes are kept.
            if (gap < 0 || gap > 90)
                continue;
            timeWindowTrips.add(trip);
        }
        return timeWindowTrips;
    }

    /**
     * 两点距离是否在 300m 以内
     */
    public static boolean isNear(GeoPoint p1, GeoPoint p2)
    {
        return classifyDistance(p1, p2) == 1;
    }

    /**
     * 一周内的环形时间差（分钟）
     */
    private int weekMinuteDiff(Date scheduleTime)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(scheduleTime);
        // Week minute is WeekCalendar.abs of the day of week times 1440, plus the minute of the
        // day.
        int scheduleMinuteOfWeek = WeekCalendar.abs(WeekCalendar.getDayOfWeek(calendar)) * 24 * 60
                + RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        calendar.setTime(getStartTime());
        int tripMinuteOfWeek = WeekCalendar.abs(WeekCalendar.getDayOfWeek(calendar)) * 24 * 60
                + RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        int minuteDifference = Math.abs(tripMinuteOfWeek - scheduleMinuteOfWeek);
        // Folds around the week's end into 0..5040: week minutes 20 and 10070 differ by 10050,
        // folded to 10080 − 10050 = 30.
        if (minuteDifference > 24 * 60 * 7 / 2)
            minuteDifference = 24 * 60 * 7 - minuteDifference;

        return minuteDifference;
    }

    private int hourDiff(Date time)
    {
        // Trips starting 30 days or more before the time are rejected; trips after it pass this
        // check.
        if (time.getTime() - getStartTime().getTime() >= 1000L * 60 * 60 * 24 * 30)
        {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int scheduleDayOfWeek = WeekCalendar.getDayOfWeek(calendar);
        int scheduleMinuteOfDay = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

        calendar.setTime(getStartTime());
        int tripDayOfWeek = WeekCalendar.getDayOfWeek(calendar);
        int tripMinuteOfDay = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

        // 日期类型不同则不计
        if (!WeekCalendar.isSameDayKind(scheduleDayOfWeek, tripDayOfWeek))
            return -1;

        // On a non-workday the days must also satisfy isSameMagnitude, while on a workday a
        // matching day kind is enough.
        if (!WeekCalendar.isWorkday(scheduleDayOfWeek) && !WeekCalendar.isSameMagnitude(scheduleDayOfWeek, tripDayOfWeek))
            return -1;

        int difference = Math.abs(scheduleMinuteOfDay - tripMinuteOfDay);
        return difference > 720 ? 1440 - difference : difference;
    }

    public int minuteOfDayDiff(Date time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int scheduleMinute = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        calendar.setTime(getStartTime());
        int tripMinute = RouteTimeUtil.toMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        int d = Math.abs(scheduleMinute - tripMinute);
        // Same midnight fold as hourDiff without any date or day checks: 22:00 against 01:00 is
        // 1260 raw, folded to 180.
        return d > 720 ? 1440 - d : d;
    }

    public GeoPoint getEndPosition()
    {
        return endPosition;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public void setEndPosition(GeoPoint endPosition)
    {
        this.endPosition = endPosition;
    }

    public void parsePositions(String scheduleKey)
    {
        try
        {
            if (scheduleKey != null)
            {
                // Expects "start;end" in the form GeoPoint.parseFromLatLng reads; a null key
                // leaves both positions unchanged.
                String[] parts = scheduleKey.split(";");
                this.startPosition = GeoPoint.parseFromLatLng(parts[0]);
                // Any exception, such as a key without ';', is swallowed, and the start position
                // may already be set while the end keeps its old value.
                this.endPosition = GeoPoint.parseFromLatLng(parts[1]);
            }
        }
        catch (Exception e)
        {
            // 格式不正确时忽略
        }
    }

    public boolean isNearStop(TripRecord otherTrip)
    {
        return toStopKey().isNear(otherTrip.toStopKey());
    }

    public int dayOffset(Date otherTime)
    {
        // Whole days from this trip's start to otherTime, truncated toward zero; negative when
        // otherTime comes first.
        return (int) ((otherTime.getTime() - getStartTime().getTime()) / 1000 / 60 / 60 / 24);
    }

    public String getEndAddress()
    {
        return endAddress;
    }

    public void setEndAddress(String endAddress)
    {
        this.endAddress = endAddress;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setStartAddress(String startAddress)
    {
        this.startAddress = startAddress;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public long getId()
    {
        return id;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public String getStartAddress()
    {
        return startAddress;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Missing U_ID and ID default to 0; LL carries both positions in the form toPositionString
        // writes.
        userId = getInt(jsonObject, "U_ID", 0);
        id = getLong(jsonObject, "ID", 0L);
        startTime = getTime(jsonObject, "ST");
        endTime = getTime(jsonObject, "ET");
        startAddress = getString(jsonObject, "SA");
        endAddress = getString(jsonObject, "EA");
        parsePositions(getString(jsonObject, "LL"));
    }

    public GeoPoint getStartPosition()
    {
        return startPosition;
    }

    public int getUserId()
    {
        return userId;
    }

    public float getScore()
    {
        return score;
    }

    public StopKey toStopKey()
    {
        // Builds a new key on each call from the end position and end address, so stop comparisons
        // always concern where the trip ended.
        return new StopKey(endPosition, getEndAddress());
    }

    public String toPositionString()
    {
        if (startPosition == null || endPosition == null)
            return null;
        return startPosition.formatLatLng() + ";" + endPosition.formatLatLng();
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("U_ID", userId);
            jsonObject.put("ID", id);
            putTime(jsonObject, "ST", startTime);
            putTime(jsonObject, "ET", endTime);
            jsonObject.put("SA", startAddress);
            jsonObject.put("EA", endAddress);
            String positions = toPositionString();
            // LL is left out unless both positions are known.
            if (positions != null)
                jsonObject.put("LL", positions);
        }
        catch (JSONException e)
        {
            // A JSONException is printed and swallowed, so entries put before it stay in the
            // object.
            e.printStackTrace();
        }
    }
}
