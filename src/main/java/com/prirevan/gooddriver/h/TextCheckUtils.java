package com.prirevan.gooddriver.h;

import android.text.Spanned;

import com.prirevan.gooddriver.tool.StringUtils;

/**
 * Text checks and conversions.
 */
public class TextCheckUtils {

    /** True for null, "" and the text "null". */
    public static boolean isNullOrEmpty(String text) {
        return StringUtils.isNullOrEmpty(text);
    }

    /** True when both texts are set and equal. */
    public static boolean isEqual(String text1, String text2) {
        return StringUtils.isEqual(text1, text2);
    }

    /** The HTML text as styled text. */
    public static Spanned fromHtml(String html) {
        return StringUtils.fromHtml(html);
    }
}
