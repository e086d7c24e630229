package com.prirevan.gooddriver.obd.command;

/**
 * Mode 1 PID 0xA6: the odometer, four bytes in tenths of a kilometre, e.g. "41 A6 00 01 86 A0"
 * gives 10000.0 km. The value can also be set from a vehicle dictionary item.
 */
public class FloatValueCommand extends PidItem {
    public FloatValueCommand() {
        super(0xA6);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            if (value.length() < 8) continue;
            long raw = Long.parseLong(value.substring(0, 8), 16);
            setValue(ValueFormat.roundOneDecimalValue(raw / 10F));
            return;
        }
    }

    @Override
    protected String formatValue(float value) {
        return padLeft(Long.toHexString((long) (value * 10)).toUpperCase(), 8);
    }

    @Override
    public String getUnit() {
        return "里程";
    }

    @Override
    public String getExtra() {
        return "km";
    }
}
