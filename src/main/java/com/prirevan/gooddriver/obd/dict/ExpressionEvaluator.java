/*
 * Evaluates arithmetic strings of signed decimals with +, -, *, / and parentheses, producing a
 * float. Parenthesized groups are resolved innermost first, and each group's value is substituted
 * back as text. Inside a group, all divisions are resolved leftmost first, then all products, and
 * finally the remaining signed numbers are summed.
 */
package com.prirevan.gooddriver.obd.dict;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionEvaluator {

    public static float evaluate(String value) throws Exception {
        return evaluateParenthesized(value);
    }

    //====================================下面是计算====================================

    private static String formatFloat(float f) {
        // Locale.US keeps '.' as the decimal separator, which the number patterns require.
        return String.format(Locale.US, "%1.6f", f);
    }

    private static float sumNumbers(String value) {
        // The sign belongs to each number, so subtraction becomes a sum of negatives: "3-1"
        // matches 3 and -1, giving 2.
        Matcher matcher = Pattern.compile("[\\-\\+]?\\d+(\\.\\d+)?").matcher(value);
        if (!matcher.find())
            throw new IllegalArgumentException(value);

        float totalValue = Float.parseFloat(value.substring(matcher.start(), matcher.end()));
        while (matcher.find()) {
            totalValue += Float.parseFloat(value.substring(matcher.start(), matcher.end()));
        }

        return totalValue;
    }

    private static float evaluateFlat(String value) {
        //处理除法
        value = resolveDivisions(value);
        //处理乘法
        value = resolveProducts(value);
        //处理加法
        return sumNumbers(value);
    }

    private static float evaluateParenthesized(String value) {
        // The last '(' has no '(' after it, so the first ')' that follows closes the innermost
        // group. For "5-(0-2)" the group gives -2 and the text becomes "5--2.000000". Replacing
        // "--" with "+" gives "5+2.000000", which evaluates to 7.
        int minSeIndex = value.lastIndexOf("(");
        if (minSeIndex >= 0) {
            String dealString = value.substring(minSeIndex);
            int maxSeIndex = dealString.indexOf(")");
            return evaluateParenthesized((value.substring(0, minSeIndex) + formatFloat(evaluateFlat(dealString.substring(1, maxSeIndex)))
                    + value.substring(minSeIndex + maxSeIndex + 1)).replace("--", "+"));
        }

        return evaluateFlat(value);
    }

    private static String resolveDivisions(String value) {
        if (value.indexOf("/") <= 0)
            return value;

        Matcher matcher = Pattern.compile("[\\-\\+]?\\d+(\\.\\d+)?\\/[\\-\\+]?\\d+(\\.\\d+)?").matcher(value);
        if (!matcher.find())
            throw new IllegalArgumentException(value);

        int start = matcher.start();
        int end = matcher.end();
        String needDivisions = value.substring(start, end);
        needDivisions = needDivisions.replace("/", ";");
        String[] divisions = needDivisions.split(";");
        float dValue = Float.parseFloat(divisions[0]) / Float.parseFloat(divisions[1]);
        // A '+' is prepended to non-negative results so the value stays a separate signed term. In
        // "1+6/2" the match is "+6/2", and the text becomes "1+3.0". toPlainString avoids exponent
        // notation, which the number pattern cannot read.
        value = value.substring(0, start) + (dValue < 0 ? "" : "+") + new BigDecimal(Float.toString(dValue)).toPlainString() + value.substring(end);

        return resolveDivisions(value);
    }

    private static String resolveProducts(String value) {
        if (value.indexOf("*") <= 0)
            return value;

        Matcher matcher = Pattern.compile("[\\-\\+]?\\d+(\\.\\d+)?\\*[\\-\\+]?\\d+(\\.\\d+)?").matcher(value);
        if (!matcher.find())
            throw new IllegalArgumentException(value);
        int start = matcher.start();
        int end = matcher.end();
        String needProducts = value.substring(start, end);
        needProducts = needProducts.replace("*", ";");
        String[] products = needProducts.split(";");
        float dValue = Float.parseFloat(products[0]) * Float.parseFloat(products[1]);
        value = value.substring(0, start) + (dValue < 0 ? "" : "+") + new BigDecimal(Float.toString(dValue)).toPlainString() + value.substring(end);
        return resolveProducts(value);
    }
}
