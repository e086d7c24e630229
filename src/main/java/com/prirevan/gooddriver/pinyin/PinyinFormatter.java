package com.prirevan.gooddriver.pinyin;

import com.prirevan.gooddriver.pinyin.format.CaseFormat;
import com.prirevan.gooddriver.pinyin.format.PinyinFormat;
import com.prirevan.gooddriver.pinyin.format.ToneFormat;
import com.prirevan.gooddriver.pinyin.format.VCharFormat;
import com.prirevan.gooddriver.pinyin.format.error.PinyinFormatException;

/**
 * Writes one reading from the table ("lu:4": tone number last, ü as "u:") in the wanted format.
 */
class PinyinFormatter {

    private static final String VOWELS = "aeiouü";
    private static final String[] MARKED = {"āáǎàa", "ēéěèe", "īíǐìi", "ōóǒòo", "ūúǔùu", "ǖǘǚǜü"};

    static String format(String pinyin, PinyinFormat format) throws PinyinFormatException {
        ToneFormat tone = format.getToneType();
        VCharFormat vChar = format.getVCharType();
        if (tone == ToneFormat.WITH_TONE_MARK && vChar != VCharFormat.WITH_U_UNICODE)
            throw new PinyinFormatException("tone marks need the ü character (WITH_U_UNICODE)");

        String result = pinyin;
        if (tone == ToneFormat.WITHOUT_TONE) {
            result = result.replaceAll("[1-5]", "");
        } else if (tone == ToneFormat.WITH_TONE_MARK) {
            result = markTone(result.replace("u:", "ü"));
        }

        if (vChar == VCharFormat.WITH_V)
            result = result.replace("u:", "v");
        else if (vChar == VCharFormat.WITH_U_UNICODE)
            result = result.replace("u:", "ü");

        if (format.getCaseType() == CaseFormat.UPPERCASE)
            result = result.toUpperCase();
        return result;
    }

    /**
     * Puts the tone on a or e when there is one, on o of "ou", else on the last vowel; tone 5
     * (neutral) gets no mark.
     */
    private static String markTone(String pinyin) {
        if (pinyin.length() == 0)
            return pinyin;
        char last = pinyin.charAt(pinyin.length() - 1);
        if (last < '1' || last > '5')
            return pinyin;
        int tone = last - '1';
        String syllable = pinyin.substring(0, pinyin.length() - 1);
        if (tone == 4)
            return syllable;
        int index = syllable.indexOf('a');
        if (index < 0)
            index = syllable.indexOf('e');
        if (index < 0)
            index = syllable.indexOf("ou");
        if (index < 0) {
            for (int i = syllable.length() - 1; i >= 0; i--) {
                if (VOWELS.indexOf(syllable.charAt(i)) >= 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0)
            return syllable;
        char vowel = syllable.charAt(index);
        char marked = MARKED[VOWELS.indexOf(vowel)].charAt(tone);
        return syllable.substring(0, index) + marked + syllable.substring(index + 1);
    }
}
