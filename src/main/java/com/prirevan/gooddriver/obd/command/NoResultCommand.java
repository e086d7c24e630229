package com.prirevan.gooddriver.obd.command;

/**
 * A mode 1 PID that is sent and logged, but whose data bytes are not read, so it never reports a
 * value.
 */
public abstract class NoResultCommand extends PidItem {
    NoResultCommand(int pid) {
        super(pid);
    }

    @Override
    protected void analyzeValues(String[] values) {
    }
}
