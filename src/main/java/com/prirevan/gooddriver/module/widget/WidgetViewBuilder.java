/*
 * Builds the RemoteViews content for a home-screen road widget from a RoadWidgetData snapshot and
 * routes clicks on that widget. buildViews picks a layout branch from the data's reference flag
 * and numeric state. bindContent fills texts, icons and visibilities, and bindState attaches a
 * click PendingIntent to each interactive view. Those intents are broadcasts back to
 * VehicleRoadAppWidgetProvider carrying the view id and the data as JSON, and handleClick then
 * turns the click into a refresh or an activity launch. Display text is built as SpannableStrings:
 * numbers are drawn larger, and unit or detail parts are smaller and gray.
 */
package com.prirevan.gooddriver.module.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

/**
 * TargetApi only tells lint to accept Jelly Bean-level calls in this class, such as
 * setTextViewCompoundDrawables on RemoteViews; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class WidgetViewBuilder
{
    /**
     * Parsed once and used as the foreground color of every unit, detail and secondary text span
     * below.
     */
    private static final int grayColor = Color.parseColor("#C0C0C0");

    /**
     * Although not final, baseSize is read only while the constants below are initialized, so
     * assigning it later changes nothing. With -2 they come to large and number 14, title 18 and
     * unit 9, all in dip because every AbsoluteSizeSpan passes true.
     */
    private static int baseSize = -2;

    private static final int largeTextSize = 16 + baseSize;
    /**
     * Shares its size with largeTextSize; numberTextSize styles the figures in duration and
     * distance, and largeTextSize the figures in routeSegmentSpan.
     */
    private static final int numberTextSize = largeTextSize;
    private static final int titleTextSize = 20 + baseSize;
    private static final int unitTextSize = 11 + baseSize;

    /**
     * Always inflates a fresh RemoteViews from view_vehicle_road_widget. A referenced snapshot
     * skips bindContent entirely. Any other snapshot is fully bound, so an unknown state or
     * road-group state throws IllegalArgumentException before anything is returned.
     */
    static RemoteViews buildViews(Context context, RoadWidgetData roadWidgetData)
    {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_vehicle_road_widget);
        if (roadWidgetData.isReferenced())
        {
            // For an incomplete referenced snapshot, the loading text is blanked and click
            // handlers are attached. A complete referenced one only gets the drawable below.
            if (!roadWidgetData.isComplete())
            {
                remoteViews.setTextViewText(R.id.text_loading, "");
                bindState(context, remoteViews, roadWidgetData);
            }
            // The arguments are left, top, right, bottom, so getRefId() is used as the right-hand
            // drawable resource of text_loading.
            remoteViews.setTextViewCompoundDrawables(R.id.text_loading, 0, 0, roadWidgetData.getRefId(), 0);
        } else
        {
            // Content is bound before clicks, so bindContent's checks on the road-group state run
            // first.
            bindContent(context, remoteViews, roadWidgetData);
            bindState(context, remoteViews, roadWidgetData);
        }
        return remoteViews;
    }

    /**
     * Distances from 10000 up are replaced by one fixed gray unit-size phrase. Otherwise the
     * formatted number plus the two-character kilometre unit is returned.
     */
    private static CharSequence distanceSpan(Context context, float distance)
    {
        if (distance >= 10000)
        {
            String text = "超过1万公里";
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else
        {
            String distanceText = DisplayFormatter.formatPrecise(distance);

            String text = distanceText + "公里";
            SpannableString ss = new SpannableString(text);
            // The unit is exactly two chars, so length - 2 splits number from unit. If
            // formatPrecise returned "123.4", the text is "123.4公里": chars 0–5 are number size,
            // and 5–7 are unit size and gray.
            ss.setSpan(new AbsoluteSizeSpan(numberTextSize, true), 0, ss.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    /**
     * Picks at most two units by range: under 60 gives minutes only; under 1440 gives hours plus
     * non-zero minutes; under 4320 gives days plus non-zero hours; anything larger gives whole
     * days only. For example, 60 gives "1小时", 1440 gives "1天" and 5000 gives "3天".
     */
    private static CharSequence durationSpan(Context context, int minutesSince)
    {
        String day = null, hour = null, minute = null;
        if (minutesSince < 60)
        {
            minute = minutesSince + "分钟";
        } else if (minutesSince < 1440)
        {
            int _hour = minutesSince / 60;
            int _minute = minutesSince % 60;
            hour = _hour + "小时";
            minute = _minute == 0 ? null : (_minute + "分钟");
        } else if (minutesSince < 4320)
        {
            // Minutes are first cut to whole hours and then split into days and leftover hours.
            // For 1500: 1500/60 = 25, so day = 25/24 = 1 and hour = 25 % 24 = 1, giving "1天1小时".
            int _day = minutesSince / 60 / 24;
            int _hour = minutesSince / 60 % 24;
            day = _day + "天";
            hour = _hour == 0 ? null : (_hour + "小时");
        } else
        {
            int _day = minutesSince / 60 / 24;
            day = _day + "天";
        }
        String text = (day == null ? "" : day)
                + (hour == null ? "" : hour)
                + (minute == null ? "" : minute);
        SpannableString ss = new SpannableString(text);

        // end walks the concatenated text part by part. The day unit 天 is one char (end - 1),
        // while 小时 and 分钟 are two (end - 2). For "1天1小时", chars 0–1 are number, 1–2 unit, 2–3
        // number and 3–5 unit.
        int end = 0;
        if (day != null)
        {
            end += day.length();
            ss.setSpan(new AbsoluteSizeSpan(numberTextSize, true), 0, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hour != null)
        {
            int start = end;
            end += hour.length();
            ss.setSpan(new AbsoluteSizeSpan(numberTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (minute != null)
        {
            int start = end;
            end += minute.length();
            ss.setSpan(new AbsoluteSizeSpan(numberTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Builds one route line: the travel time in hours and minutes, then " 到", then the item's
     * short address. The time digits get largeTextSize, and the units, the suffix and the address
     * get unit size and gray.
     */
    private static CharSequence routeSegmentSpan(Context context, RoadWidgetData.RoadItem roadItem)
    {
        // 耗时
        int timeMinutes = (roadItem.getTime() + 30) / 60;

        // Before this step, timeMinutes was getTime() treated as seconds and rounded to the
        // nearest minute by adding 30 before dividing. For 3599 that gives 3629/60 = 60, so hours
        // = 1 and minutes = 0, and only "1 小时" is shown. When hours is 0 the minute part is always
        // present, even "0 分钟" for 20.
        int hours = timeMinutes / 60;
        timeMinutes = timeMinutes % 60;
        String hourText = null, minuteText = null;
        if (hours > 0)
        {
            // The units here carry a leading space, and the span math below still takes only the
            // last two chars as unit. The space therefore falls inside the large-number range: "1
            // 小时" gives chars 0–2 large and 2–4 unit.
            hourText = hours + " 小时";
            if (timeMinutes > 0)
                minuteText = timeMinutes + " 分钟";
        } else
        {
            minuteText = timeMinutes + " 分钟";
        }

        String timeText = (hourText == null ? "" : hourText)
                + (minuteText == null ? "" : minuteText) + " 到";

        String addressText = roadItem.getShortAddress();

        String text = timeText + addressText;
        SpannableString ss = new SpannableString(text);

        int end = 0;
        if (hourText != null)
        {
            int start = end;
            end += hourText.length();
            ss.setSpan(new AbsoluteSizeSpan(largeTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (minuteText != null)
        {
            int start = end;
            end += minuteText.length();
            ss.setSpan(new AbsoluteSizeSpan(largeTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Everything after the last time part, " 到" plus the address, is one small gray run.
        ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(grayColor), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Applies title size to the whole string with no color change. It is used for single-line
     * headings such as the road-group message.
     */
    private static CharSequence titleSpan(Context context, String title)
    {
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new AbsoluteSizeSpan(titleTextSize, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The title and the detail are joined by a newline. Only the title is enlarged, and the detail
     * is small and gray; the newline itself carries no span.
     */
    private static CharSequence titleDetailSpan(Context context, String title, String detail)
    {
        SpannableString ss = new SpannableString(title + "\n" + detail);
        ss.setSpan(new AbsoluteSizeSpan(titleTextSize, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), ss.length() - detail.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(grayColor), ss.length() - detail.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Returns null for a missing time, which buildViews passes straight to setTextViewText.
     * Otherwise it returns the time as 24-hour "HH:mm" in small gray text.
     */
    private static CharSequence timeSpan(Context context, Date time)
    {
        if (time == null)
            return null;
        SpannableString ss = new SpannableString(DateUtils.formatDate(time, "HH:mm"));
        ss.setSpan(new AbsoluteSizeSpan(unitTextSize, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(grayColor), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Runs when a click broadcast built by buildClickIntent arrives. clickId is the view id, and
     * roadWidgetData is the snapshot the widget showed. The result is a refresh, nothing, or one
     * activity start at the end.
     */
    static void handleClick(Context context, int clickId, RoadWidgetData roadWidgetData)
    {
        // While the manager has no current state, any click forces a refresh and nothing is
        // launched.
        if (RoadWidgetManager.getInstance(context).getCurrentState() == null)
        {
            RoadWidgetManager.getInstance(context).refresh(roadWidgetData, true);
            return;
        }

        // Referenced snapshots ignore clicks, even though buildViews can bind click intents for
        // incomplete ones.
        if (roadWidgetData.isReferenced())
        {
            // 不处理点击
            return;
        }

        Intent intent;
        // Each state accepts only the ids bindState binds for it, and any other id returns
        // silently. An unknown state throws with the snapshot JSON as the message.
        switch (roadWidgetData.getState())
        {
            case 1:
                switch (clickId)
                {
                    case R.id.linear_rubber_duration:
                        intent = new Intent(context, MainFragmentActivity.class);
                        break;
                    default:
                        return;
                }
                IntentUtils.prepare(intent);
                break;
            case 2:
                switch (clickId)
                {
                    case R.id.linear_rubber_duration:
                    case R.id.linear_rubber_distance:
                        intent = new Intent(context, ClassConfig.getDrivingActivity());
                        IntentUtils.prepare(intent);
                        break;
                    default:
                        return;
                }
                break;
            case 3:
                switch (clickId)
                {
                    // Tapping the time label, which bindContent gives a reload icon, forces a
                    // refresh instead of opening a screen.
                    case R.id.text_loading:
                        RoadWidgetManager.getInstance(context).refresh(roadWidgetData, true);
                        return;
                    case R.id.text_duration:
                    case R.id.text_has_bound_duration:
                    case R.id.text_distance:
                    case R.id.image_driving:
                    case R.id.image_maintain_state1:
                    case R.id.image_maintain_state2:
                    case R.id.text_trip_name:
                        intent = new Intent(context, MainFragmentActivity.class);
                        intent = IntentUtils.prepare(intent);
                        break;
                    case R.id.text_route_before1:
                    case R.id.text_route_before2:
                    {
                        RoadWidgetData.RoadGroup roadGroup = roadWidgetData.getRoadGroup();
                        // For road-group states -1 and 0, or when the route list is empty, the
                        // route rows just open the main activity. Only state 1 with items passes
                        // the data along.
                        switch (roadGroup.getState())
                        {
                            case -1:
                            case 0:
                                intent = new Intent(context, MainFragmentActivity.class);
                                intent = IntentUtils.prepare(intent);
                                break;
                            case 1:
                                if (roadGroup.getItems() == null || roadGroup.getItems().isEmpty())
                                {
                                    intent = new Intent(context, MainFragmentActivity.class);
                                    intent = IntentUtils.prepare(intent);
                                } else
                                {
                                    // With two or more items, tapping the second row selects index
                                    // 1; tapping the first row, or a one-item list, selects 0. The
                                    // index is set before toJson() is called, so the extra is
                                    // built after the change.
                                    intent = new Intent(context, MainFragmentActivity.class);
                                    // 有多于一个目的地且点击的不是第一条时，显示第二条目的地
                                    if (roadGroup.getItems().size() > 1 && clickId != R.id.text_route_before1)
                                        roadGroup.setIndex(1);
                                    else
                                        roadGroup.setIndex(0);
                                    IntentUtils.prepare(intent);
                                    intent.putExtra(RoadWidgetData.class.getName(), roadWidgetData.toJson()); // 传给主界面
                                }
                                break;
                            default:
                                // Same failure rule as bindContent: an unknown road-group state is
                                // treated as invalid data, not ignored.
                                throw new IllegalArgumentException(roadWidgetData.toJson());
                        }
                        break;
                    }
                    default:
                        return;
                }
                break;
            default:
                throw new IllegalArgumentException(roadWidgetData.toJson());
        }

        // intent is assigned on every path that reaches this call; each other branch returns or
        // throws first.
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * The id set for each state must match the ids handleClick accepts for that state. An id bound
     * here but missing there is dropped silently, and an unknown state throws.
     */
    private static void bindState(Context context, RemoteViews remoteViews, RoadWidgetData roadWidgetData)
    {
        switch (roadWidgetData.getState())
        {
            case 1:
                bindClick(context, remoteViews, roadWidgetData, R.id.linear_rubber_duration);
                break;
            case 2:
                bindClick(context, remoteViews, roadWidgetData, R.id.linear_rubber_duration);
                bindClick(context, remoteViews, roadWidgetData, R.id.linear_rubber_distance);
                break;
            case 3:
                bindClick(context, remoteViews, roadWidgetData, R.id.text_route_before1);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_route_before2);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_loading);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_trip_name);
                bindClick(context, remoteViews, roadWidgetData, R.id.image_maintain_state1);
                bindClick(context, remoteViews, roadWidgetData, R.id.image_maintain_state2);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_distance);
                bindClick(context, remoteViews, roadWidgetData, R.id.image_driving);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_duration);
                bindClick(context, remoteViews, roadWidgetData, R.id.text_has_bound_duration);
                break;
            default:
                throw new IllegalArgumentException(roadWidgetData.toJson());
        }
    }

    /**
     * Each view gets its own PendingIntent, so a click tells the provider exactly which view was
     * tapped.
     */
    private static void bindClick(Context context, RemoteViews remoteViews, RoadWidgetData roadWidgetData, int clickId)
    {
        remoteViews.setOnClickPendingIntent(clickId, buildClickIntent(context, clickId, roadWidgetData));
    }

    /**
     * Returns two lines for road-group state 0. The first is a title-size line saying learning is
     * in progress; the second is a small gray note that learning takes three or more days.
     */
    private static CharSequence[] loadingTexts(Context context)
    {
        CharSequence[] texts = new CharSequence[2];

        SpannableString first = new SpannableString("正在学习...");
        first.setSpan(new AbsoluteSizeSpan(titleTextSize, true), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        texts[0] = first;

        SpannableString second = new SpannableString("学习过程需要3天以上");
        second.setSpan(new AbsoluteSizeSpan(unitTextSize, true), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        second.setSpan(new ForegroundColorSpan(grayColor), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        texts[1] = second;

        return texts;
    }

    /**
     * The click id is put into the data URI because PendingIntent matching ignores extras. With
     * the same request code 0 for all, ids differing only in extras would share one PendingIntent.
     * FLAG_UPDATE_CURRENT makes the latest build replace the JSON extra of an existing matching
     * intent.
     */
    private static PendingIntent buildClickIntent(Context context, int clickId, RoadWidgetData roadWidgetData)
    {
        Intent intent = new Intent(context, VehicleRoadAppWidgetProvider.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("custom:" + clickId));
        intent.putExtra(RoadWidgetData.class.getName(), roadWidgetData.toJson());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Chooses the layout by state. State 3 shows the road panel, state 2 shows both cells of the
     * other panel, and state 1 shows only its first cell. Any other state throws
     * IllegalArgumentException with the snapshot JSON.
     */
    private static void bindContent(Context context, RemoteViews remoteViews, RoadWidgetData roadWidgetData)
    {
        switch (roadWidgetData.getState())
        {
            case 3:
                remoteViews.setViewVisibility(R.id.linear_road, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linear_rubber_distance_time, View.GONE);
                // The time label shows the snapshot time and a reload icon, which matches the
                // refresh action handleClick gives text_loading.
                remoteViews.setTextViewText(R.id.text_loading, timeSpan(context, roadWidgetData.getTime()));
                remoteViews.setTextViewCompoundDrawables(R.id.text_loading, 0, 0, R.drawable.reload, 0);
                RoadWidgetData.DrivingStats drivingStats = roadWidgetData.getStats();
                if (drivingStats != null)
                {
                    // 行程时间
                    int duration = drivingStats.getMinutesSince();
                    // A negative minutesSince means there is no duration: both duration views are
                    // hidden. Otherwise both get the same text, and the mileage step below keeps
                    // only one of them.
                    if (duration >= 0)
                    {
                        CharSequence timeText = durationSpan(context, duration);
                        remoteViews.setViewVisibility(R.id.text_duration, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.text_duration, timeText);
                        remoteViews.setViewVisibility(R.id.text_has_bound_duration, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.text_has_bound_duration, timeText);
                    } else
                    {
                        remoteViews.setViewVisibility(R.id.text_duration, View.GONE);
                        remoteViews.setViewVisibility(R.id.text_has_bound_duration, View.GONE);
                    }

                    // Maintain state 1 and 2 pick the off or on image for both copies of the icon,
                    // and any other value hides both.
                    switch (drivingStats.getMaintainState())
                    {
                        case 1:
                            remoteViews.setViewVisibility(R.id.image_maintain_state1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.image_maintain_state2, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.image_maintain_state1, R.drawable.appwidget_view_vehicle_state_m_switch_off);
                            remoteViews.setImageViewResource(R.id.image_maintain_state2, R.drawable.appwidget_view_vehicle_state_m_switch_off);
                            break;
                        case 2:
                            remoteViews.setViewVisibility(R.id.image_maintain_state1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.image_maintain_state2, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.image_maintain_state1, R.drawable.appwidget_view_vehicle_state_m_switch_on);
                            remoteViews.setImageViewResource(R.id.image_maintain_state2, R.drawable.appwidget_view_vehicle_state_m_switch_on);
                            break;
                        default:
                            remoteViews.setViewVisibility(R.id.image_maintain_state1, View.GONE);
                            remoteViews.setViewVisibility(R.id.image_maintain_state2, View.GONE);
                            break;
                    }

                    // 里程
                    float mile = drivingStats.getMileage();
                    // The layout has two arrangements. With mileage, it keeps text_duration,
                    // image_maintain_state1 and text_distance. Without it, it keeps
                    // text_has_bound_duration and image_maintain_state2. This block must run after
                    // the duration and maintain blocks because its GONE calls override their
                    // VISIBLE ones.
                    if (mile >= 0)
                    {
                        CharSequence mileText = distanceSpan(context, mile);
                        remoteViews.setViewVisibility(R.id.text_distance, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.text_distance, mileText);
                        remoteViews.setViewVisibility(R.id.image_maintain_state2, View.GONE);
                        remoteViews.setViewVisibility(R.id.text_has_bound_duration, View.GONE);
                    } else
                    {
                        remoteViews.setViewVisibility(R.id.text_distance, View.GONE);
                        remoteViews.setViewVisibility(R.id.image_maintain_state1, View.GONE);
                        remoteViews.setViewVisibility(R.id.text_duration, View.GONE);
                    }

                    // Trip states 1 and 2 choose different background images for text_trip_name,
                    // and any other value hides it.
                    switch (drivingStats.getTripState())
                    {
                        case 1:
                            remoteViews.setViewVisibility(R.id.text_trip_name, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.text_trip_name, R.drawable.appwidget_view_vehicle_state_trip_name_bg);
                            break;
                        case 2:
                            remoteViews.setViewVisibility(R.id.text_trip_name, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.text_trip_name, R.drawable.appwidget_view_vehicle_state_trip_not_bound_bg);
                            break;
                        default:
                            remoteViews.setViewVisibility(R.id.text_trip_name, View.GONE);
                            break;
                    }

                    // The engine icon is visible whenever stats exist. Driving state 1 and 2 pick
                    // their own images, and any other value falls back to the off image.
                    remoteViews.setViewVisibility(R.id.image_driving, View.VISIBLE);
                    switch (drivingStats.getDrivingState())
                    {
                        case 1:
                            remoteViews.setImageViewResource(R.id.image_driving, R.drawable.appwidget_view_vehicle_state_engine_normal_bg);
                            break;
                        case 2:
                            remoteViews.setImageViewResource(R.id.image_driving, R.drawable.appwidget_view_vehicle_state_engine_recommend_bg);
                            break;
                        default:
                            remoteViews.setImageViewResource(R.id.image_driving, R.drawable.appwidget_view_vehicle_state_engine_normal_off_bg);
                            break;
                    }
                } else
                {
                    // Without stats, every stat view is hidden, so the panel shows only the time
                    // label and the route rows.
                    remoteViews.setViewVisibility(R.id.text_duration, View.GONE);
                    remoteViews.setViewVisibility(R.id.text_has_bound_duration, View.GONE);
                    remoteViews.setViewVisibility(R.id.image_maintain_state1, View.GONE);
                    remoteViews.setViewVisibility(R.id.image_maintain_state2, View.GONE);
                    remoteViews.setViewVisibility(R.id.text_distance, View.GONE);
                    remoteViews.setViewVisibility(R.id.text_trip_name, View.GONE);
                    remoteViews.setViewVisibility(R.id.image_driving, View.GONE);
                }

                // 路况信息
                RoadWidgetData.RoadGroup roadGroup = roadWidgetData.getRoadGroup();
                // Road-group state 0 shows the two learning lines, -1 shows the group's message as
                // a single title line, and 1 shows routes. Any other value throws.
                switch (roadGroup.getState())
                {
                    case 0:
                        remoteViews.setViewVisibility(R.id.text_route_before2, View.VISIBLE);

                        CharSequence[] loadingTexts = loadingTexts(context);
                        remoteViews.setTextViewText(R.id.text_route_before1, loadingTexts[0]);
                        remoteViews.setTextViewText(R.id.text_route_before2, loadingTexts[1]);
                        break;
                    case -1:
                        remoteViews.setViewVisibility(R.id.text_route_before2, View.GONE);

                        remoteViews.setTextViewText(R.id.text_route_before1, titleSpan(context, roadGroup.getMessage()));
                        break;
                    case 1:
                        CharSequence before1, before2;
                        if (roadGroup.getItems() == null || roadGroup.getItems().isEmpty())
                        {
                            remoteViews.setViewVisibility(R.id.text_route_before2, View.GONE);

                            before1 = titleSpan(context, "当前无目的地");
                            remoteViews.setTextViewText(R.id.text_route_before1, before1);
                        } else if (roadGroup.getItems().size() > 1)
                        {
                            // With two or more items, only the first two are shown, one compact
                            // route line each.
                            remoteViews.setViewVisibility(R.id.text_route_before2, View.VISIBLE);

                            before1 = routeSegmentSpan(context, roadGroup.getItems().get(0));
                            before2 = routeSegmentSpan(context, roadGroup.getItems().get(1));
                            remoteViews.setTextViewText(R.id.text_route_before1, before1);
                            remoteViews.setTextViewText(R.id.text_route_before2, before2);
                        } else
                        {
                            // A single item uses both rows: the route line with bigger numbers,
                            // then its road-condition comment.
                            remoteViews.setViewVisibility(R.id.text_route_before2, View.VISIBLE);

                            CharSequence[] texts = routeSegmentTexts(context, roadGroup.getItems().get(0));
                            remoteViews.setTextViewText(R.id.text_route_before1, texts[0]);
                            remoteViews.setTextViewText(R.id.text_route_before2, texts[1]);
                        }
                        break;
                    default:
                        throw new IllegalArgumentException(roadWidgetData.toJson());
                }

                break;
            case 2:
                remoteViews.setViewVisibility(R.id.linear_road, View.GONE);
                remoteViews.setViewVisibility(R.id.linear_rubber_distance_time, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linear_rubber_duration, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linear_rubber_distance, View.VISIBLE);
                // Clears compound drawables on both cells, including the logo state 1 puts on the
                // duration cell.
                remoteViews.setTextViewCompoundDrawables(R.id.text_rubber_duration, 0, 0, 0, 0);
                remoteViews.setTextViewCompoundDrawables(R.id.text_rubber_distance, 0, 0, 0, 0);

                RoadWidgetData.DistanceTime distanceTime = roadWidgetData.getDistanceTime();
                remoteViews.setTextViewText(R.id.text_rubber_duration, titleDetailSpan(context, distanceTime.getDurationText(), "驾驶时长"));
                remoteViews.setTextViewText(R.id.text_rubber_distance, titleDetailSpan(context, distanceTime.getDistanceText(), "驾驶里程"));
                break;
            case 1:
                remoteViews.setViewVisibility(R.id.linear_road, View.GONE);
                remoteViews.setViewVisibility(R.id.linear_rubber_distance_time, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linear_rubber_duration, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linear_rubber_distance, View.GONE);
                // State 1 shows only the duration cell, with the logo on its left and a fixed
                // login prompt. It has no detail line or spans.
                remoteViews.setTextViewCompoundDrawables(R.id.text_rubber_duration, R.drawable.logo, 0, 0, 0);
                remoteViews.setTextViewText(R.id.text_rubber_duration, "登录优驾");
                break;
            default:
                throw new IllegalArgumentException(roadWidgetData.toJson());
        }
    }

    /**
     * Uses the same rounding and hour/minute split as routeSegmentSpan. Here the units have no
     * leading space, numbers use titleTextSize, and units use a literal 12 dip that baseSize does
     * not affect. The method also builds a second line holding the road-condition comment.
     */
    private static CharSequence[] routeSegmentTexts(Context context, RoadWidgetData.RoadItem roadItem)
    {
        CharSequence[] texts = new CharSequence[2];

        // 耗时
        int timeMinutes = (roadItem.getTime() + 30) / 60;

        int hours = timeMinutes / 60;
        timeMinutes = timeMinutes % 60;
        String hourText = null, minuteText = null;
        if (hours > 0)
        {
            hourText = hours + "小时";
            if (timeMinutes > 0)
                minuteText = timeMinutes + "分钟";
        } else
        {
            minuteText = timeMinutes + "分钟";
        }

        String timeText = (hourText == null ? "" : hourText)
                + (minuteText == null ? "" : minuteText) + " 到";

        String addressText = roadItem.getShortAddress();

        String text = timeText + addressText;
        SpannableString ss = new SpannableString(text);

        int end = 0;
        if (hourText != null)
        {
            int start = end;
            end += hourText.length();
            // Example: getTime() of 5430 rounds to 91 minutes, giving "1小时31分钟 到" plus the
            // address. Chars 0–1 are title size, 1–3 unit, 3–5 title and 5–7 unit, and the rest is
            // gray.
            ss.setSpan(new AbsoluteSizeSpan(titleTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (minuteText != null)
        {
            int start = end;
            end += minuteText.length();
            ss.setSpan(new AbsoluteSizeSpan(titleTextSize, true), start, end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(grayColor), end - 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new AbsoluteSizeSpan(12, true), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(grayColor), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        texts[0] = ss;

        // 路况
        String shortComment = roadItem.getShortComment();
        // A null comment falls back to a fixed "traffic currently smooth" phrase, so the second
        // row is never empty text from a null.
        SpannableString sc = new SpannableString(shortComment != null ? shortComment : "当前路况畅通");
        sc.setSpan(new AbsoluteSizeSpan(12, true), 0, sc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sc.setSpan(new ForegroundColorSpan(grayColor), 0, sc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        texts[1] = sc;

        return texts;
    }
}
