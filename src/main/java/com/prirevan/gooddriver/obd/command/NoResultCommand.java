package com.prirevan.gooddriver.obd.command;

/**
 * A mode 1 PID that is sent and logged, but whose data bytes are not parsed: a reply that holds
 * data reports the value 0, so the PID counts as supported.
 */
public abstract class NoResultCommand extends PidItem {
    NoResultCommand(int pid) {
        super(pid);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            if (value.length() >= 2) {
                setValue(0);
                break;
            }
        }
    }
}
