/*
 * Decodes the first reply chunk holding at least four hex digits into a percentage, labelled with
 * a fixed text and the % sign.
 */
package com.prirevan.gooddriver.obd.command;

public class AbsoluteLoadValue extends PidItem {
    public AbsoluteLoadValue() {
        super(67);
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 4) {
                // Example: "00FF" is 255, and 255 × 100 / 255 gives 100.0.
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(str.substring(0, 4), 16) * 100)) / 255.0f) * 1.0f));
                return;
            }
        }
    }

    @Override
    public String getUnit() {
        return "绝对负载值";
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
