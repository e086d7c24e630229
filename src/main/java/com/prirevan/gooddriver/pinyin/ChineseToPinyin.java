/*
 * Converts a string to lowercase, toneless pinyin with the WITH_V option by looking up each
 * ideograph through PinyinLookup. Every other character is copied unchanged.
 */
package com.prirevan.gooddriver.pinyin;

import com.prirevan.gooddriver.pinyin.format.CaseFormat;
import com.prirevan.gooddriver.pinyin.format.PinyinFormat;
import com.prirevan.gooddriver.pinyin.format.ToneFormat;
import com.prirevan.gooddriver.pinyin.format.VCharFormat;
import com.prirevan.gooddriver.pinyin.format.error.PinyinFormatException;

public class ChineseToPinyin {
    public static String convertToPinyin(String hanziString) {
        char[] chArray = hanziString.toCharArray();
        PinyinFormat pinyinFormat = new PinyinFormat();
        pinyinFormat.setCaseType(CaseFormat.LOWERCASE);
        pinyinFormat.setToneType(ToneFormat.WITHOUT_TONE);
        pinyinFormat.setVCharType(VCharFormat.WITH_V);

        StringBuilder pinyin = new StringBuilder();
        try {
            for (char ch : chArray) {
                // Only characters from U+4E00 to U+9FA5 are looked up. Only the first reading of
                // each is kept, so "a中b" becomes "a", then the first reading of 中, then "b".
                if (Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin.append(PinyinLookup.getPinyin(ch, pinyinFormat)[0]);

                } else {
                    pinyin.append(Character.toString(ch));
                }
            }
        } catch (PinyinFormatException e) {
            e.printStackTrace();
        }
        return pinyin.toString();
    }
}
