package com.prirevan.gooddriver.d;

import com.prirevan.gooddriver.pinyin.PinyinHelper;

/**
 * Pinyin of Chinese names (for sorting and indexing by letter).
 */
public class c {

    /** The text with each Chinese character as its pinyin, lower case, without tone. */
    public static String a(String text) {
        return PinyinHelper.getPingyin(text);
    }
}
