package com.prirevan.gooddriver.obd.command;

/**
 * A mode 1 PID item that can take its value from another source (e.g. a vehicle dictionary item)
 * when the ECU does not answer the PID.
 */
public abstract class FallbackPidItem extends PidItem {
    FallbackPidItem(int pid) {
        super(pid);
    }

    /**
     * Takes the value when the item has no supported reading of its own.
     */
    public final void setFallbackValue(float value) {
        if (!isSupport()) setValue(value);
    }
}
