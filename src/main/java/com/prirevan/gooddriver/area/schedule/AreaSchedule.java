/*
 * Holds one place's schedule record as read from and written to JSON, and turns its serialTime
 * text into per-day-type series of 144 ten-minute counts that back the congestion check.
 * serialTime is parsed lazily into timeSlots on the first count lookup; countAt reads those
 * series, and isCongested sums them over a window that starts at a given time. mergePair and
 * canMergeWith pick an outbound and an inbound schedule lying close together and fold the outbound
 * counts into the inbound one, changing the cached series in place. Location keys let a list be
 * searched for a schedule near a given point and name.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.WeekCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个地点的行程时间片
 */
public class AreaSchedule extends JsonModel
{
    private int userId;
    private String name;
    private double latitude;
    private double longitude;
    private String beginTime;
    private String endTime;
    private String city;
    private String province;
    private String weeks;
    private int dayType;
    private int socialFlag = 0;
    private String serialTime;
    private Date time;
    /**
     * Parsed form of serialTime, built on first use by getTimeSlots; null while unparsed or after
     * a failed parse.
     */
    private List<TimeSlotSeries> timeSlots;

    /**
     * One day type's row of 144 ten-minute counts, one per slot of the day (slotIndex reaches at
     * most 23*6+5 = 143).
     */
    private static class TimeSlotSeries {
        private int type;
        private int[] counts;
        private TimeSlotSeries partner;
        public TimeSlotSeries(int type, int[] counts) {
            this.type = type;
            this.counts = counts;
        }
        /**
         * Parses one "type:counts" item, e.g. "3:5,,12,..." gives type 3 and counts 5, 0, 12; the
         * ':' is turned into ';' so split can separate the type from the counts.
         */
        public static TimeSlotSeries parseSeries(String seriesText) {
            if (seriesText == null) return null;

            String[] typeAndCounts = seriesText.replace(":", ";").split(";");
            int type = Integer.parseInt(typeAndCounts[0]);
            int[] counts = new int[144];
            // A trailing comma is appended so the last field also matches "[0-9]*,"; an empty
            // field matches only the comma (length 1) and is stored as 0.
            String countsString = typeAndCounts[1] + ",";
            Matcher matcher = Pattern.compile("[0-9]*,").matcher(countsString);
            int i = 0;
            while (true) {
                if (matcher.find()) {
                    int e = matcher.end();
                    int s = matcher.start();
                    if (e - s == 1) {
                        counts[i] = 0;
                    } else {
                        counts[i] = Integer.parseInt(countsString.substring(s, e - 1));
                    }
                } else {
                    break;
                }
                i++;
            }
            // Fewer than 144 fields throws here; more than 144 throws earlier when writing past
            // the array, so only exactly 144 fields succeed.
            if (i != counts.length) {
                throw new IllegalArgumentException("time=" + seriesText);
            }
            return new TimeSlotSeries(type, counts);
        }
        public int getType() {
            return type;
        }
        public int countAt(int index) {
            // Out-of-range indexes give -1 rather than throwing, and countAt(type, index) passes
            // that value on.
            if (index < 0 || index >= counts.length) return -1;
            return counts[index];
        }
        /**
         * Returns the first series in the list whose type equals what WeekCalendar.nextDay gives
         * for this one; type 0 or a null list gives null.
         */
        public TimeSlotSeries findLinked(List<TimeSlotSeries> list) {
            if (list == null || getType() == 0) {
                return null;
            }
            int type = WeekCalendar.nextDay(getType());
            for (TimeSlotSeries series : list) {
                if (series.getType() == type) {
                    return series;
                }
            }
            return null;
        }
        public void setPartner(TimeSlotSeries partner) {
            this.partner = partner;
        }

    }

    /**
     * Splits serialTime on ';' into items, parses each with parseSeries, then links each series to
     * its next-day series. An exception from any item, such as a bad number or a wrong field
     * count, makes the whole result null, which callers read as no data.
     */
    private static List<TimeSlotSeries> parseSlots(String slotsText) {
        if (slotsText == null) return null;
        try {
            String[] sss = slotsText.split(";");
            List<TimeSlotSeries> series = new ArrayList<>();
            for (String s : sss) {
                series.add(TimeSlotSeries.parseSeries(s));
            }
            for (TimeSlotSeries s : series) {
                s.setPartner(s.findLinked(series));
            }
            return series;
        } catch (Exception e) {
            return null;
        }
    }
    private static final int SLOT_MINUTES = 10;
    /**
     * Parses serialTime only while timeSlots is null; a successful parse is kept for later calls,
     * and a failed one is retried on each call.
     */
    private List<TimeSlotSeries> getTimeSlots() {
        if (timeSlots == null) {
            timeSlots = parseSlots(serialTime);
        }
        return timeSlots;
    }

