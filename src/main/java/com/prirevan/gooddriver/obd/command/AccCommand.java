/*
 * Parses the ACC reply. The text after the first '|' is kept as raw data, unless it equals one
 * fixed placeholder string. That text is then turned into numbers by
 * AttitudeCalibrator.parseSample. isSupport is true only when that parse yields an array.
 */
package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.obd.calc.AttitudeCalibrator;

// ACC
public class AccCommand extends AccCommandBase {
    private double[] values = null;
    private String rawData = null;

    public AccCommand() {
        super("ACC");
    }

    public String getRawData() {
        return rawData;
    }

    @Override
    protected void analyzeAT(String btData) {
        super.analyzeAT(btData);

        // Both fields are cleared first. A reply with no '|', the placeholder text, or any
        // exception during parsing therefore leaves both null.
        rawData = null;
        values = null;
        try {
            int startIndex = btData.indexOf('|');
            if (startIndex >= 0) {
                String acc = btData.substring(startIndex + 1);
                if (!acc.equals("7d07d07d0,0,0,0")) { //需要判断一下ACC有效
                    rawData = acc;
                    values = AttitudeCalibrator.parseSample(rawData);
                }
            }
        } catch (Exception e) {
        }
    }

    public double[] getValues() {
        return values;
    }

    @Override
    public final boolean isSupport() {
        return values != null;
    }
}
