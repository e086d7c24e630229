package com.prirevan.gooddriver.module.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store backing the vehicle road home-screen widget.
 */
public class WidgetStorage {

    /**
     * Loads the cached widget data, or {@code null} when none has been stored.
     */
    static RoadWidgetData loadRoadWidgetData(Context context) {
        // Reads the "VehicleRoadWidgetData" key, which saveRoadWidgetData writes. A missing key
        // returns null without parsing.
        final String json = getPreferences(context).getString("VehicleRoadWidgetData", null);
        return json == null ? null : (RoadWidgetData) new RoadWidgetData().parseJson(json);
    }

    /**
     * Stores the widget data (cleared when {@code data} is null).
     *
     * @return true when the preference change was committed
     */
    static boolean saveRoadWidgetData(Context context, RoadWidgetData data) {
        final SharedPreferences.Editor editor;
        if (data == null) {
            // A null payload removes the key, so a later loadRoadWidgetData returns null rather
            // than stale data.
            editor = getPreferences(context).edit().remove("VehicleRoadWidgetData");
        } else {
            editor = getPreferences(context).edit().putString("VehicleRoadWidgetData", data.toJson());
        }
        // commit() writes synchronously and reports success, unlike apply().
        return editor.commit();
    }

    /**
     * Reads the raw JSON stored under "RoadWidgetData", or {@code null} when absent.
     */
    static String loadRoadWidgetJson(Context context) {
        // This key is separate from "VehicleRoadWidgetData" and is never written in this class.
        return getPreferences(context).getString("RoadWidgetData", null);
    }

    private static SharedPreferences getPreferences(Context context) {
        // All widget keys share this one private preferences file.
        return context.getSharedPreferences("WidgetConfig", Context.MODE_PRIVATE);
    }
}
