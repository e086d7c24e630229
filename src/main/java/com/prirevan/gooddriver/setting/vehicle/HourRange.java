/*
 * Represents one whole-hour span, from a start hour to an end hour, with an on/off flag, stored in
 * JSON under the keys F, T and O. Static helpers convert QuietTime entries into ranges, or supply
 * a default list of consecutive one-hour spans when a HudSetting or AutoConnectSetting has none.
 * contains tests an hour against the half-open span, and formatRange renders the span as text.
 */
package com.prirevan.gooddriver.setting.vehicle;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.setting.QuietTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 单条整点时间区间 */
public class HourRange extends JsonStateBase
{
    /**
     * Hours are plain ints; nothing here checks that they lie within 0 to 24 or that from precedes
     * to.
     */
    private int from = 0;
    private int to = 0;
    private boolean enabled = true;

    /** 从条目列表转换 */
    public static List<HourRange> fromEntries(List<QuietTime> entries) {
        // A null list maps to null; otherwise each QuietTime converts itself through toConfig, in
        // order.
        if (entries == null) return null;
        List<HourRange> result = new ArrayList<>();
        for (QuietTime e : entries) result.add(e.toConfig());
        return result;
    }

    /** 全天 hh:00—(hh+1):00，24 段 */
    public static List<HourRange> defaultAllDayRanges(HudSetting from) {
        // A non-null list, even an empty one, is returned as it is. Only null triggers the 24
        // enabled spans from 0–1 through 23–24, and the new list is not stored back into the
        // setting.
        List<HourRange> ranges = from.getTimeRules();
        if (ranges == null) {
            ranges = new ArrayList<>();
            for (int hour = 0; hour < 24; hour++) {
                HourRange range = new HourRange();
                range.setFrom(hour);
                range.setTo(hour + 1);
                range.setEnabled(true);
                ranges.add(range);
            }
        }
        return ranges;
    }

    /** 7-21 整点段 */
    public static List<HourRange> defaultDaytimeRanges(AutoConnectSetting from) {
        List<HourRange> ranges = from.getAutoConnTimes();
        if (ranges == null) {
            ranges = new ArrayList<>();
            // Start hours run from 7 through 21, giving 15 enabled spans from 7–8 to 21–22.
            for (int hour = 7; hour < 22; hour++) {
                HourRange range = new HourRange();
                range.setFrom(hour);
                range.setTo(hour + 1);
                range.setEnabled(true);
                ranges.add(range);
            }
        }
        return ranges;
    }

    @Override
    protected void _fromJson(JSONObject jsonObject)
    {
        from = JsonModel.getInt(jsonObject, "F", from);
        to = JsonModel.getInt(jsonObject, "T", to);
        enabled = JsonStateBase.getState(jsonObject, "O", enabled);
    }

    @Override
    protected void _toJson(JSONObject jsonObject)
    {
        try
        {
            // F and T are always written, while O goes through putState with true as its default.
            jsonObject.put("F", from);
            jsonObject.put("T", to);
            JsonStateBase.putState(jsonObject, "O", enabled, true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setFrom(int value) { from = value; }

    public int getFrom() { return from; }

    public void setTo(int value) { to = value; }

    public int getTo() { return to; }

    public void setEnabled(boolean value) { enabled = value; }

    public boolean getEnabled() { return enabled; }

    /**
     * The span is half-open: a 7–8 range contains hour 7 but not hour 8.
     */
    public boolean contains(int hour) { return hour >= getFrom() && hour < getTo(); }

    public String formatRange() {
        // Pads any hour of 9 or less with a leading zero; for example, from 7 to 10 renders as
        // 07:00 - 10:00.
        return new StringBuilder()
                .append(from <= 9 ? "0" + from : from).append(":00")
                .append(" - ")
                .append(to <= 9 ? "0" + to : to).append(":00")
                .toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof HourRange)) return false;
        HourRange hr = (HourRange) o;
        return hr.from == from && hr.to == to && hr.enabled == enabled;
    }
}
