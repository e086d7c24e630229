package com.prirevan.gooddriver.j.a.a;

/**
 * Makes a navigation prompt ready to be spoken: distance units are written out in Chinese and
 * marks the speech engine would read aloud are dropped.
 */
public class NaviTextConverter {

    /** "前方500m右转" gives "前方500米右转"; null gives "". */
    public static String convert(String text) {
        if (text == null)
            return "";
        return text.replaceAll("(\\d)\\s*(km|KM|公里)", "$1公里")
                .replaceAll("(\\d)\\s*(m|M)(?![a-zA-Z])", "$1米")
                .replaceAll("[<>《》\\[\\]【】]", "");
    }
}
