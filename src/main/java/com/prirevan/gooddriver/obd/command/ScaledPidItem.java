package com.prirevan.gooddriver.obd.command;

/**
 * A mode 1 PID whose value is the first one or two data bytes times a scale plus an offset, e.g.
 * PID 0x5C (oil temperature) is A - 40.
 */
abstract class ScaledPidItem extends PidItem {
    private final int bytes;
    private final float scale;
    private final float offset;
    private final String unit;
    private final String extra;

    ScaledPidItem(int pid, int bytes, float scale, float offset, String unit, String extra) {
        super(pid);
        this.bytes = bytes;
        this.scale = scale;
        this.offset = offset;
        this.unit = unit;
        this.extra = extra;
    }

    @Override
    protected void analyzeValues(String[] values) {
        int length = bytes * 2;
        for (String value : values) {
            if (value.length() < length) continue;
            int raw = Integer.parseInt(value.substring(0, length), 16);
            addValue(ValueFormat.roundTwoDecimalValue(raw * scale + offset));
            return;
        }
    }

    @Override
    protected String formatValue(float value) {
        int raw = Math.round((value - offset) / scale);
        int max = (1 << (bytes * 8)) - 1;
        if (raw < 0) raw = 0;
        if (raw > max) raw = max;
        return padLeft(Integer.toHexString(raw).toUpperCase(), bytes * 2);
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public String getExtra() {
        return extra;
    }
}
