/*
 * Base for PID commands sent in service 7, the pending trouble codes.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class AbstractPendingDtcCommand extends PidBase {
    AbstractPendingDtcCommand(int pid) {
        super(7, pid);
    }
}
