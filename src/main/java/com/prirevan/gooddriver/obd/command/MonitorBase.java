/*
 * Abstract PID command that discards the reply values. Its support equals the inherited validity
 * flag, and subclasses only choose the PID.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class MonitorBase extends PidItem {

    MonitorBase(int pid) {
        super(pid);
    }

    @Override
    protected final void analyzeValues(String[] pidValueList) {
    }

    @Override
    public final boolean isSupport() {
        return isValid();
    }
}
