package com.prirevan.gooddriver.obd.command;

/**
 * 由给定的时间和数值直接构造，不解析返回结果
 */
public final class TimedValueCommand extends PidItem {

    public TimedValueCommand(int pid, int time, float value) {
        // The pid argument is shifted down by 0x100 before it is stored, e.g. 0x10C becomes 0x0C.
        super(pid - 0x100);
        setTime(time);
        addValue(value);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {

    }
}