    /**
     * Maps a time of day to a slot, six slots per hour: 8:35 gives 8*6 + 35/10 = 51.
     */
    public static int slotIndex(int hour24, int minute) {
        return hour24 * (60 / SLOT_MINUTES) + (minute / SLOT_MINUTES);
    }
    // 返回 -1:无数据, 0:无相关行为
    public int countAt(int type, int index) {
        // Type 0 sums every series at the index, skipping -1 and 0, so an out-of-range index adds
        // nothing; any other type returns the first matching series' value, or 0 when no series
        // has that type.
        List<TimeSlotSeries> list = getTimeSlots();
        if (list == null) return -1;

        int sum = 0;

        if (type == 0) {
            for (TimeSlotSeries timeSlotSeries : list) {
                int c = timeSlotSeries.countAt(index);
                if (c <= 0) continue;
                sum += c;
            }
            return sum;
        }
        for (TimeSlotSeries series : list) {
            if (series.getType() == type) return series.countAt(index);
        }
        return 0;
    }

    // 找出用相同位置的方向对
    public boolean canMergeWith(AreaSchedule other) {
        // Only one outbound (flag 20) and one inbound (flag 21) schedule can pair; two schedules
        // of the same direction never merge.
        boolean isDirectionPairing = (isOutbound() && other.isInbound()) || (isInbound() && other.isOutbound());
        if (!isDirectionPairing) return false;

        // The pair must also lie within 800 of each other, as measured by
        // CommuteLine.calcDistance.
        double distance = CommuteLine.calcDistance(other.getLatitude(), other.getLongitude(),getLatitude(), getLongitude());
        return distance <= 800;
    }

    /**
     * Adds the other schedule's counts into this one's matching-type series in place, using the
     * other's first series of each type; types only the other has are dropped. With no slots here,
     * this schedule takes the other's list itself, so both then share the same series objects.
     * serialTime is left as it was, so toJson still writes the unmerged text.
     */
    private void absorb(AreaSchedule other) {
        List<TimeSlotSeries> a = getTimeSlots();
        if (a == null) {
            timeSlots = other.getTimeSlots();
            return;
        }
        List<TimeSlotSeries> b = other.getTimeSlots();
        if (b == null) return;
        for (TimeSlotSeries series : a) {
            for (TimeSlotSeries series2 : b) {
                if (series.getType() != series2.getType()) continue;

                for (int i = 0; i < series.counts.length; i++) {
                    series.counts[i] += series2.counts[i];
                }
                break;
            }
        }
    }

    /**
     * Requires a list that supports remove. The scan keeps overwriting the candidate of the first
     * direction seen until the other direction appears, then stops there, so [O1, O2, I1, O3]
     * pairs O2 with I1; schedules with other flags are skipped. At most one pair is merged per
     * call: the inbound absorbs the outbound, which is then removed.
     */
    public static void mergePair(List<AreaSchedule> all) {
        if (all == null) return;

        AreaSchedule out = null, in = null;
        for (AreaSchedule s : all) {
            if (s.isOutbound()) {
                if (in == null) {
                    out = s;
                } else {
                    out = s;
                    break;
                }
            } else if (s.isInbound()) {
                if (out == null) {
                    in = s;
                } else {
                    in = s;
                    break;
                }
            }
        }
        if (out == null || in == null || !out.canMergeWith(in)) return;
        in.absorb(out);
        all.remove(out);
    }

    public void setSocialFlag(int socialFlag)
    {
        this.socialFlag = socialFlag;
    }

