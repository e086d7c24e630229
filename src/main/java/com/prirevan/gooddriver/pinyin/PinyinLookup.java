/*
 * Fetches all readings of one character from the PinyinResource singleton and rewrites each one
 * with PinyinFormatter according to the given PinyinFormat.
 */
package com.prirevan.gooddriver.pinyin;

import com.prirevan.gooddriver.pinyin.format.PinyinFormat;
import com.prirevan.gooddriver.pinyin.format.error.PinyinFormatException;

public class PinyinLookup {

    private static String[] lookupPinyin(char hanzi) {
        return PinyinResource.getInstance().getPinyinArray(hanzi);
    }

    public static String[] getPinyin(char hanzi, PinyinFormat format) throws PinyinFormatException {
        return formatPinyin(hanzi, format);
    }

    private static String[] formatPinyin(char hanzi, PinyinFormat format)
            throws PinyinFormatException {
        String[] pinyinSet = lookupPinyin(hanzi);

        // A character with no entry gives null, which getPinyin passes back to its caller.
        // Otherwise, each array element is replaced with its formatted form and the same array is
        // returned.
        if (pinyinSet != null) {
            for (int i = 0; i < pinyinSet.length; i++) {
                pinyinSet[i] = PinyinFormatter.format(pinyinSet[i], format);
            }
        } else {
            return null;
        }

        return pinyinSet;
    }
}
