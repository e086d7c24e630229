package com.prirevan.gooddriver.module.widget;

import android.content.Context;

/**
 * Shared helpers for the widget code.
 */
public abstract class WidgetUtil {

    /**
     * @return semicolon-terminated id list, or null when {@code array} is null
     */
    public static String joinIds(int[] array) {
        // Each id is followed by ";". For example, {3, 7} gives "3;7;" and an empty array gives
        // "".
        StringBuilder sb = null;
        if (array != null) {
            sb = new StringBuilder();
            for (int elem : array) {
                sb.append(elem).append(";");
            }
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * @return true when a cached widget payload exists under either key
     */
    public static boolean hasWidgetData(Context context) {
        // The raw key is checked first. The parsed key is loaded only when the raw one is absent.
        return WidgetStorage.loadRoadWidgetJson(context) != null
                || WidgetStorage.loadRoadWidgetData(context) != null;
    }

}