    public String getCity() {
        return city;
    }
    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCongested(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        // The day type comes from WeekCalendar.abs of the day of week; the window covers index
        // through index+12 inclusive, 13 slots.
        int type = WeekCalendar.abs(WeekCalendar.getDayOfWeek(c));
        int index = slotIndex(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        int duration = 120 / SLOT_MINUTES;
        int e = index + duration;
        int sum = 0;
        for (int i = index; i <= e; i++) {
            if (i >= 144) break;
            sum += countAt(type, i);
        }
        // Slots past 143 wrap to the start of the next day type: 23:10 is slot 139, e is 151, so
        // slots 139-143 are read from today and 0-7 from the next type.
        if (e >= 144) {
            int nextType = WeekCalendar.nextDay(type);
            for (int i = 0; i <= e - 144; i++) {
                sum += countAt(nextType, i);
            }
        }
        // With no parsed data each countAt call adds -1, so the sum is negative and lands in the
        // not-congested branch. Above 60 is congested at once, 10 or less never is, and values in
        // between fall through to the workday test.
        if (sum > 60) {
            return true;
        } else if (sum <= 10) {
            // 排除没有的
            return false;
        }

        // On workdays the middle range is rechecked against types 1 through 5 added together over
        // the same window, wrapped slots included, against a threshold of 360.
        if (WeekCalendar.isWorkday(type)) {
            sum = 0;
            for (int i = index; i <= e; i++) {
                if (i >= 144) break;
                sum += countAt(1, i) + countAt(2, i) + countAt(3, i) + countAt(4, i) + countAt(5, i);
            }
            if (e >= 144) {
                for (int i = 0; i <= e - 144; i++) {
                    sum += countAt(1, i) + countAt(2, i) + countAt(3, i) + countAt(4, i) + countAt(5, i);
                }
            }
            if (sum >= 360) {
                return true;
            }
        }
        return false;
    }

    public int getDayType()
    {
        return dayType;
    }

    public void setSerialTime(String serialTime) {
        this.serialTime = serialTime;
    }

    public String getName()
    {
        return name;
    }

    public String getProvince()
    {
        return province;
    }

    public String getSerialTime()
    {
        return serialTime;
    }

    public int getSocialFlag()
    {
        return socialFlag;
    }

    public Date getTime()
    {
        return time;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public String getWeeks()
    {
        return weeks;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isOutbound() {
        // The default socialFlag of 0 is neither outbound nor inbound, so such schedules are
        // skipped by mergePair.
        return getSocialFlag() == 20;
    }
    public boolean isInbound() {
        return getSocialFlag() == 21;
    }


    /**
     * Builds a new key from the coordinates and name on every call.
     */
    public StopKey getLocationKey() {
        return new StopKey(new GeoPoint(getLatitude(), getLongitude()), getName());
    }

    /**
     * Returns the first schedule whose key matches through StopKey.isNear, or null for a null
     * list, a null key or no match.
     */
    public static AreaSchedule findByLocationKey(List<AreaSchedule> list, StopKey key) {
        if (list == null || key == null) return null;
        for (AreaSchedule areaSchedule : list) {
            if (areaSchedule.getLocationKey().isNear(key)) return areaSchedule;
        }

        return null;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Missing numeric keys fall back to 0.
        userId = JsonModel.getInt(jsonObject, "U_ID", 0);
        name = JsonModel.getString(jsonObject, "UAS_NAME");
        latitude = JsonModel.getDouble(jsonObject, "UAS_LAT", 0);
        longitude = JsonModel.getDouble(jsonObject, "UAS_LNG", 0);
        beginTime = JsonModel.getString(jsonObject, "UAS_TIME_BEGIN");
        endTime = JsonModel.getString(jsonObject, "UAS_TIME_END");
        city = JsonModel.getString(jsonObject, "UAS_CITY");
        province = JsonModel.getString(jsonObject, "UAS_PROVINCE");
        weeks = JsonModel.getString(jsonObject, "UAS_WEEKS");
        dayType = JsonModel.getInt(jsonObject, "UAS_DAY_TYPE", 0);
        socialFlag = JsonModel.getInt(jsonObject, "UAS_SOCIAL_FLAG", 0);
        serialTime = JsonModel.getString(jsonObject, "UAS_SERIAL_TIME");
        time = JsonModel.getTime(jsonObject, "UAS_TIME");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // A JSONException is only printed; puts after the failing one are skipped, leaving the
        // object partly filled.
        try
        {
            jsonObject.put("U_ID", userId);
            jsonObject.put("UAS_NAME", name);
            jsonObject.put("UAS_LAT", latitude);
            jsonObject.put("UAS_LNG", longitude);
            jsonObject.put("UAS_TIME_BEGIN", beginTime);
            jsonObject.put("UAS_TIME_END", endTime);
            jsonObject.put("UAS_CITY", city);
            jsonObject.put("UAS_PROVINCE", province);
            jsonObject.put("UAS_WEEKS", weeks);
            jsonObject.put("UAS_DAY_TYPE", dayType);
            jsonObject.put("UAS_SOCIAL_FLAG", socialFlag);
            jsonObject.put("UAS_SERIAL_TIME", serialTime);
            JsonModel.putTime(jsonObject, "UAS_TIME", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
