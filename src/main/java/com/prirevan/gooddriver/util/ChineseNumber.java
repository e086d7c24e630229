/*
 * Spells integers as Chinese numerals. toChinese splits the value into 亿, 万 and unit sections of
 * up to four digits each. sectionToChinese spells each section with 十, 百 and 千 and inserts 零 where
 * zeros are skipped. toChineseNumber splits a decimal string at the point: it spells the integer
 * part through toChinese and reads each fraction digit singly through digitsToChinese.
 * toDigitsWithChineseDecimal keeps the integer digits as they are and converts only the fraction.
 */
package com.prirevan.gooddriver.util;

/**
 * 数字转换中文
 */
public class ChineseNumber {
    private static String[] digitChars = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private static final String[] unitChars = {"", "十", "百", "千"};

    /**
     * 将整数转换为中文形式
     *
     * @param iMoney 整数
     * @return 中文形式
     */
    public static String toChinese(int iMoney) {
        // Three sections: 123456789 gives yi=1, wy=2345 and qb=6789.
        int yi = iMoney / 100000000;
        int wy = (iMoney - yi * 100000000) / 10000;
        int qb = (iMoney - yi * 100000000 - wy * 10000);

        StringBuilder sMoney = new StringBuilder();

        boolean lastIsZero = false;
        if (yi > 0) {
            sMoney.append(sectionToChinese(yi, false));
            sMoney.append("亿");
            // Setting the flag tells the next section to start with 零 when it has fewer than four
            // digits: 100050000 becomes 一亿零五万, and the zero last section is then skipped.
            lastIsZero = true;
        }

        if (wy > 0) {
            sMoney.append(sectionToChinese(wy, lastIsZero));
            sMoney.append("万");
            lastIsZero = true;
        }

        // When the 万 section is zero nothing separates 亿 from the last section. sectionToChinese
        // only adds 零 itself for sections below 1000, so 100001000 needs it here to give 一亿零一千. By
        // contrast, 100000005 gets 一亿零五 from sectionToChinese.
        if (yi > 0 && wy == 0 && qb >= 1000) {
            sMoney.append(digitChars[0]);/* 万位段为0，千位不为0，需补零 */
        }

        // 末段为0且前面已有内容时不再补“零”
        if (qb != 0 || sMoney.length() == 0) {
            // An input of 0 reaches here with an empty builder and yields 零 alone.
            sMoney.append(sectionToChinese(qb, lastIsZero));
        }

        String key = sMoney.toString();
        // 因为一般习惯上的原因 在10到19时 会说成 “十几” 而不是 “一十几”
        if (key.startsWith("一十")) {
            // The same trim applies to any leading 一十, so 150000 gives 十五万 and not 一十五万.
            key = key.substring(1, key.length());
        }

        return key;
    }

    /**
     * Requires section < 10000. thousandIncludeZero means a higher section was already written, so
     * a section below 1000 needs a leading 零. A negative section fails inside the loop with
     * NumberFormatException, because the '-' is parsed as a digit.
     */
    private static String sectionToChinese(int section, boolean thousandIncludeZero) {
        if (section >= 10000) {
            throw new IllegalArgumentException();
        }
        if (section == 0) {
            return digitChars[0];
        }
        String s = String.valueOf(section);
        StringBuilder sb = new StringBuilder();
        if (thousandIncludeZero) {
            if (section < 1000) {
                sb.append(digitChars[0]);
            }
        }
        boolean lastIsZero = false; // 在从高位往低位循环时，记录上一位数字是不是0
        int length = s.length();
        // Walks the digits from high to low, and length-1-i picks 千, 百, 十 or no unit. Zero digits
        // emit nothing but set lastIsZero, so a run of zeros yields one 零 before the next nonzero
        // digit and trailing zeros yield none: 1005 gives 一千零五, and 1050 gives 一千零五十.
        for (int i = 0; i < length; ) {
            String key = s.substring(i, i + 1);
            int iKey = Integer.valueOf(key);
            if (iKey != 0) {
                if (lastIsZero) {
                    sb.append(digitChars[0]); // 十位、百位或千位是0，但个位不为0，则中间需要补零，如1005，应该为一千零五，而不为一千五。
                }
                sb.append(digitChars[iKey]);
                sb.append(unitChars[length - 1 - i]);
            }
            lastIsZero = iKey == 0 ? true : false;
            i++;
        }
        return sb.toString();
    }

    /**
     * Returns null whenever any step throws. That covers non-numeric text, values beyond int
     * range, a negative value (through sectionToChinese) and a missing fraction such as "5." where
     * split leaves one part. "3.14" gives 三点一四.
     */
    public static String toChineseNumber(String sNumber) {
        StringBuilder sb = new StringBuilder();

        if (sNumber.contains(".")) {
            String[] parts = sNumber.replace(".", ",").split(",");

            try {
                sb.append(toChinese(Integer.parseInt(parts[0])));
                sb.append("点");
                sb.append(digitsToChinese(parts[1]));
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                sb.append(toChinese(Integer.parseInt(sNumber)));
            } catch (Exception e) {
                return null;
            }
        }

        return sb.toString();
    }

    /**
     * Nothing is caught here, so a non-digit after the point throws out of this method. Without a
     * point the input is returned unchanged, and "12.5" gives 12点五.
     */
    public static String toDigitsWithChineseDecimal(String sNumber) {
        StringBuilder sb = new StringBuilder();

        if (sNumber.contains(".")) {
            String[] parts = sNumber.replace(".", ",").split(",");

            sb.append(parts[0]);
            sb.append("点");
            sNumber = digitsToChinese(parts[1]);
        }
        sb.append(sNumber);

        return sb.toString();
    }

    private static String digitsToChinese(String sDigits) {
        StringBuilder sb = new StringBuilder();

        int length = sDigits.length();
        for (int i = 0; i < length; ) {
            String key = sDigits.substring(i, i + 1);
            int iKey = Integer.valueOf(key);
            // Each character must be a decimal digit; anything else throws NumberFormatException
            // from Integer.valueOf.
            sb.append(digitChars[iKey]);
            i++;
        }

        return sb.toString();
    }
}
