/*
 * Forwards activity lifecycle calls, page tracking and events to the StatHandler singleton, and
 * sends a daily active event at most once per calendar day for each signed-in user. The last
 * report time is cached in static fields and kept in storage through ViolationNotifier, so a
 * restart does not cause a second report on the same day. Every event goes through sendEvent,
 * which drops null events and uses the application context.
 */
package com.prirevan.gooddriver.session;

import android.app.Activity;
import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.prefs.ViolationNotifier;
import com.prirevan.gooddriver.stat.StatEvent;
import com.prirevan.gooddriver.stat.StatHandler;
import com.prirevan.gooddriver.stat.text.DailyActiveEvent;
import com.prirevan.gooddriver.stat.vehicle.item.part.check.MirrorCheckItem;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.DateUtils;

/**
 * 用户行为上传
 */
public class UsageReporter {

    public static void onActivityResume(Activity context) {
        StatHandler.getInstance().onResume(context);
    }

    public static void initStatistics(Context context) {
        StatHandler.init(context);
    }

    public static void trackEvent(Context context, String event_id) {
        StatHandler.getInstance().onPageStart(context, event_id);
    }

    /**
     * Zero means not loaded yet or never reported; it is shared by every caller in the process.
     */
    private static long lastReportTime;

    /** The user whose saved time is held in lastReportTime. */
    private static int lastReportUserId;

    /**
     * Example: a report was saved at 09:00 today; a call at 15:00 is the same day and sends
     * nothing, while a call tomorrow saves the new time and posts a DailyActiveEvent carrying
     * isPush.
     */
    public static void reportUsageTime(Context context, boolean isPush) {
        int uId = UserHelper.getUserId();
        if (uId > 0) {
            // The saved time is reloaded after a restart, after a signed-out call reset the
            // cache, or when the cache belongs to another user.
            if (lastReportTime == 0 || lastReportUserId != uId) {
                lastReportTime = ViolationNotifier.getLastReportTime(context, uId);
                lastReportUserId = uId;
            }
            long currentTime = System.currentTimeMillis();
            if (lastReportTime == 0 || !DateUtils.isSameDay(currentTime, lastReportTime)) {
                lastReportTime = currentTime;
                // The time is saved before the event is posted, so a repeat call on the same day
                // finds it even after a restart.
                ViolationNotifier.saveLastReportTime(context, uId, currentTime);
                postEvent(new DailyActiveEvent(isPush));
            }
        } else {
            // Resetting to zero makes the next signed-in call reload the saved time.
            lastReportTime = 0;
        }
    }

    public static void submitEvent(StatEvent bean) {
        sendEvent(bean);
    }

    public static void onActivityPause(Activity context) {
        StatHandler.getInstance().onPause(context);
    }

    /**
     * A plain MirrorCheckItem is always sent first, then one labelled by the first of three
     * packages found installed, checked in the order shown, with a fallback label if none is
     * installed.
     */
    public static void reportShoppingApp(Context context) {
        StatEvent event;
        submitEvent(new MirrorCheckItem());

        if (AppUtils.isInstalled(context, "com.taobao.taobao")) {
            // 安装了淘宝
            event = new MirrorCheckItem("淘宝");
        } else if (AppUtils.isInstalled(context, "com.tmall.wireless")) {
            // 安装了天猫
            event = new MirrorCheckItem("天猫");
        } else if (AppUtils.isInstalled(context, "com.jingdong.app.mall")) {
            // 安装了京东
            event = new MirrorCheckItem("京东");
        } else {
            event = new MirrorCheckItem("网页");
        }
        submitEvent(event);
    }

    public static void trackEventEnd(Context context, String event_id) {
        StatHandler.getInstance().onPageEnd(context, event_id);
    }

    public static void postEvent(StatEvent bean) {
        sendEvent(bean);
    }

    public static void sendEvent(StatEvent bean) {
        // Null events are ignored without error; MainApp.mainApp is passed as the context instead
        // of a caller's context.
        if (bean == null)
            return;
        StatHandler.getInstance().track(MainApp.mainApp, bean);
    }
}
