package com.prirevan.gooddriver.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-vehicle flags of the index cards: whether a card was shown pinned before.
 */
public class CardShownPrefs {

    private static final String NAME = "index_card_shown";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void set(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }

    public static boolean hasMaintainShown(Context context, int vehicleId) {
        return get(context, "maintain_" + vehicleId);
    }

    public static void markMaintainShown(Context context, int vehicleId) {
        set(context, "maintain_" + vehicleId);
    }

    public static boolean hasCardShown(Context context, int category, int vehicleId) {
        return get(context, "card_" + category + "_" + vehicleId);
    }

    public static void markCardShown(Context context, int category, int vehicleId) {
        set(context, "card_" + category + "_" + vehicleId);
    }

    public static boolean hasTireShown(Context context, int vehicleId) {
        return get(context, "tire_" + vehicleId);
    }

    public static void markTireShown(Context context, int vehicleId) {
        set(context, "tire_" + vehicleId);
    }

    public static boolean hasViolationShown(Context context, int vehicleId) {
        return get(context, "violation_" + vehicleId);
    }

    public static void markViolationShown(Context context, int vehicleId) {
        set(context, "violation_" + vehicleId);
    }
}
