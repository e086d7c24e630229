/*
 * Turns a valid hex response into a float value. Selected character ranges are cut out and joined,
 * then decoded by getDataType, with getExpression serving as a formula, lookup table or bit table.
 * Both match and raw responses go through parseResult. Any decoding exception leaves the value at
 * -989999.
 */
package com.prirevan.gooddriver.obd.command;

import android.text.TextUtils;

import com.prirevan.gooddriver.obd.dict.ExpressionEvaluator;
import com.prirevan.gooddriver.obd.dict.IntPair;

public abstract class NumericObdCommand extends BaseObdCommand {
    NumericObdCommand(String commandStr) {
        super(commandStr);
    }

    NumericObdCommand(String commandStr, String prefix, String suffix) throws Exception {
        super(commandStr, prefix, suffix);
    }

    protected abstract IntPair[] getRanges();

    protected abstract int getDataType();

    protected abstract String getExpression();

    public abstract String getTextValue();

    /**
     * One entry mask,ifSet,ifClear returns ifSet when every mask bit is set, else ifClear. With
     * several entries, the first whose mask bits are all set wins, else -989999. Example: 04,1,0
     * with 0x06 gives 1.
     */
    private static int lookupBitValue(String expression, int val) {
        if (TextUtils.isEmpty(expression)) {
            return val;
        }

        String[] bitList = expression.split(";");

        if (bitList.length == 1) {
            String[] arr = bitList[0].split(",");
            int bit = Integer.parseInt(arr[0], 16);

            return ((val & bit) != bit) ? Integer.parseInt(arr[2]) : Integer.parseInt(arr[1]);
        }

        for (String s : bitList) {
            String[] arr = s.split(",");

            int bit = Integer.parseInt(arr[0], 16);

            if ((val & bit) == bit) {
                return Integer.parseInt(arr[1]);
            }
        }

        return -989999;
    }

    /**
     * Every V in the expression is replaced by the decimal value, so V/4 with 0x1AF8 evaluates the
     * text 6904/4. An empty expression returns the value as is.
     */
    private static float lookupVoltage(String expression, int val) throws Exception {
        if (!TextUtils.isEmpty(expression)) {
            return ExpressionEvaluator.evaluate(expression.replace("V", "" + val));
        }

        return val;
    }

    private void parseResult(String result) {
        IntPair[] ranges = getRanges();

        // Without ranges nothing is set, so the -989999 stored before parsing remains.
        if ((ranges == null) || (ranges.length <= 0)) return;

        boolean detectTemperatureError = false;

        try {
            String resultStr = "";

            for (IntPair range : ranges) {
                // Each range is a start and end index into the response. A range past its end
                // throws and ends in -989999.
                resultStr += result.substring(range.first, range.second);
            }

            switch (getDataType()) {
                case 0:
                    // Dictionary code 003 with the text 00 returns early, keeping -989999.
                    if ("003".equals(getDictCode())) {
                        if (resultStr.equals("00")) {
                            return;
                        }
                    } else if ("001".equals(getDictCode())) {
                        // Applies to dictionary code 001 under the three listed listener data
                        // codes when the response does not end in AAAA. The value is then the hex
                        // at characters 6 to 11, with no expression applied.
                        if ((getListener() != null) && (("020010".equals(getListener().getDataCode())) || ("100010".equals(getListener().getDataCode())) || "030011".equals(getListener().getDataCode()))
                                && !result.endsWith("AAAA")) {
                            setValue(Integer.parseInt(result.substring(6, 12), 16));
                            return;
                        }
                        detectTemperatureError = true;
                    }

                    float value = lookupVoltage(getExpression(), Integer.parseInt(resultStr, 16));

                    // The negated comparison makes NaN, as well as anything above 1E06, skip
                    // setValue for code 001.
                    if (!(value <= 1E06F) && detectTemperatureError) {
                        return;
                    }

                    setValue(value);

                    return;
                case 1:
                    setValue(lookupVoltage(getExpression(), parseSignedHex(resultStr)));

                    return;
                case 10:
                    setValue(lookupMappedValue(getExpression(), resultStr));

                    return;
                case 11:
                    setValue(lookupBitValue(getExpression(), Integer.parseInt(resultStr, 16)));

                    return;
            }

            // Any other data type throws here, and the catch stores -989999.
            throw new UnsupportedOperationException();
        } catch (Exception e) {
            setValue(-989999.0F);
        }
    }

    /**
     * The expression lists hex,decimal pairs split by semicolons. The extracted text must equal a
     * key exactly, case included, else -989999. With no expression the text is read as plain hex.
     */
    private static int lookupMappedValue(String expression, String val) throws Exception {
        if (!TextUtils.isEmpty(expression)) {
            for (String s : expression.split(";")) {
                String[] split = s.split(",");

                if (split[0].equals(val)) {
                    return Integer.parseInt(split[1]);
                }
            }

            return -989999;
        }

        return Integer.parseInt(val, 16);
    }

    /**
     * Reads the text as two's complement of its own width: FE gives 254 - 256 = -2, and 7F stays
     * 127.
     */
    private static int parseSignedHex(String hex) {
        if ((Integer.parseInt(hex.substring(0, 1), 16) & 0x8) == 8) {
            String tmp = "F";

            while (tmp.length() < hex.length()) tmp += "F";

            return Integer.parseInt(hex, 16) - (Integer.parseInt(tmp, 16) + 1);
        }

        return Integer.parseInt(hex, 16);
    }

    /**
     * Only the first argument is parsed; match is not used.
     */
    @Override
    final protected void analyzeMatchResult(String current, String match) {
        parseResult(current);
    }

    @Override
    final protected void analyzeRawResult(String type, String raw) {
        parseResult(raw);
    }
}
