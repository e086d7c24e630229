/*
 * Turns float, double and int readings into display strings, choosing a NumberFormatter or
 * TimeUtils routine by the value's size. Many methods delegate to the same formatter under
 * different names. The unit-bearing methods for distance and volume switch units at a threshold,
 * rescale the value, and then call the adaptive-precision helpers.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

public class DisplayFormatter {

    public static String formatCompact(float value) {
        return NumberFormatter.format2Decimals(value);
    }

    /** 显示距离（自适应，英文单位） */
    public static String formatDistanceEn(float value) {
        // Traced: 2500 becomes 2.5, which takes the two-decimal branch of formatAdaptiveTail, plus
        // "km". 15000 becomes 15, which takes the one-decimal branch. 999 stays in metres.
        if (value >= 1000) {
            return formatAdaptiveTail(value / 1000) + "km";
        }
        return formatCompact(value) + "m";
    }

    /** 格式化自适应精度值 */
    public static String formatAdaptive(float value) {
        // The cutoff is 10: 9.99 goes to the two-decimal formatter, and 10 goes to the one-decimal
        // formatter through formatWhole.
        if (value >= 10f) return formatWhole(value);
        return formatCompact(value);
    }

    public static String formatRounded(float value) {
        return NumberFormatter.formatShortest1(value);
    }

    public static String formatDouble(double value) {
        // Values of 99.5 and above use the whole-number formatter; smaller values use
        // formatShortest1.
        if (value >= 99.5) return NumberFormatter.formatWhole(value);
        return NumberFormatter.formatShortest1(value);
    }

    public static String formatWhole(float value) {
        // Delegates to the one-decimal formatter. formatAdaptive, formatAdaptiveTail and
        // formatVolume rely on it for their larger-value branches.
        return NumberFormatter.format1Decimal(value);
    }

    public static String formatSecondary(float value) {
        return NumberFormatter.formatShortest2(value);
    }

    public static String formatPrecise(float value) {
        return NumberFormatter.format4Decimals(value);
    }

    /** 格式化自适应精度值 */
    public static String formatAdaptiveTail(float value) {
        // Uses the same cutoff of 10 as formatAdaptive; both distance methods use it for the
        // kilometre part.
        if (value >= 10f) return formatWhole(value);
        return formatCompact(value);
    }

    public static String formatSignificant(float value) {
        return NumberFormatter.formatShortest2(value);
    }

    public static String formatFloat(float value) {
        return formatCompact(value);
    }

    public static String formatShort(float value) {
        return NumberFormatter.format1Decimal(value);
    }

    /** 分钟数转毫秒后格式化为时长 */
    public static String formatDuration(float value) {
        // Minutes times 60000 gives milliseconds, truncated by the cast: 1.5 gives 90000, and
        // anything under about 0.0000167 gives 0.
        long millis = (long) (value * 1000 * 60);
        return TimeUtils.formatMillisAsHhMmSs(millis);
    }

    /** 达到99.9时显示"99+" */
    public static String formatFloatCapped(float value) {
        // The comparison is against the float literal 99.9f: 99.9f shows "99+", and 99.89 still
        // gets two decimals.
        if (value >= 99.9f) {
            return "99+";
        }
        return NumberFormatter.format2Decimals(value);
    }

    /** 达到99.9时显示"--"，大于9.9与其余值用不同精度 */
    public static String formatFloatOrDash(float value) {
        // There are three bands: 99.9 and up shows "--", above 9.9 uses one decimal, and 9.9 or
        // less (9.9 included) uses two decimals.
        if (value >= 99.9f) {
            return "--";
        }
        if (value > 9.9f) {
            return NumberFormatter.format1Decimal(value);
        }
        return NumberFormatter.format2Decimals(value);
    }

    /** 整数部分向下取整到十位并加"+" */
    public static String formatTens(float value) {
        // The int cast truncates toward zero before the integer division: 57.8 gives 57, then 5,
        // then "50+"; 9.99 gives "0+"; -15 gives -1 times 10, so "-10+".
        return ((int) value / 10) * 10 + "+";
    }

    /** 格式化计数（超过99显示"99+"）*/
    public static String formatCount(int value) {
        // 100 and above show "99+"; 99 and any negative value are printed as they are.
        if (value >= 100) {
            return "99+";
        }
        return value + "";
    }

    public static String formatPlain(float value) {
        return NumberFormatter.format4Decimals(value);
    }

    public static String formatRoundedAlt(float value) {
        return NumberFormatter.formatShortest1(value);
    }

    public static String formatRoundedBase(float value) {
        return NumberFormatter.formatShortest1(value);
    }

    /** 显示距离（自适应，中文单位） */
    public static String formatDistanceCn(float value) {
        // Uses the same 1000 m threshold and kilometre rescaling as formatDistanceEn, with Chinese
        // unit suffixes.
        if (value >= 1000) {
            // >=1000m → 显示km，中文单位
            return formatAdaptiveTail(value / 1000) + "公里";
        }
        // <1000m → 显示m，中文单位
        return formatCompact(value) + "米";
    }

    /** 分钟数转秒后格式化为时长 */
    public static String formatDurationMinutes(float value) {
        // The minutes are passed as float seconds, so 2.5 becomes 150.
        return TimeUtils.formatDurationHourMinSec(value * 60);
    }

    /** 格式化容量（自动选mL或L单位） */
    public static String formatVolume(float value) {
        // 小于1L显示mL，否则显示L
        if (value >= 1) {
            // Exactly 1 takes this branch. For example, 2.5 goes through formatAdaptive's
            // two-decimal path, while 0.25 becomes 250 and is formatted with one decimal before
            // "mL" is added.
            return formatAdaptive(value) + "L";
        } else {
            return formatWhole(value * 1000) + "mL";
        }
    }
}
