package com.prirevan.gooddriver.d;

import com.prirevan.gooddriver.pinyin.PinyinHelper;

/**
 * Pinyin of Chinese names (for sorting and indexing by letter).
 */
public class PinyinUtils {

    /** The text with each Chinese character as its pinyin, lower case, without tone. */
    public static String toPinyin(String text) {
        return PinyinHelper.getPingyin(text);
    }
}
