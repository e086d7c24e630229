package com.prirevan.gooddriver.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-box and per-vehicle marks of the tire sensors and the road study.
 */
public class VehicleMarkPrefs {

    private static final String NAME = "vehicle_marks";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** When the tire sensors of the box were last matched, in milliseconds (0: never). */
    public static long getTireLearnTime(Context context, String markCode) {
        return prefs(context).getLong("tire_learn_" + markCode, 0);
    }

    /** Keeps when the tire sensors of the box were matched. */
    public static void setTireLearnTime(Context context, String markCode, long time) {
        prefs(context).edit().putLong("tire_learn_" + markCode, time).apply();
    }

    /** True once the finished road study was shown for the vehicle. */
    public static boolean hasStudyFinishShown(Context context, int vehicleId) {
        return prefs(context).getBoolean("study_finish_" + vehicleId, false);
    }

    /** Marks the finished road study as shown for the vehicle. */
    public static void markStudyFinishShown(Context context, int vehicleId) {
        prefs(context).edit().putBoolean("study_finish_" + vehicleId, true).apply();
    }
}
