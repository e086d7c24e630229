package com.prirevan.gooddriver.tool;

public class TextHelper {

    /** Text for display: null, blank or "null" give "暂无". */
    public static String toDisplayText(String text) {
        if (text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim()))
            return "暂无";
        return text;
    }
}
