/*
 * Rounds doubles to one to four decimal places by formatting with a DecimalFormat pattern and
 * parsing the text back into a float.
 */
package com.prirevan.gooddriver.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatFormatter
{
    // 固定使用'.'作为小数点，保证Float.parseFloat可以解析格式化结果
    private final static DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.US);
    /**
     * DecimalFormat rounds HALF_EVEN by default and '#' drops trailing zeros, so 2.25 becomes
     * "2.2" and 3.0 becomes "3", which parses to 3.0f.
     */
    private final static DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#", SYMBOLS);
    private final static DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#.##", SYMBOLS);
    private final static DecimalFormat THREE_DECIMAL_FORMAT = new DecimalFormat("#.###", SYMBOLS);
    private final static DecimalFormat FOUR_DECIMAL_FORMAT = new DecimalFormat("#.####", SYMBOLS);

    public static float formatOneDecimal(double value)
    {
        return parseFloat(ONE_DECIMAL_FORMAT.format(value));
    }

    private static float parseFloat(String string)
    {
        return Float.parseFloat(string);
    }

    public static int roundToInt(float value)
    {
        // Math.round on a float rounds half up toward positive infinity: 2.5 gives 3 and -2.5
        // gives -2.
        return Math.round(value);
    }

    public static float formatTwoDecimals(double value)
    {
        return parseFloat(TWO_DECIMAL_FORMAT.format(value));
    }

    public static float formatThreeDecimals(double value)
    {
        return parseFloat(THREE_DECIMAL_FORMAT.format(value));
    }

    public static float formatFourDecimals(double value)
    {
        return parseFloat(FOUR_DECIMAL_FORMAT.format(value));
    }
}
