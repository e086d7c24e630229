/*
 * Reads PID 0x52 and records one percentage taken from the first reply byte of the first block
 * with at least two hex digits.
 */
package com.prirevan.gooddriver.obd.command;

public class EthanolFuelPercentCommand extends PidItem {

    public EthanolFuelPercentCommand() {
        super(0x52);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 2) continue;
            String stringValue = pidValue.substring(0, 2);
            // raw × 100 / 255 rounded to one decimal, e.g. 0xFF gives 100.0 and 0x80 = 128 gives
            // 50.2.
            addValue(ValueFormat.roundOneDecimalValue(Integer.parseInt(stringValue, 16) * 100 / 255F));
            return;
        }
    }
}
