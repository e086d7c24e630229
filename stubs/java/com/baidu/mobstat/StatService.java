// Stand-in for the Baidu mobile statistics SDK: records events and page views in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    private static String appKey;
    private static int logSenderDelay;
    private static int sessionTimeOut;
    private static boolean debugOn;
    private static boolean started;

    private StatService() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setLogSenderDelayed(int delay) {
        logSenderDelay = delay;
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void start(Context context) {
        started = true;
        RECORDS.add("start");
    }

    public static void onEvent(Context context, String eventId, String label) {
        RECORDS.add("event:" + eventId + ":" + label);
    }

    public static void onPageStart(Context context, String page) {
        RECORDS.add("pageStart:" + page);
    }

    public static void onPageEnd(Context context, String page) {
        RECORDS.add("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        RECORDS.add("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        RECORDS.add("pause:" + context.getClass().getName());
    }

    /** What has been recorded, oldest first. */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
