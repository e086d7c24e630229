/*
 * Decodes airflow from two bytes in hundredths, kept to two decimals, and rounds back for
 * formatValue.
 */
package com.prirevan.gooddriver.obd.command;

public class MassAirFlow extends PidItem {
    public MassAirFlow() {
        super(16);
    }

    @Override
    public String getUnit() {
        return "空气流量";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 4) {
                // Example: "0190" is 400, and 400 / 100 gives 4.0; formatValue turns 4.0 back into
                // round(400), hex "190", before padding.
                setValue(PidItem.ValueFormat.roundTwoDecimalValue(((float) Integer.parseInt(str.substring(0, 4), 16)) / 100.0f));
                return;
            }
        }
    }

    @Override
    protected String formatValue(float f) {
        return PidItem.padLeft(Integer.toHexString(Math.round(f * 100.0f)), 4);
    }

    @Override
    public String getExtra() {
        return "g/s";
    }
}
