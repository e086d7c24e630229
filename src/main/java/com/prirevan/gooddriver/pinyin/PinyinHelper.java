package com.prirevan.gooddriver.pinyin;

public class PinyinHelper {

    /** The text with each Chinese character as its first reading in lower case, without tone. */
    public static String getPingyin(String text) {
        return text == null ? "" : ChineseToPinyin.convertToPinyin(text);
    }
}
